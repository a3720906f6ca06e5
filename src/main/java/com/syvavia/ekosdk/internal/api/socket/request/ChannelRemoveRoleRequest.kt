package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Takes one role away from channel members.
 */
data class ChannelRemoveRoleRequest(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("role") val role: String,
    @SerializedName("userIds") val userIds: List<String>
)
