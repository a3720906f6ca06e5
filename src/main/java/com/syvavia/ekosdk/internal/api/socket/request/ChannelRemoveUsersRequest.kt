package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Removes members from a channel.
 */
data class ChannelRemoveUsersRequest(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("userIds") val userIds: List<String>
)
