package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Mutes the whole channel for mutePeriod milliseconds from now; 0 lifts the mute.
 */
data class ChannelSetMutedRequest(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("mutePeriod") val mutePeriod: Long
)
