/*
 * Stand-in server: sessions (device registration, token verification and revocation), device
 * notification registrations and the network's chat settings.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class SessionRoutes(server: StandInServer) : RouteModule(server) {

    /** The chat settings that the network answers; a test may change them. */
    val chatSettings = JsonObject().apply {
        addProperty("enabled", true)
        addProperty("isUnreadCountEnabled", false)
    }

    /** device id -> user ids whose push notifications the device receives */
    val deviceRegistrations = ConcurrentHashMap<String, MutableSet<String>>()

    /** When set, unregistering a device fails with this error (the network refuses it). */
    @Volatile
    var unregisterError: ApiError? = null

    override fun register() {
        server.route("POST", "api/v5/sessions") { registerDevice(it) }
        server.route("POST", "api/v4/sessions") { registerDevice(it) }
        server.route("POST", "api/v5/sessions/visitor") { req ->
            checkApiKey(req)
            val deviceId = req.string("deviceId") ?: throw ApiError(400, ApiError.BAD_REQUEST, "deviceId is required")
            if (req.string("authSignature").isNullOrEmpty()) throw ApiError(400, ApiError.BAD_REQUEST, "authSignature is required")
            if (req.string("authToken") != null) throw ApiError(400, ApiError.BAD_REQUEST, "a visitor sends no auth token")
            // A visitor's user is named by its device.
            answer(server.userOrCreate(deviceId, req.string("displayName")), deviceId)
        }
        server.route("POST", "api/v5/sessions/token") { req ->
            checkApiKey(req)
            // The given access token must be the user's own.
            val userId = req.userId
            if (userId != req.string("userId")) throw ApiError(401, ApiError.UNAUTHORIZED, "the access token is for another user")
            server.tokens.remove(req.header("Authorization")!!.removePrefix("Bearer ").trim())
            answer(server.users.getValue(userId), req.string("deviceId")!!)
        }
        server.route("GET", "api/v5/sessions/verify") { req ->
            checkApiKey(req)
            checkBan(req.userId)
            JsonObject().apply { addProperty("success", true) }
        }
        server.route("DELETE", "api/v5/sessions") { req ->
            val userId = req.userId
            val revoked = server.tokens.remove(req.header("Authorization")!!.removePrefix("Bearer ").trim(), userId)
            JsonObject().apply { addProperty("success", revoked) }
        }
        server.route("POST", "api/v1/notification/unregister") { req ->
            req.userId
            unregisterError?.let { throw it }
            val removed = deviceRegistrations.remove(req.string("deviceId")) != null
            JsonObject().apply { addProperty("success", true); addProperty("removed", removed) }
        }
        server.route("GET", "api/v3/network-settings/chat") { req ->
            req.userId
            chatSettings
        }
    }

    private fun registerDevice(req: Request): JsonObject {
        checkApiKey(req)
        val userId = req.string("userId") ?: throw ApiError(400, ApiError.BAD_REQUEST, "userId is required")
        val deviceId = req.string("deviceId") ?: throw ApiError(400, ApiError.BAD_REQUEST, "deviceId is required")
        checkBan(userId)
        val user = server.userOrCreate(userId, req.string("displayName"))
        req.string("displayName")?.let { user.displayName = it }
        return answer(user, deviceId)
    }

    private fun answer(user: UserRecord, deviceId: String): JsonObject {
        deviceRegistrations.computeIfAbsent(deviceId) { ConcurrentHashMap.newKeySet() }.add(user.userId)
        return JsonObject().apply {
            addProperty("userId", user.userId)
            addProperty("accessToken", server.issueToken(user.userId))
            addProperty("issuedAt", server.now())
        }
    }

    private fun checkApiKey(req: Request) {
        if (req.header("X-API-Key") !in server.apiKeys) throw ApiError(401, ApiError.UNAUTHORIZED, "unknown api key")
    }

    private fun checkBan(userId: String) {
        if (userId in server.globallyBanned) throw ApiError(403, ApiError.GLOBAL_BAN, "user is globally banned")
    }
}
