package com.syvavia.ekosdk.internal.api.http.request

import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.joda.time.DateTimeZone

/**
 * Builds the body that sends stream sessions: {"sessions": [...]}, times as ISO text in UTC. The
 * sync state stays on the device.
 */
class StreamSessionRequestCreator(private val streamSessions: List<EkoStreamSessionEntity>) {

    fun create(): JsonObject {
        val sessions = JsonArray()
        streamSessions.forEach {
            sessions.add(JsonObject().apply {
                addProperty("sessionId", it.sessionId)
                addProperty("streamId", it.streamId)
                addProperty("startTime", it.startTime?.withZone(DateTimeZone.UTC)?.toString())
                addProperty("endTime", it.endTime?.withZone(DateTimeZone.UTC)?.toString())
                addProperty("watchSeconds", it.watchSeconds)
                addProperty("resolution", it.resolution)
            })
        }
        return JsonObject().apply { add("sessions", sessions) }
    }
}
