package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Gives one role to channel members.
 */
data class ChannelAddRoleRequest(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("role") val role: String,
    @SerializedName("userIds") val userIds: List<String>
)
