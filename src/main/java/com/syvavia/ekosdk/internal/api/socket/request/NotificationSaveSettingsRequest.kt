package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Saves the caller's push setting at one level: a channel, a community or the user as a whole.
 * Null modifiers leave every event or module as it is.
 */
sealed class NotificationSaveSettingsRequest(@SerializedName("level") val level: String) {

    data class Channel(
        @SerializedName("channelId") val channelId: String,
        @SerializedName("allowed") val allowed: Boolean
    ) : NotificationSaveSettingsRequest("channel")

    data class Community(
        @SerializedName("communityId") val communityId: String,
        @SerializedName("allowed") val allowed: Boolean,
        @SerializedName("events") val eventModifiers: List<Modifier>?
    ) : NotificationSaveSettingsRequest("community")

    data class User(
        @SerializedName("allowed") val allowed: Boolean,
        @SerializedName("modules") val moduleModifiers: List<Modifier>?
    ) : NotificationSaveSettingsRequest("user")

    /**
     * One named event or module turned on or off.
     */
    data class Modifier(
        @SerializedName("name") val name: String,
        @SerializedName("allowed") val allowed: Boolean
    )
}
