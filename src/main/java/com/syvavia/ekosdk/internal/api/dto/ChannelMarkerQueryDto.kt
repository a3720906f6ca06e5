package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * The caller's markers of channels: how far the caller has read (readToSegment) and received
 * (deliveredToSegment), the channel's last message segment, and the unread count between them.
 */
data class ChannelMarkerQueryDto(
        @SerializedName("channelMarkers") val channelMarkers: List<ChannelMarker> = emptyList()
) {

    data class ChannelMarker(
            @SerializedName("channelId") val channelId: String,
            @SerializedName("userId") val userId: String,
            @SerializedName("readToSegment") val readToSegment: Int,
            @SerializedName("deliveredToSegment") val deliveredToSegment: Int,
            @SerializedName("lastSegment") val lastSegment: Int,
            @SerializedName("unreadCount") val unreadCount: Int,
            @SerializedName("lastMessageAt") val lastMessageAt: DateTime? = null
    )
}
