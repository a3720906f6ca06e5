/*
 * Chat settings as the server sends them; an absent field stays null.
 */
package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

data class ChatSettingsDto(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("isUnreadCountEnabled") val isUnreadCountEnabled: Boolean? = null
)
