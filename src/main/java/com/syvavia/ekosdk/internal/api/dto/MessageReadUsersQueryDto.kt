package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of the users, other than its creator, who have read a message. paging.next is null on
 * the last page.
 */
data class MessageReadUsersQueryDto(
        @SerializedName("messageId") val messageId: String,
        @SerializedName("userIds") val userIds: List<String> = emptyList(),
        @SerializedName("paging") val paging: Paging? = null
) {

    data class Paging(
            @SerializedName("next") val next: String? = null,
            @SerializedName("previous") val previous: String? = null
    )
}
