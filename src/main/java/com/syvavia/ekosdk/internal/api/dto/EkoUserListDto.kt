package com.syvavia.ekosdk.internal.api.dto

/**
 * The server's answer to user calls, and the payload of a user-updated event: the users, in the
 * server's order, and the page tokens of a query.
 */
data class EkoUserListDto(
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
