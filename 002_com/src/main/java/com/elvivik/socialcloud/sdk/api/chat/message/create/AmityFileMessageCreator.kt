package com.elvivik.socialcloud.sdk.api.chat.message.create

import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessageAttachment
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject

/**
 * Creator for file messages in Amity Social Cloud chat channels.
 *
 * [AmityFileMessageCreator] extends [AmityMessageCreator] to create messages
 * that carry a file attachment with an optional caption.
 * 
 * Key features include:
 * - File attachment
 * - Optional caption for file descriptions and context
 * - Support for threading and replies with parent message context
 * - Tag-based categorization for file content
 * 
 * @see AmityMessageCreator
 */
class AmityFileMessageCreator(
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
     * Builder class for configuring and creating [AmityFileMessageCreator] instances.
     * 
     * Provides a fluent API for setting file message properties including caption,
     * attachments, and tags.
     * 
     */
    class Builder {
        /**
         * subChannelId and attachment must be set through their internal setters first. Otherwise
         * build() throws UninitializedPropertyAccessException.
         */
        private lateinit var subChannelId: String
        private var parentId: String? = null
        /**
         * Tags default to an empty AmityTags, so build() always has a non-null value.
         */
        private var tags: AmityTags = AmityTags()
        private lateinit var attachment: AmityMessageAttachment
        /**
         * The setter only accepts a non-null String, so this is either null (never set) or the
         * last value given, possibly "".
         */
        private var caption: String? = null

        /**
         * Sets the channel ID where the file message will be sent.
         * 
         * @param subChannelId The target channel identifier
         * @return The builder instance for method chaining
         */
        internal fun subChannelId(subChannelId: String) = apply { this.subChannelId = subChannelId }

        /**
         * Sets the file attachment for the message.
         * 
         * @param attachment File attachment containing the file
         * @return The builder instance for method chaining
         */
        internal fun attachment(attachment: AmityMessageAttachment) = apply { this.attachment = attachment }

        /**
         * Sets the parent message ID for threading file messages.
         * 
         * @param parentId The message identifier to reply to, or null for a top-level file message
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
         * Sets the optional caption for the file message.
         * 
         * @param caption Descriptive text for the file
         * @return The builder instance for method chaining
         */
        fun caption(caption: String) = apply { this.caption = caption }

        /**
         * Creates a new [AmityFileMessageCreator] with the configured parameters.
         * 
         * @return A configured file message creator instance
         */
        fun build() = AmityFileMessageCreator(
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
     * @return Always returns [AmityMessage.DataType.FILE] for file message creators
     */
    override fun getDataType(): AmityMessage.DataType {
        // The type is fixed to FILE regardless of the attachment's contents.
        return AmityMessage.DataType.FILE
    }
    
    /**
     * Returns the data payload for the message.
     * 
     * If a non-empty caption is provided, it is included in the data payload.
     * Otherwise, returns an empty JsonObject.
     * 
     * @return JsonObject containing caption data if present, otherwise empty
     */
    override fun getData(): JsonObject {
        // A new object is built on each call, so callers can modify the result without affecting
        // later calls.
        val data = JsonObject()
        // Null and "" are treated alike, and the key is left out entirely. For example, a caption
        // of "" gives {} while "report" gives {"caption":"report"}.
        if (!caption.isNullOrEmpty()) {
            data.addProperty("caption", caption)
        }
        return data
    }
}
