package com.elvivik.socialcloud.sdk.api.chat.message.create

import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessageAttachment
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject

/**
 * Creator for audio messages in Amity Social Cloud chat channels.
 *
 * [AmityAudioMessageCreator] extends [AmityMessageCreator] to create audio messages
 * that carry an audio attachment.
 * 
 * Key features include:
 * - Audio attachment
 * - Support for threading and replies with parent message context
 * - Tag-based categorization for audio content
 * 
 * @see AmityMessageCreator
 */
class AmityAudioMessageCreator(
    subChannelId: String,
    parentId: String?,
    tags: AmityTags,
    private val attachment: AmityMessageAttachment
) : AmityMessageCreator(
    subChannelId = subChannelId,
    parentId = parentId,
    tags = tags,
    attachment = attachment
) {
    
    /**
     * Builder class for configuring and creating [AmityAudioMessageCreator] instances.
     * 
     * Provides a fluent API for setting audio message properties and attachments.
     * 
     */
    class Builder {
        /**
         * subChannelId and attachment have only internal setters and no default. If build() runs
         * before both are set, reading them throws UninitializedPropertyAccessException.
         */
        private lateinit var subChannelId: String
        /**
         * Null means a top-level message. It is also the value used when parentId is never called.
         */
        private var parentId: String? = null
        /**
         * Tags default to an empty AmityTags, so build() never passes null tags.
         */
        private var tags: AmityTags = AmityTags()
        private lateinit var attachment: AmityMessageAttachment

        /**
         * Sets the channel ID where the audio message will be sent.
         * 
         * @param subChannelId The target channel identifier
         * @return The builder instance for method chaining
         */
        internal fun subChannelId(subChannelId: String) = apply { this.subChannelId = subChannelId }

        /**
         * Sets the audio attachment for the message.
         * 
         * @param attachment Audio attachment containing the audio file
         * @return The builder instance for method chaining
         */
        internal fun attachment(attachment: AmityMessageAttachment) = apply { this.attachment = attachment }

        /**
         * Sets the parent message ID for threading audio messages.
         * 
         * @param parentId The message identifier to reply to, or null for a top-level audio message
         * @return The builder instance for method chaining
         */
        fun parentId(parentId: String?) = apply { this.parentId = parentId }

        /**
         * Sets the tags associated with the message.
         * 
         * @param tags Tag collection for message categorization and filtering
         * @return The builder instance for method chaining
         */
        fun tags(tags: AmityTags) = apply { this.tags = tags }

        /**
         * Creates a new [AmityAudioMessageCreator] with the configured parameters.
         * 
         * @return A configured audio message creator instance
         */
        fun build() = AmityAudioMessageCreator(
            subChannelId = subChannelId,
            parentId = parentId,
            tags = tags,
            attachment = attachment
        )
    }
    
    /**
     * Returns the data type classification for this message.
     * 
     * @return Always returns [AmityMessage.DataType.AUDIO] for audio message creators
     */
    override fun getDataType(): AmityMessage.DataType {
        // The type is fixed here, so the same attachment sent through another creator is
        // classified by that creator instead.
        return AmityMessage.DataType.AUDIO
    }
    
    /**
     * Returns the data payload for the message.
     * 
     * Audio messages do not have additional data payload beyond the attachment,
     * so this always returns an empty JsonObject.
     * 
     * @return Empty JsonObject as audio messages don't require additional data
     */
    override fun getData(): JsonObject {
        // A fresh empty object is returned on every call. The audio itself travels only as the
        // attachment given to the base class.
        return JsonObject()
    }
}
