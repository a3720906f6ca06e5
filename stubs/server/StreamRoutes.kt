/*
 * Stand-in server: stream sessions. It takes the sessions that a device sends with a valid API
 * key and keeps them; a session sent again replaces the one kept.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class StreamRoutes(server: StandInServer) : RouteModule(server) {

    /** session id -> the session as accepted, with the sender's user id when it sent a token */
    val sessions = ConcurrentHashMap<String, JsonObject>()

    override fun register() {
        server.route("POST", "api/v3/stream-sessions") { req ->
            if (req.header("X-API-Key") !in server.apiKeys) throw ApiError(401, ApiError.UNAUTHORIZED, "unknown api key")
            val sender = runCatching { req.userId }.getOrNull()
            val sent = req.json.get("sessions")?.takeIf { it.isJsonArray }?.asJsonArray
                ?: throw ApiError(400, ApiError.BAD_REQUEST, "sessions is required")
            // Every session is checked before any is kept.
            val accepted = sent.map {
                val session = it.takeIf { s -> s.isJsonObject }?.asJsonObject?.deepCopy()
                    ?: throw ApiError(400, ApiError.BAD_REQUEST, "a session must be an object")
                for (field in listOf("sessionId", "streamId")) {
                    if (session.get(field)?.takeIf { v -> v.isJsonPrimitive }?.asString.isNullOrEmpty()) {
                        throw ApiError(400, ApiError.BAD_REQUEST, "$field is required")
                    }
                }
                session.addProperty("userId", sender)
                session.addProperty("receivedAt", server.now())
                session
            }
            accepted.forEach { sessions[it.get("sessionId").asString] = it }
            JsonObject().apply {
                addProperty("success", true)
                addProperty("accepted", accepted.size)
            }
        }
    }
}
