/*
 * The stand-in server's realtime side: it stands in for the cloud's publishing to the MQTT broker.
 * It connects as a client of the local broker (stubs/mqtt/broker.sh: TLS on localhost:443, the
 * certificate trusted through javax.net.ssl.trustStore) and publishes events there on the topics
 * that the SDK's AmityTopic names, in the envelope that the SDK's MqttMessageTransformer reads.
 */
package com.elvivik.socialcloud.stub.server

import com.elvivik.socialcloud.sdk.infra.mqtt.MqttEvent
import com.elvivik.socialcloud.sdk.model.core.events.AmityTopic
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.mqtt5.Mqtt5BlockingClient
import com.hivemq.client.mqtt.mqtt5.message.publish.Mqtt5PayloadFormatIndicator
import java.util.UUID

class MqttRoutes(server: StandInServer) : RouteModule(server) {

    @Volatile
    private var client: Mqtt5BlockingClient? = null

    /** No HTTP paths: the SDK only subscribes, over MQTT. */
    override fun register() {
    }

    /**
     * Connects to the broker over TLS and sets server.publisher, so events are published from now
     * on. A connection made before is closed first.
     */
    @Synchronized
    fun connectBroker(host: String = "localhost", port: Int = 443, identifier: String = "stand-in-server-${UUID.randomUUID()}") {
        disconnectBroker()
        val mqtt = MqttClient.builder()
            .useMqttVersion5()
            .identifier(identifier)
            .serverHost(host)
            .serverPort(port)
            .sslWithDefaultConfig()
            .simpleAuth()
            .username("stand-in-server")
            .applySimpleAuth()
            .buildBlocking()
        mqtt.connectWith().cleanStart(true).send()
        client = mqtt
        server.publisher = { topic, payload -> publish(topic, payload) }
    }

    @Synchronized
    fun disconnectBroker() {
        val mqtt = client ?: return
        client = null
        server.publisher = null
        runCatching { mqtt.disconnect() }
    }

    /**
     * Publishes that the user changed, with the user as the user APIs return it. Without a broker
     * connection there is no realtime side and nothing is published. A failed publish is reported
     * on stderr and does not fail the change that caused it.
     */
    fun publishUserUpdated(user: UserRecord) {
        val publisher = server.publisher ?: return
        val topic = AmityTopic.User(user.userId).generateTopic().blockingGet()
        val data = JsonObject().apply { add("users", JsonArray().apply { add(user.toJson()) }) }
        try {
            publisher(topic, envelope(MqttEvent.USER_UPDATED, data))
        } catch (e: Exception) {
            System.err.println("stand-in server: publishing ${MqttEvent.USER_UPDATED} on $topic failed: $e")
        }
    }

    private fun envelope(eventType: String, data: JsonObject) = JsonObject().apply {
        addProperty("eventType", eventType)
        add("data", data)
    }

    /**
     * At QoS 1, returning once the broker has acknowledged, so an event published before a call
     * returns is on its way to every subscriber by then.
     */
    private fun publish(topic: String, payload: JsonObject) {
        val mqtt = client ?: throw IllegalStateException("not connected to a broker")
        mqtt.publishWith()
            .topic(topic)
            .qos(MqttQos.AT_LEAST_ONCE)
            .payloadFormatIndicator(Mqtt5PayloadFormatIndicator.UTF_8)
            .contentType("application/json")
            .payload(server.gson.toJson(payload).toByteArray(Charsets.UTF_8))
            .send()
    }
}
