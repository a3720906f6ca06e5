package com.syvavia.ekosdk.internal.api

/**
 * Where the SDK reaches its server: the HTTP base URL and the MQTT host. Setup takes both.
 */
object EkoEndpoint {

    @Volatile
    private var httpUrl: String = "https://api.socialcloud.invalid/"

    @Volatile
    private var mqttUrl: String = "mqtt.socialcloud.invalid"

    fun setHttpUrl(url: String) {
        httpUrl = if (url.endsWith("/")) url else "$url/"
    }

    fun setMqttUrl(host: String) {
        mqttUrl = host
    }

    fun getHttpUrl(): String = httpUrl

    fun getMqttUrl(): String = mqttUrl
}
