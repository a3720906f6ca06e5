package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * One page of who reacted to a reference with what, newest first, with the reacting users. The
 * next token is null on the last page.
 */
data class EkoReactionAndUserListDto(
    @SerializedName("reactions") val reactions: List<Reactor> = emptyList(),
    @SerializedName("users") val users: List<User> = emptyList(),
    @SerializedName("paging") val paging: Paging = Paging()
) {

    data class Reactor(
        @SerializedName("reactionId") val reactionId: String,
        @SerializedName("reactionName") val reactionName: String,
        @SerializedName("userId") val userId: String,
        @SerializedName("createdAt") val createdAt: DateTime
    )

    data class User(
        @SerializedName("userId") val userId: String,
        @SerializedName("displayName") val displayName: String? = null
    )

    data class Paging(
        @SerializedName("next") val next: String? = null,
        @SerializedName("previous") val previous: String? = null
    )
}
