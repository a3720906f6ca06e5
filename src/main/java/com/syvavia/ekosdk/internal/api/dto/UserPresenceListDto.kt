package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Users' presence: whether each is online and when its last heartbeat came (null if never).
 */
data class UserPresenceListDto(
    @SerializedName("userPresences") val userPresences: List<UserPresence> = emptyList()
) {

    data class UserPresence(
        @SerializedName("userId") val userId: String,
        @SerializedName("lastHeartbeat") val lastHeartbeat: DateTime? = null,
        @SerializedName("isOnline") val isOnline: Boolean = false
    )
}
