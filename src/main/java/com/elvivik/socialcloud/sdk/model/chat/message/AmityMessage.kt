package com.elvivik.socialcloud.sdk.model.chat.message

import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A chat message as the server stored it. segment is its place in the channel: 1 for the first
 * message, then one more for each message after it.
 */
class AmityMessage internal constructor(
    val messageId: String,
    val channelId: String,
    val subChannelId: String,
    val creatorId: String,
    val parentId: String?,
    val segment: Int,
    val dataType: DataType,
    val data: JsonObject?,
    /**
     * The file the message points at; null for messages without an attachment.
     */
    val fileId: String?,
    val tags: AmityTags,
    val isDeleted: Boolean,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
) {

    enum class DataType(val apiKey: String) {
        TEXT("text"),
        IMAGE("image"),
        FILE("file"),
        AUDIO("audio"),
        CUSTOM("custom");

        companion object {
            /**
             * A type this SDK does not know is read as CUSTOM, the application-defined kind.
             */
            fun enumOf(value: String?): DataType = values().firstOrNull { it.apiKey == value } ?: CUSTOM
        }
    }

    override fun toString(): String =
        "AmityMessage(messageId=$messageId, channelId=$channelId, segment=$segment, dataType=$dataType, data=$data, fileId=$fileId, tags=$tags)"
}
