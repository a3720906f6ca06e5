/*
 * Stand-in server: presence. The network's presence setting, each user's own setting, and the
 * heartbeats that keep a user online for two heartbeat intervals.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.concurrent.ConcurrentHashMap

class PresenceRoutes(server: StandInServer) : RouteModule(server) {

    /** The network's presence setting; a test may change it. */
    @Volatile
    var enabled = true

    /** Seconds between heartbeats that the network asks for. */
    @Volatile
    var heartbeatInterval = 30

    /** user id -> whether the user shows its presence; a user not here shows it. */
    val userEnabled = ConcurrentHashMap<String, Boolean>()

    /** user id -> the time of its last heartbeat */
    val lastHeartbeat = ConcurrentHashMap<String, DateTime>()

    override fun register() {
        server.route("GET", "api/v3/presence/settings") { req ->
            req.userId
            JsonObject().apply {
                addProperty("enabled", enabled)
                addProperty("heartbeatInterval", heartbeatInterval)
            }
        }
        server.route("PUT", "api/v3/presence/settings/me") { req ->
            val userId = req.userId
            checkNetwork()
            val value = req.json.get("enabled")?.takeIf { it.isJsonPrimitive }?.asBoolean
                ?: throw ApiError(400, ApiError.BAD_REQUEST, "enabled is required")
            userEnabled[userId] = value
            // A user that hides its presence goes offline at once.
            if (!value) lastHeartbeat.remove(userId)
            JsonObject().apply {
                addProperty("userId", userId)
                addProperty("enabled", value)
            }
        }
        server.route("POST", "api/v3/presence/heartbeat") { req ->
            val userId = req.userId
            checkNetwork()
            if (!isEnabled(userId)) throw ApiError(403, ApiError.FORBIDDEN, "presence is disabled for $userId")
            lastHeartbeat[userId] = DateTime.now(DateTimeZone.UTC)
            presence(userId)
        }
        server.route("GET", "api/v3/presence/users") { req ->
            req.userId
            checkNetwork()
            list(req.queryValues("userIds").distinct().filter { server.users.containsKey(it) })
        }
        server.route("GET", "api/v3/presence/online-users") { req ->
            req.userId
            checkNetwork()
            list(onlineUsers())
        }
        server.route("GET", "api/v3/presence/online-users/count") { req ->
            req.userId
            checkNetwork()
            JsonObject().apply { addProperty("count", onlineUsers().size) }
        }
    }

    fun isOnline(userId: String): Boolean {
        val last = lastHeartbeat[userId] ?: return false
        return enabled && isEnabled(userId) && last.plusSeconds(heartbeatInterval * 2).isAfterNow
    }

    /** Online users, latest heartbeat first. */
    private fun onlineUsers(): List<String> =
        lastHeartbeat.entries.filter { isOnline(it.key) }.sortedByDescending { it.value }.map { it.key }

    private fun isEnabled(userId: String) = userEnabled[userId] ?: true

    private fun checkNetwork() {
        if (!enabled) throw ApiError(403, ApiError.FORBIDDEN, "presence is disabled for the network")
    }

    private fun list(userIds: List<String>) = JsonObject().apply {
        add("userPresences", JsonArray().apply { userIds.forEach { add(presence(it)) } })
    }

    private fun presence(userId: String) = JsonObject().apply {
        addProperty("userId", userId)
        addProperty("lastHeartbeat", lastHeartbeat[userId]?.takeIf { isEnabled(userId) }?.toString())
        addProperty("isOnline", isOnline(userId))
    }
}
