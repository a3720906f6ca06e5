package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The channel and the channel users that a membership call concerns: for a query, one page of
 * them; for a change, the users that it changed. paging.next is null on the last page and on
 * change answers.
 */
data class ChannelMembershipQueryDto(
        @SerializedName("channels") val channels: List<EkoChannelDto> = emptyList(),
        @SerializedName("channelUsers") val channelUsers: List<EkoChannelMembershipDto> = emptyList(),
        @SerializedName("paging") val paging: Paging? = null
) {

    data class Paging(
            @SerializedName("next") val next: String? = null,
            @SerializedName("previous") val previous: String? = null
    )
}
