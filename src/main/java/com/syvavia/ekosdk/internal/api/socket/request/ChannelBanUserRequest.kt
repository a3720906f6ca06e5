package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Bans users from a channel; the channel is named by the call's path.
 */
data class ChannelBanUserRequest(
    @SerializedName("userIds") val userIds: List<String>
)
