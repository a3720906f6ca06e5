package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Adds users to a channel as members.
 */
data class ChannelAddUsersRequest(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("userIds") val userIds: List<String>
)
