package com.syvavia.ekosdk.internal.api.http.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Body of a create post call. The caller becomes the author. A child post names its parent and
 * takes the parent's target; feedType is a review state's apiKey and defaults to published.
 */
data class CreatePostRequest(
        @SerializedName("targetType") val targetType: String,
        @SerializedName("targetId") val targetId: String,
        @SerializedName("dataType") val dataType: String,
        @SerializedName("data") val data: JsonObject = JsonObject(),
        @SerializedName("tags") val tags: List<String> = emptyList(),
        @SerializedName("parentPostId") val parentPostId: String? = null,
        @SerializedName("feedType") val feedType: String? = null
)
