package com.syvavia.ekosdk.internal.api.dto

import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A message as the server answers it. channelSegment is the message's place in its channel.
 */
data class EkoMessageDto(
        @SerializedName("messageId") val messageId: String,
        @SerializedName("channelId") val channelId: String,
        @SerializedName("subChannelId") val subChannelId: String,
        @SerializedName("userId") val userId: String,
        @SerializedName("parentId") val parentId: String? = null,
        @SerializedName("channelSegment") val channelSegment: Int,
        @SerializedName("dataType") val dataType: String,
        @SerializedName("data") val data: JsonObject? = null,
        @SerializedName("fileId") val fileId: String? = null,
        @SerializedName("tags") val tags: AmityTags? = null,
        @SerializedName("isDeleted") val isDeleted: Boolean? = null
) : EkoObjectDto()
