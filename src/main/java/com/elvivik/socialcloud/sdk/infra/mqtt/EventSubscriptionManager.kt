package com.elvivik.socialcloud.sdk.infra.mqtt

import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.log.AmityLog
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto

/**
 * Gives the handler for a realtime event, or null for events the SDK does not handle. A handler
 * runs on the client's event stream and blocks it until it is done, so events are applied in the
 * order they arrive; it logs its own failures, so a bad event never ends the stream.
 */
object EventSubscriptionManager {

    private const val TAG = "AmityMqtt"

    fun get(event: MqttEvent): (() -> Unit)? = when (event.eventName) {
        MqttEvent.USER_UPDATED -> { { saveUsers(event) } }
        else -> null
    }

    /**
     * The users in the event are saved like users fetched over HTTP, so whatever reads them from
     * the database sees the new values.
     */
    private fun saveUsers(event: MqttEvent) {
        try {
            val dto = AmityHttpClient.gson.fromJson(event.data, EkoUserListDto::class.java)
            UserRepository().persist(dto)
        } catch (e: Exception) {
            AmityLog.tag(TAG).e("failed to save users of ${event.eventName} on ${event.topic}: ${e.message}")
        }
    }
}
