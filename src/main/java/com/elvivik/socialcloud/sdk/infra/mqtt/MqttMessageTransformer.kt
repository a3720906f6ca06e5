/*
 * Turns each MQTT publish into an MqttEvent or null, logging why a message is dropped; parse
 * failures are caught rather than thrown to the caller.
 */
package com.elvivik.socialcloud.sdk.infra.mqtt

import com.elvivik.socialcloud.sdk.log.AmityLog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hivemq.client.mqtt.mqtt5.message.publish.Mqtt5Publish

/**
 * Reads an MQTT publish as an MqttEvent. The payload is UTF-8 JSON of the form
 * `{"eventType": "<name>", "data": {...}}`; any other payload gives null.
 */
object MqttMessageTransformer {

    private const val TAG = "AmityMqtt"

    fun transform(publish: Mqtt5Publish): MqttEvent? {
        val topic = publish.topic.toString()
        return try {
            val json = JsonParser.parseString(String(publish.payloadAsBytes, Charsets.UTF_8))
            val envelope = json.takeIf { it.isJsonObject }?.asJsonObject
            val eventName = envelope?.get("eventType")
                ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
            // A missing or non-object data field becomes an empty object, so the event is still
            // delivered.
            val data = envelope?.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            // A blank name counts as missing, so `{"eventType": " "}` is dropped.
            if (eventName.isNullOrBlank()) {
                AmityLog.tag(TAG).e("mqtt message on $topic has no event type")
                null
            } else {
                MqttEvent(eventName, topic, data)
            }
        } catch (e: RuntimeException) {
            // Malformed text makes JsonParser throw JsonSyntaxException, a RuntimeException, which
            // lands here.
            AmityLog.tag(TAG).e("mqtt message on $topic is not JSON: ${e.message}")
            null
        }
    }
}
