package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * One user's place in a channel. membership is "member", "banned" or "none" (removed or left);
 * muteTimeout is the time a mute ends, null when the user was never muted.
 */
data class EkoChannelMembershipDto(
        @SerializedName("channelId") val channelId: String,
        @SerializedName("userId") val userId: String,
        @SerializedName("membership") val membership: String,
        @SerializedName("roles") val roles: List<String> = emptyList(),
        @SerializedName("isBanned") val isBanned: Boolean = false,
        @SerializedName("isMuted") val isMuted: Boolean = false,
        @SerializedName("muteTimeout") val muteTimeout: DateTime? = null,
        @SerializedName("lastActivity") val lastActivity: DateTime? = null
) : EkoObjectDto()
