/*
 * Stand-in for the cloud server's posts and feeds (the paths of the SDK's PostApi). Posts are put
 * into its memory with add; every feed is filtered, ordered and paged from them on each call.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.bson.types.ObjectId
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class PostRoutes(server: StandInServer) : RouteModule(server) {

    private val posts = LinkedHashMap<String, PostRecord>()
    private var sequence = 0L

    override fun register() {
        // The posts of one target (a community, or a user's own feed).
        server.route("GET", "api/v4/posts") { req ->
            req.userId // every feed needs a logged-in caller
            val targetType = req.queryValue("targetType")
            if (targetType !in TARGET_TYPES) throw ApiError(400, ApiError.BAD_REQUEST, "unknown targetType $targetType")
            val targetId = req.queryValue("targetId")?.takeIf { it.isNotBlank() }
                ?: throw ApiError(400, ApiError.BAD_REQUEST, "targetId is required")
            val filter = filterOf(req, req.bool("matchingOnlyParentPost") ?: false)
            answer(req, sorted(req, select { it.targetType == targetType && it.targetId == targetId && filter.matches(it) }))
        }

        // A user's feed: source "user" gives the posts on the user's own feed, source "community"
        // the posts the user wrote in communities. No source given means both.
        server.route("GET", "api/v4/user-feeds/:userId") { req ->
            req.userId
            val userId = req.path("userId")
            val sources = req.queryValues("feedSources").ifEmpty { FEED_SOURCES }
            sources.firstOrNull { it !in FEED_SOURCES }?.let { throw ApiError(400, ApiError.BAD_REQUEST, "unknown feed source $it") }
            val filter = filterOf(req, req.bool("matchingOnlyParentPost") ?: false)
            answer(req, sorted(req, select {
                val inFeed = ("user" in sources && it.targetType == "user" && it.targetId == userId) ||
                    ("community" in sources && it.targetType == "community" && it.postedUserId == userId)
                inFeed && filter.matches(it)
            }))
        }

        // The caller's global feed. The stand-in keeps no community memberships, so it is every
        // published, undeleted parent post of the network, newest first.
        server.route("GET", "api/v4/me/global-feed") { req ->
            answer(req, globalFeed(req).sortedWith(NEWEST_FIRST))
        }

        // The same posts in the stand-in's own ranking: a score of one point for each reaction,
        // comment and share and for each undeleted child post, highest score first; equal scores
        // newest first.
        server.route("GET", "api/v4/me/global-feed/custom-ranking") { req ->
            answer(req, globalFeed(req).sortedWith(compareByDescending<PostRecord> { score(it) }.then(NEWEST_FIRST)))
        }
    }

    /**
     * Puts a post straight into the state, written by postedUserId. A child post lives where its
     * parent does, in the parent's review state.
     */
    fun add(
        postedUserId: String, targetType: String, targetId: String, dataType: String = "text", data: JsonObject = JsonObject(),
        tags: List<String> = emptyList(), parent: PostRecord? = null, feedType: String = "published", isDeleted: Boolean = false
    ): PostRecord = synchronized(this) {
        val post = PostRecord(
            ObjectId.get().toHexString(), ++sequence, parent?.postId, parent?.targetType ?: targetType, parent?.targetId ?: targetId,
            dataType, data, postedUserId, tags, parent?.feedType ?: feedType, DateTime.now(DateTimeZone.UTC)
        )
        post.isDeleted = isDeleted
        posts[post.postId] = post
        parent?.children?.add(post.postId)
        post
    }

    private fun globalFeed(req: Request): List<PostRecord> {
        req.userId
        val filter = Filter(
            isDeleted = false, feedType = "published", dataTypes = req.dataTypes(), tags = emptySet(),
            onlyParents = true, includeMixedStructure = req.bool("includeMixedStructure") ?: false, untilAt = null
        )
        return select { filter.matches(it) }
    }

    private fun select(predicate: (PostRecord) -> Boolean): List<PostRecord> =
        synchronized(this) { posts.values.filter { predicate(it) } }

    private fun sorted(req: Request, list: List<PostRecord>): List<PostRecord> =
        when (val sortBy = req.queryValue("sortBy") ?: "lastCreated") {
            "lastCreated" -> list.sortedWith(NEWEST_FIRST)
            "firstCreated" -> list.sortedWith(NEWEST_FIRST.reversed())
            else -> throw ApiError(400, ApiError.BAD_REQUEST, "unknown sortBy $sortBy")
        }

    private fun answer(req: Request, list: List<PostRecord>): JsonObject {
        val limit = req.queryInt("limit")
        if (limit != null && limit <= 0) throw ApiError(400, ApiError.BAD_REQUEST, "limit must be positive")
        val (slice, next) = page(list, limit, req.queryValue("token"))
        return JsonObject().apply {
            add("posts", JsonArray().apply { synchronized(this@PostRoutes) { slice.forEach { add(toJson(it)) } } })
            add("paging", paging(next))
        }
    }

    private fun filterOf(req: Request, onlyParents: Boolean): Filter {
        val feedType = req.queryValue("feedType") ?: "published"
        if (feedType !in FEED_TYPES) throw ApiError(400, ApiError.BAD_REQUEST, "unknown feedType $feedType")
        val untilAt = req.queryValue("untilAt")?.let {
            try {
                DateTime.parse(it)
            } catch (e: IllegalArgumentException) {
                throw ApiError(400, ApiError.BAD_REQUEST, "bad untilAt $it")
            }
        }
        return Filter(
            req.bool("isDeleted"), feedType, req.dataTypes(), req.queryValues("tags").toSet(),
            onlyParents, req.bool("includeMixedStructure") ?: false, untilAt
        )
    }

    private fun score(post: PostRecord): Int = synchronized(this) {
        reactionCount(post) + post.commentCount + post.sharedCount + liveChildren(post).size
    }

    /** Reactions live in ReactionRoutes, under reference type "post". */
    private fun reactionCount(post: PostRecord): Int =
        server.module(ReactionRoutes::class.java).counts("post", post.postId).values.sum()

    private fun toJson(post: PostRecord): JsonObject = post.toJson(reactionCount(post))

    private fun liveChildren(post: PostRecord): List<PostRecord> =
        post.children.mapNotNull { posts[it] }.filter { !it.isDeleted }

    /** A parent whose undeleted children are of more than one data type, e.g. a live stream with clips. */
    private fun isMixedStructure(post: PostRecord): Boolean {
        val root = post.parentPostId?.let { posts[it] } ?: post
        return liveChildren(root).map { it.dataType }.distinct().size > 1
    }

    /**
     * The filters of a post query. isDeleted: null keeps deleted posts, true or false asks for that
     * state only. feedType: the review state, published when not given. dataTypes: with
     * onlyParents, a parent matches by its own type or any undeleted child's type, and child posts
     * never match; without, each post matches by its own type; empty matches every type. tags: a
     * post matches with any one of them; empty matches all. includeMixedStructure false leaves out
     * mixed-structure parents and their children. untilAt: created at or before it.
     */
    private inner class Filter(
        val isDeleted: Boolean?,
        val feedType: String,
        val dataTypes: Set<String>,
        val tags: Set<String>,
        val onlyParents: Boolean,
        val includeMixedStructure: Boolean,
        val untilAt: DateTime?
    ) {
        fun matches(post: PostRecord): Boolean {
            if (isDeleted != null && post.isDeleted != isDeleted) return false
            if (post.feedType != feedType) return false
            if (untilAt != null && post.createdAt.isAfter(untilAt)) return false
            if (tags.isNotEmpty() && post.tags.none { it in tags }) return false
            if (!includeMixedStructure && isMixedStructure(post)) return false
            if (onlyParents) {
                if (post.parentPostId != null) return false
                return dataTypes.isEmpty() || post.dataType in dataTypes ||
                    liveChildren(post).any { it.dataType in dataTypes }
            }
            return dataTypes.isEmpty() || post.dataType in dataTypes
        }
    }

    companion object {
        private val TARGET_TYPES = listOf("community", "user")
        private val FEED_SOURCES = listOf("user", "community")
        private val FEED_TYPES = listOf("published", "reviewing", "declined")
        private val DATA_TYPES = listOf("text", "image", "video", "poll", "liveStream", "file", "audio", "clip")

        /** Creation time, then creation order for posts made in the same millisecond. */
        private val NEWEST_FIRST = compareByDescending<PostRecord> { it.createdAt.millis }.thenByDescending { it.sequence }

        private fun Request.bool(name: String): Boolean? = when (val value = queryValue(name)) {
            null -> null
            "true" -> true
            "false" -> false
            else -> throw ApiError(400, ApiError.BAD_REQUEST, "bad $name $value")
        }

        private fun Request.dataTypes(): Set<String> = queryValues("dataTypes").toSet().also { types ->
            types.firstOrNull { it !in DATA_TYPES }?.let { throw ApiError(400, ApiError.BAD_REQUEST, "unknown dataType $it") }
        }
    }
}

/**
 * A post as the server keeps it. Its reaction count is read from ReactionRoutes; the stand-in keeps
 * no comments, shares or flags of posts, so those counts stay as stored (0).
 */
class PostRecord(
    val postId: String,
    val sequence: Long,
    val parentPostId: String?,
    val targetType: String,
    val targetId: String,
    val dataType: String,
    val data: JsonObject,
    val postedUserId: String,
    val tags: List<String>,
    val feedType: String,
    val createdAt: DateTime
) {
    val children = mutableListOf<String>()
    var commentCount = 0
    var sharedCount = 0
    var flagCount = 0
    var isDeleted = false
    val updatedAt: DateTime = createdAt

    fun toJson(reactionCount: Int) = JsonObject().apply {
        addProperty("postId", postId)
        addProperty("parentPostId", parentPostId)
        addProperty("targetType", targetType)
        addProperty("targetId", targetId)
        addProperty("dataType", dataType)
        add("data", data.deepCopy())
        addProperty("postedUserId", postedUserId)
        add("children", JsonArray().apply { children.forEach { add(it) } })
        add("tags", JsonArray().apply { tags.forEach { add(it) } })
        addProperty("feedType", feedType)
        addProperty("commentCount", commentCount)
        addProperty("reactionCount", reactionCount)
        addProperty("sharedCount", sharedCount)
        addProperty("flagCount", flagCount)
        addProperty("isDeleted", isDeleted)
        addProperty("createdAt", createdAt.toString())
        addProperty("updatedAt", updatedAt.toString())
    }
}
