package com.elvivik.socialcloud.sdk.api.chat.message.create

import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessageAttachment
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject

/**
 * Creator for image messages in Amity Social Cloud chat channels.
 *
 * [AmityImageMessageCreator] extends [AmityMessageCreator] to create messages
 * that carry an image attachment with an optional caption.
 * 
 * Key features include:
 * - Image attachment
 * - Optional caption for context and description
 * - Support for threading and replies with parent message context
 * - Tag-based categorization for image content
 * 
 * @see AmityMessageCreator
 */
class AmityImageMessageCreator(
    subChannelId: String,
    parentId: String?,
    tags: AmityTags,
    private val attachment: AmityMessageAttachment,
    private val caption: String?
) : AmityMessageCreator(
    subChannelId = subChannelId,
    parentId = parentId,
    tags = tags,
    attachment = attachment
) {
    
    /**
     * Builder class for configuring and creating [AmityImageMessageCreator] instances.
     * 
     * Provides a fluent API for setting image message properties including captions,
     * attachments, and tags.
     * 
     */
    class Builder {
        /**
         * subChannelId and attachment need their internal setters called before build(). Otherwise
         * reading them throws UninitializedPropertyAccessException.
         */
        private lateinit var subChannelId: String
        private var parentId: String? = null
        /**
         * Tags default to an empty AmityTags rather than null.
         */
        private var tags: AmityTags = AmityTags()
        private lateinit var attachment: AmityMessageAttachment
        /**
         * This stays null unless caption() runs. That setter takes a non-null String, so "" can
         * still arrive.
         */
        private var caption: String? = null

        /**
         * Sets the channel ID where the image message will be sent.
         * 
         * @param subChannelId The target channel identifier
         * @return The builder instance for method chaining
         */
        internal fun subChannelId(subChannelId: String) = apply { this.subChannelId = subChannelId }

        /**
         * Sets the parent message ID for threading image messages.
         * 
         * @param parentId The message identifier to reply to, or null for a top-level image message
         * @return The builder instance for method chaining
         */
        fun parentId(parentId: String?) = apply { this.parentId = parentId }

        /**
         * Sets the image attachment for the message.
         * 
         * @param attachment Image attachment containing the image
         * @return The builder instance for method chaining
         */
        internal fun attachment(attachment: AmityMessageAttachment) = apply { this.attachment = attachment }

        /**
         * Sets the tags associated with the message.
         * 
         * @param tags Tag collection for message categorization and filtering
         * @return The builder instance for method chaining
         */
        fun tags(tags: AmityTags) = apply {this.tags = tags}

        /**
         * Sets the optional caption for the image message.
         * 
         * @param caption Descriptive text for the image
         * @return The builder instance for method chaining
         */
        fun caption(caption: String) = apply { this.caption = caption }

        /**
         * Creates a new [AmityImageMessageCreator] with the configured parameters.
         * 
         * @return A configured image message creator instance
         */
        fun build() = AmityImageMessageCreator(
            subChannelId = subChannelId,
            parentId = parentId,
            tags = tags,
            attachment = attachment,
            caption = caption
        )
    }
    
    /**
     * Returns the data type classification for this message.
     * 
     * @return Always returns [AmityMessage.DataType.IMAGE] for image message creators
     */
    override fun getDataType(): AmityMessage.DataType {
        // The type is always IMAGE, independent of what the attachment holds.
        return AmityMessage.DataType.IMAGE
    }
    
    /**
     * Returns the data payload for the message.
     * 
     * Creates a JsonObject containing the caption as a data property.
     * If no caption is provided, an empty string is used.
     * 
     * @return JsonObject containing the caption data for the image
     */
    override fun getData(): JsonObject {
        // A fresh object is created per call, so mutating the result does not affect later calls.
        val data = JsonObject()
        // The caption key is always present here. A null caption becomes "", so an unset caption
        // yields {"caption":""} rather than {}, which differs from the file message payload.
        data.addProperty("caption", caption ?: "")
        return data
    }
}
