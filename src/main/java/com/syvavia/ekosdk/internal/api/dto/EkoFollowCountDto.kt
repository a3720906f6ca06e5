package com.syvavia.ekosdk.internal.api.dto

/**
 * A user's accepted followers and followings, and the follow requests it has not answered yet.
 */
data class EkoFollowCountDto(
    val userId: String = "",
    val followerCount: Int = 0,
    val followingCount: Int = 0,
    val pendingCount: Int = 0
)
