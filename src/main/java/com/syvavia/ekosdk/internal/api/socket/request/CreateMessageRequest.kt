package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Sends a message into a sub-channel. fileId names the already stored file that the message
 * points at, null when it has none.
 */
data class CreateMessageRequest(
    @SerializedName("subChannelId") val subChannelId: String,
    @SerializedName("dataType") val dataType: String,
    @SerializedName("data") val data: JsonObject,
    @SerializedName("parentId") val parentId: String? = null,
    @SerializedName("tags") val tags: List<String> = emptyList(),
    @SerializedName("fileId") val fileId: String? = null
)
