package com.elvivik.socialcloud.sdk.model.core.network

/**
 * What a NetworkActivityRecorder entry is about.
 */
enum class AmityNetworkActivityType {
    /** The MQTT connection went up or down. */
    MQTT_STATE
}
