package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * A post as the server sends it. Types are sent by their apiKeys.
 */
data class EkoPostDto(
        @SerializedName("postId") val postId: String,
        @SerializedName("parentPostId") val parentPostId: String? = null,
        @SerializedName("targetType") val targetType: String? = null,
        @SerializedName("targetId") val targetId: String,
        @SerializedName("dataType") val dataType: String? = null,
        @SerializedName("data") val data: JsonObject? = null,
        @SerializedName("postedUserId") val postedUserId: String? = null,
        @SerializedName("children") val children: List<String>? = null,
        @SerializedName("commentCount") val commentCount: Int = 0,
        @SerializedName("reactionCount") val reactionCount: Int = 0,
        @SerializedName("sharedCount") val sharedCount: Int = 0,
        @SerializedName("flagCount") val flagCount: Int = 0,
        @SerializedName("isDeleted") val isDeleted: Boolean = false,
        @SerializedName("createdAt") val createdAt: DateTime? = null,
        @SerializedName("updatedAt") val updatedAt: DateTime? = null
)
