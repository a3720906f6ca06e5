/*
 * Stand-in for the cloud server's user calls (UserApi): the users of StandInServer.users, queried,
 * fetched, updated and flagged, and the views recorded per item.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.bson.types.ObjectId

/**
 * Serves user routes over the users held in StandInServer.users, returning each result through
 * userList with paging from page where a route pages. Updates and flag changes publish the user
 * through MqttRoutes, but a flag or unflag that leaves flaggedBy unchanged publishes nothing.
 * recordView fills the views map, which is read and written only under its own lock; copying a
 * viewer list under that lock lets the views route filter and page it after the lock is released.
 */
class UserRoutes(server: StandInServer) : RouteModule(server) {

    /** (viewed type, viewed id) -> ids of the users who viewed it, the latest viewer first */
    private val views = HashMap<Pair<String, String>, MutableList<String>>()

    override fun register() {
        server.route("PUT", "api/v3/users") { req -> update(req) }
        server.route("GET", "api/v3/users") { req -> query(req) }
        // Before "users/:userId", which would match it too.
        server.route("GET", "api/v3/users/list") { req ->
            req.userId
            val ids = req.queryValues("userIds").distinct()
            userList(ids.mapNotNull { server.users[it] })
        }
        server.route("GET", "api/v3/users/:userId") { req ->
            req.userId
            userList(listOf(requireUser(req.path("userId"))))
        }
        server.route("POST", "api/v3/users/:userId/flag") { req ->
            val me = req.userId
            val user = requireUser(req.path("userId"))
            if (user.flaggedBy.add(me)) {
                changed(user)
            }
            userList(listOf(user))
        }
        server.route("DELETE", "api/v3/users/:userId/flag") { req ->
            val me = req.userId
            val user = requireUser(req.path("userId"))
            if (user.flaggedBy.remove(me)) {
                changed(user)
            }
            userList(listOf(user))
        }
        server.route("GET", "api/v3/users/:userId/flag") { req ->
            val me = req.userId
            val user = requireUser(req.path("userId"))
            JsonObject().apply { addProperty("isFlaggedByMe", me in user.flaggedBy) }
        }
        server.route("GET", "api/v3/views/:viewedType/:viewedId/users") { req ->
            req.userId
            val viewers = synchronized(views) {
                views[req.path("viewedType") to req.path("viewedId")].orEmpty().toList()
            }
            val users = viewers.mapNotNull { server.users[it] }.filter { !it.isDeleted }
            val (slice, next) = page(users, req.queryInt("limit"), req.queryValue("token"))
            userList(slice, next)
        }
    }

    /**
     * Records that the user viewed the item; a user who views it again becomes the latest viewer.
     */
    fun recordView(viewedType: String, viewedId: String, userId: String) {
        synchronized(views) {
            val viewers = views.getOrPut(viewedType to viewedId) { mutableListOf() }
            viewers.remove(userId)
            viewers.add(0, userId)
        }
    }

    /** Only the user itself may change its fields; a field left out keeps its value. */
    private fun update(req: Request): Any {
        val me = req.userId
        val userId = req.string("userId") ?: throw ApiError(400, ApiError.BAD_REQUEST, "userId is required")
        val user = requireUser(userId)
        if (userId != me) {
            throw ApiError(403, ApiError.FORBIDDEN, "a user can update only itself")
        }
        synchronized(user) {
            req.string("displayName")?.let { user.displayName = it }
            req.json.get("roles")?.takeIf { it.isJsonArray }?.let { user.roles = req.strings("roles") }
            req.json.get("metadata")?.takeIf { it.isJsonObject }?.let { user.metadata = it.asJsonObject }
            req.string("avatarFileId")?.let { user.avatarFileId = it }
            req.string("avatarCustomUrl")?.let { user.avatarCustomUrl = it }
            req.string("description")?.let { user.description = it }
            user.updatedAt = server.now()
        }
        changed(user)
        return userList(listOf(user))
    }

    /**
     * Users that are not deleted; a keyword keeps those whose display name starts with it, in any
     * case.
     */
    private fun query(req: Request): Any {
        req.userId
        val keyword = req.queryValue("keyword").orEmpty()
        val byCreation = compareBy<UserRecord>({ it.createdAt }, { ObjectId(it.mid) })
        val order = when (req.queryValue("sortBy") ?: "displayName") {
            "displayName" -> compareBy<UserRecord, String>(String.CASE_INSENSITIVE_ORDER) { it.displayName }.thenBy { it.userId }
            "firstCreated" -> byCreation
            "lastCreated" -> byCreation.reversed()
            else -> throw ApiError(400, ApiError.BAD_REQUEST, "unknown sortBy ${req.queryValue("sortBy")}")
        }
        val users = server.users.values
            .filter { !it.isDeleted && (keyword.isEmpty() || it.displayName.startsWith(keyword, ignoreCase = true)) }
            .sortedWith(order)
        val (slice, next) = page(users, req.queryInt("limit"), req.queryValue("token"))
        return userList(slice, next)
    }

    private fun changed(user: UserRecord) {
        server.module(MqttRoutes::class.java).publishUserUpdated(user)
    }

    private fun requireUser(userId: String): UserRecord =
        server.users[userId] ?: throw ApiError(404, ApiError.NOT_FOUND, "user $userId not found")

    private fun userList(users: List<UserRecord>, next: String? = null) = JsonObject().apply {
        add("users", JsonArray().apply { users.forEach { add(it.toJson()) } })
        add("paging", paging(next))
    }
}
