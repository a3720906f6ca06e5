package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * A user's own presence setting as the server keeps it.
 */
data class PresenceUserSettingDto(
    @SerializedName("userId") val userId: String,
    @SerializedName("enabled") val enabled: Boolean
)
