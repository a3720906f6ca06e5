package com.elvivik.socialcloud.sdk.infra.mqtt

import com.google.gson.JsonObject

/**
 * One realtime event as MqttMessageTransformer reads it from a publish: its name, the topic it
 * came on and its data.
 */
data class MqttEvent(
    val eventName: String,
    val topic: String,
    val data: JsonObject
) {
    companion object {
        /** A user changed; data is a user list (`{"users":[...]}`). */
        const val USER_UPDATED = "user.updated"
    }
}
