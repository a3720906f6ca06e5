package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of a post query. paging.next is the token of the following page, null on the last one.
 */
data class EkoPostQueryDto(
        @SerializedName("posts") val posts: List<EkoPostDto>? = null,
        @SerializedName("paging") val paging: Paging? = null
) {

    data class Paging(
            @SerializedName("next") val next: String? = null,
            @SerializedName("previous") val previous: String? = null
    )
}
