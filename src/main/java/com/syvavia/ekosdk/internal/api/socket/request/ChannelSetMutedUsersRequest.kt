package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Mutes the given channel members for mutePeriod milliseconds from now; 0 lifts their mute.
 */
data class ChannelSetMutedUsersRequest(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("mutePeriod") val mutePeriod: Long,
    @SerializedName("userIds") val userIds: List<String>
)
