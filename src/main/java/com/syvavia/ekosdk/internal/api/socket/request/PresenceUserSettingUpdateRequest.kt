package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Turns the caller's own presence on or off.
 */
data class PresenceUserSettingUpdateRequest(
    @SerializedName("enabled") val enabled: Boolean
)
