package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The network's presence setting. A user stays online for two heartbeat intervals after a
 * heartbeat.
 */
data class PresenceSettingDto(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("heartbeatInterval") val heartbeatInterval: Int
)
