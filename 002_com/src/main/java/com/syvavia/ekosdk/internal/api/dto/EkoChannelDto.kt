/*
 * Holds one channel record as Gson maps it from JSON, with each property bound to its wire key by
 * @SerializedName. The raw metadata element stays private and reaches callers only through
 * getMetadata, which yields null for anything but a JSON object, such as an array or a primitive.
 */
package com.syvavia.ekosdk.internal.api.dto

import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * channelId, lastActivity and moderatorMemberCount have no defaults, so building one in code needs
 * all three; every other property may be left out and defaults to null. The _id key lands in mid,
 * and isDeleted lands in deleted.
 */
data class EkoChannelDto(
        @SerializedName("channelId") val channelId: String,
        @SerializedName("_id") val mid: String? = null,
        @SerializedName("path") val path: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("displayName") val displayName: String? = null,
        @SerializedName("metadata") private val metadata: JsonElement? = null,
        @SerializedName("messageCount") val messageCount: Int? = null,
        @SerializedName("isRateLimited") val isRateLimited: Boolean? = null,
        @SerializedName("isMuted") val isMuted: Boolean? = null,
        @SerializedName("lastActivity") val lastActivity: DateTime,
        @SerializedName("memberCount") val memberCount: Int? = null,
        @SerializedName("tags") val tags: AmityTags? = null,
        @SerializedName("avatarFileId") val avatarFileId: String? = null,
        @SerializedName("moderatorMemberCount") val moderatorMemberCount: Int,
        @SerializedName("isDeleted") val deleted: Boolean? = null,
        @SerializedName("messagePreviewId") val messagePreviewId: String?=null
) : EkoObjectDto() {

    // Metadata is exposed only when the raw element is a JSON object
    fun getMetadata(): JsonObject? =
            if (metadata != null && metadata.isJsonObject) metadata.asJsonObject else null

}
