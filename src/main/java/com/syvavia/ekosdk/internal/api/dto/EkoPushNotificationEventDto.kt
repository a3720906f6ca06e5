package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The caller's push setting for a channel or a community: the overall flag and each event set so
 * far (a channel has none).
 */
data class EkoPushNotificationEventDto(
    @SerializedName("allowed") val allowed: Boolean = true,
    @SerializedName("events") val events: List<Event> = emptyList()
) {

    data class Event(
        @SerializedName("name") val name: String,
        @SerializedName("allowed") val allowed: Boolean
    )
}
