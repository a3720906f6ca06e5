package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * The caller's read positions in several channels: each channel is read up to readToSegment.
 */
data class MarkChannelsReadRequest(
    @SerializedName("channels") val channels: List<ChannelRead>
) {

    data class ChannelRead(
        @SerializedName("channelId") val channelId: String,
        @SerializedName("readToSegment") val readToSegment: Int
    )
}
