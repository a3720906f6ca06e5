package com.syvavia.ekosdk.internal.api.dto

/**
 * A page of follow statuses with the users on their other side, in the server's order; also the
 * answer to block and unblock.
 */
data class EkoFollowQueryDto(
    val follows: List<EkoFollowStatusDto> = emptyList(),
    val users: List<EkoUserDto> = emptyList(),
    val paging: Paging? = null
) {

    /**
     * next is null on the last page.
     */
    data class Paging(
        val next: String? = null,
        val previous: String? = null
    )
}
