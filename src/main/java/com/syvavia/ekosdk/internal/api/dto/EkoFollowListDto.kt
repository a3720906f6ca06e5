package com.syvavia.ekosdk.internal.api.dto

/**
 * The server's answer to a follow action or a follow-info call: the statuses it changed or holds,
 * and the counts asked for.
 */
data class EkoFollowListDto(
    val follows: List<EkoFollowStatusDto> = emptyList(),
    val followCounts: List<EkoFollowCountDto> = emptyList()
)
