package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Markers of messages: how many channel members other than the creator have read the message
 * and how many have received it.
 */
data class MessageMarkerQueryDto(
        @SerializedName("messageMarkers") val messageMarkers: List<MessageMarker> = emptyList()
) {

    data class MessageMarker(
            @SerializedName("messageId") val messageId: String,
            @SerializedName("channelId") val channelId: String,
            @SerializedName("creatorId") val creatorId: String,
            @SerializedName("segment") val segment: Int,
            @SerializedName("readCount") val readCount: Int,
            @SerializedName("deliveredCount") val deliveredCount: Int
    )
}
