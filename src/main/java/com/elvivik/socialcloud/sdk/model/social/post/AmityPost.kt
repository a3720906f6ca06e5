package com.elvivik.socialcloud.sdk.model.social.post

import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A post as a feed shows it. Parent posts have no parentPostId and list the ids of their child
 * posts (an image or clip attached to a text post is a child post of its own type).
 */
class AmityPost internal constructor(
    val postId: String,
    val parentPostId: String?,
    val targetType: TargetType,
    val targetId: String,
    val dataType: DataType,
    val data: JsonObject,
    val postedUserId: String?,
    val childPostIds: List<String>,
    val commentCount: Int,
    val reactionCount: Int,
    val sharedCount: Int,
    val flagCount: Int,
    val isDeleted: Boolean,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
) {

    override fun toString(): String =
        "AmityPost(postId=$postId, parentPostId=$parentPostId, target=${targetType.apiKey}/$targetId, " +
            "dataType=${dataType.apiKey}, postedUserId=$postedUserId, isDeleted=$isDeleted, createdAt=$createdAt)"

    enum class DataType(val apiKey: String) {
        TEXT("text"),
        IMAGE("image"),
        VIDEO("video"),
        POLL("poll"),
        LIVE_STREAM("liveStream"),
        FILE("file"),
        AUDIO("audio"),
        CLIP("clip");

        companion object {
            /**
             * An unknown or null key gives TEXT.
             */
            fun enumOf(apiKey: String?): DataType = values().firstOrNull { it.apiKey == apiKey } ?: TEXT
        }
    }

    enum class TargetType(val apiKey: String) {
        COMMUNITY("community"),
        USER("user");

        companion object {
            /**
             * An unknown or null key gives USER.
             */
            fun enumOf(apiKey: String?): TargetType = values().firstOrNull { it.apiKey == apiKey } ?: USER
        }
    }
}
