/*
 * Stand-in for the cloud server's follow calls (FollowApi): one follow status per ordered pair of
 * users (none, pending, accepted or blocked), changed by follow requests, answers and blocks.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.bson.types.ObjectId

class FollowRoutes(server: StandInServer) : RouteModule(server) {

    /** The status of source towards target; a pair keeps its id once it has one. */
    private inner class Follow(val sourceUserId: String, val targetUserId: String) {
        val id: String = ObjectId.get().toHexString()
        var status = NONE
        val createdAt: String = server.now()
        var updatedAt: String = createdAt
        /** grows with each change, so the latest change sorts first */
        var sequence = 0L

        fun toJson() = JsonObject().apply {
            addProperty("_id", id)
            addProperty("sourceUserId", sourceUserId)
            addProperty("targetUserId", targetUserId)
            addProperty("status", status)
            addProperty("createdAt", createdAt)
            addProperty("updatedAt", updatedAt)
        }
    }

    /** (source, target) -> status; every read and change holds this map's lock */
    private val follows = HashMap<Pair<String, String>, Follow>()
    private var sequence = 0L

    override fun register() {
        server.route("POST", "api/v3/follow/:userId") { req ->
            val me = req.userId
            val target = otherUser(me, req.path("userId"))
            synchronized(follows) {
                if (statusOf(me, target) == BLOCKED || statusOf(target, me) == BLOCKED) {
                    throw ApiError(403, ApiError.FORBIDDEN, "a block stands between $me and $target")
                }
                val follow = follow(me, target)
                if (follow.status == NONE) {
                    change(follow, PENDING)
                }
                followList(listOf(follow))
            }
        }
        server.route("DELETE", "api/v3/follow/:userId") { req ->
            val me = req.userId
            val target = otherUser(me, req.path("userId"))
            synchronized(follows) {
                val follow = follows[me to target]
                if (follow != null && follow.status in FOLLOWING) {
                    change(follow, NONE)
                }
                followList(listOfNotNull(follow))
            }
        }
        server.route("POST", "api/v3/me/followers/:userId/accept") { req ->
            val me = req.userId
            val source = otherUser(me, req.path("userId"))
            synchronized(follows) {
                val follow = requestOf(source, me)
                change(follow, ACCEPTED)
                followList(listOf(follow))
            }
        }
        server.route("POST", "api/v3/me/followers/:userId/decline") { req ->
            val me = req.userId
            val source = otherUser(me, req.path("userId"))
            synchronized(follows) {
                val follow = requestOf(source, me)
                change(follow, NONE)
                followList(listOf(follow))
            }
        }
        server.route("GET", "api/v3/me/follow-info") { req ->
            val me = req.userId
            synchronized(follows) { followList(emptyList(), counts(me)) }
        }
        server.route("GET", "api/v3/users/:userId/follow-info") { req ->
            val me = req.userId
            val user = requireUser(req.path("userId"))
            synchronized(follows) {
                followList(listOfNotNull(follows[me to user], follows[user to me]).distinct(), counts(user))
            }
        }
        server.route("GET", "api/v3/me/followers") { req -> followers(req, req.userId) }
        server.route("GET", "api/v3/users/:userId/followers") { req ->
            req.userId
            followers(req, requireUser(req.path("userId")))
        }
        server.route("GET", "api/v3/me/followings") { req -> followings(req, req.userId) }
        server.route("GET", "api/v3/users/:userId/followings") { req ->
            req.userId
            followings(req, requireUser(req.path("userId")))
        }
        // Blocking ends the blocked user's follow or request towards the blocker.
        server.route("POST", "api/v3/users/:userId/block") { req ->
            val me = req.userId
            val target = otherUser(me, req.path("userId"))
            synchronized(follows) {
                val follow = follow(me, target)
                change(follow, BLOCKED)
                val reverse = follows[target to me]
                if (reverse != null && reverse.status in FOLLOWING) {
                    change(reverse, NONE)
                }
                followQuery(listOfNotNull(follow, reverse), listOf(target), null)
            }
        }
        server.route("DELETE", "api/v3/users/:userId/block") { req ->
            val me = req.userId
            val target = otherUser(me, req.path("userId"))
            synchronized(follows) {
                val follow = follows[me to target]
                if (follow != null && follow.status == BLOCKED) {
                    change(follow, NONE)
                }
                followQuery(listOfNotNull(follow), listOf(target), null)
            }
        }
        // Blocked users that are deleted are listed too, marked deleted.
        server.route("GET", "api/v3/me/blocked-users") { req ->
            val me = req.userId
            synchronized(follows) {
                val blocked = latestFirst { it.sourceUserId == me && it.status == BLOCKED }
                val (slice, next) = page(blocked, req.queryInt("limit"), req.queryValue("token"))
                followQuery(slice, slice.map { it.targetUserId }, next)
            }
        }
    }

    private fun followers(req: Request, userId: String): Any = synchronized(follows) {
        val statuses = filter(req.queryValue("status"))
        val found = latestFirst { it.targetUserId == userId && it.status in statuses }
        val (slice, next) = page(found, req.queryInt("limit"), req.queryValue("token"))
        followQuery(slice, slice.map { it.sourceUserId }, next)
    }

    private fun followings(req: Request, userId: String): Any = synchronized(follows) {
        val statuses = filter(req.queryValue("status"))
        val found = latestFirst { it.sourceUserId == userId && it.status in statuses }
        val (slice, next) = page(found, req.queryInt("limit"), req.queryValue("token"))
        followQuery(slice, slice.map { it.targetUserId }, next)
    }

    private fun filter(status: String?): Set<String> = when (status ?: "all") {
        "all" -> FOLLOWING
        "accepted" -> setOf(ACCEPTED)
        "pending" -> setOf(PENDING)
        else -> throw ApiError(400, ApiError.BAD_REQUEST, "unknown status $status")
    }

    private fun latestFirst(predicate: (Follow) -> Boolean): List<Follow> =
        follows.values.filter(predicate).sortedByDescending { it.sequence }

    private fun statusOf(source: String, target: String): String = follows[source to target]?.status ?: NONE

    private fun follow(source: String, target: String): Follow =
        follows.getOrPut(source to target) { Follow(source, target) }

    /** A pending request, or an accepted follow (declining it removes the follower). */
    private fun requestOf(source: String, target: String): Follow =
        follows[source to target]?.takeIf { it.status in FOLLOWING }
            ?: throw ApiError(404, ApiError.NOT_FOUND, "no follow request from $source")

    private fun change(follow: Follow, status: String) {
        follow.status = status
        follow.updatedAt = server.now()
        follow.sequence = ++sequence
    }

    private fun counts(userId: String) = JsonObject().apply {
        addProperty("userId", userId)
        addProperty("followerCount", follows.values.count { it.targetUserId == userId && it.status == ACCEPTED })
        addProperty("followingCount", follows.values.count { it.sourceUserId == userId && it.status == ACCEPTED })
        addProperty("pendingCount", follows.values.count { it.targetUserId == userId && it.status == PENDING })
    }

    private fun otherUser(me: String, userId: String): String {
        requireUser(userId)
        if (userId == me) {
            throw ApiError(400, ApiError.BAD_REQUEST, "a user cannot follow or block itself")
        }
        return userId
    }

    private fun requireUser(userId: String): String {
        if (!server.users.containsKey(userId)) {
            throw ApiError(404, ApiError.NOT_FOUND, "user $userId not found")
        }
        return userId
    }

    private fun followList(list: List<Follow>, counts: JsonObject? = null) = JsonObject().apply {
        add("follows", JsonArray().apply { list.forEach { add(it.toJson()) } })
        add("followCounts", JsonArray().apply { counts?.let { add(it) } })
    }

    /** Users that the server no longer holds are left out of users. */
    private fun followQuery(list: List<Follow>, userIds: List<String>, next: String?) = JsonObject().apply {
        add("follows", JsonArray().apply { list.forEach { add(it.toJson()) } })
        add("users", JsonArray().apply {
            userIds.distinct().mapNotNull { server.users[it] }.forEach { add(it.toJson()) }
        })
        add("paging", paging(next))
    }

    private companion object {
        const val NONE = "none"
        const val PENDING = "pending"
        const val ACCEPTED = "accepted"
        const val BLOCKED = "blocked"
        val FOLLOWING = setOf(PENDING, ACCEPTED)
    }
}
