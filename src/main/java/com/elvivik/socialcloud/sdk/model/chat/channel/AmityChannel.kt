package com.elvivik.socialcloud.sdk.model.chat.channel

import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A chat channel as the server stored it: what it shows (name, avatar, metadata, tags) and its
 * counts. Made by the SDK from the server's answer; the app does not construct it.
 */
class AmityChannel internal constructor(
    val channelId: String,
    /**
     * Null when the server names a type that this SDK does not know.
     */
    val type: Type?,
    val displayName: String?,
    val avatarFileId: String?,
    val metadata: JsonObject?,
    val tags: AmityTags,
    val memberCount: Int,
    val moderatorMemberCount: Int,
    val messageCount: Int,
    val isMuted: Boolean,
    val isRateLimited: Boolean,
    val isDeleted: Boolean,
    val lastActivity: DateTime,
    val messagePreviewId: String?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
) {

    enum class Type(val apiKey: String) {
        COMMUNITY("community"),
        LIVE("live"),
        CONVERSATION("conversation");

        companion object {
            fun enumOf(value: String?): Type? = values().firstOrNull { it.apiKey == value }
        }
    }

    override fun toString(): String =
        "AmityChannel(channelId=$channelId, type=$type, displayName=$displayName, memberCount=$memberCount, tags=$tags)"
}
