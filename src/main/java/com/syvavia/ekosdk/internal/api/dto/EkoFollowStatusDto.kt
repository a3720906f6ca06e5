package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The follow status of one user towards another: none, pending, accepted or blocked. The server
 * keeps one id per pair of users.
 */
data class EkoFollowStatusDto(
    @SerializedName("_id")
    val id: String = "",
    val sourceUserId: String = "",
    val targetUserId: String = "",
    val status: String = "",
    val createdAt: String? = null,
    val updatedAt: String? = null
)
