package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Lifts the ban of users in a channel.
 */
data class ChannelUnbanUserRequest(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("userIds") val userIds: List<String>
)
