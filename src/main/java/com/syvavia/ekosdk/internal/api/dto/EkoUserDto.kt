package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A user as the server sends it. Times are ISO-8601 text; _id is the server's own id (mid).
 */
data class EkoUserDto(
    @SerializedName("_id")
    val mid: String? = null,
    val userId: String = "",
    val displayName: String? = null,
    val roles: List<String>? = null,
    val permissions: List<String>? = null,
    val flagCount: Int = 0,
    val metadata: JsonObject? = null,
    val avatarFileId: String? = null,
    val avatarCustomUrl: String? = null,
    val description: String? = null,
    val isDeleted: Boolean = false,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
