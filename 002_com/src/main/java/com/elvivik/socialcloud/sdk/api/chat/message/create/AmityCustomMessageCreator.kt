package com.elvivik.socialcloud.sdk.api.chat.message.create

import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject

/**
 * Creator for custom messages in Amity Social Cloud chat channels.
 *
 * [AmityCustomMessageCreator] extends [AmityMessageCreator] to create messages
 * whose content is an application-defined JSON object.
 * 
 * Key features include:
 * - Custom JSON data structure for application-specific message content
 * - Support for threading and replies with parent message context
 * - Tag-based categorization for custom message filtering and organization
 * 
 * @see AmityMessageCreator
 */
class AmityCustomMessageCreator private constructor(
    subChannelId: String,
    parentId: String?,
    tags: AmityTags,
    private val data: JsonObject
) : AmityMessageCreator(
    subChannelId = subChannelId,
    parentId = parentId,
    tags = tags
){
    
    /**
     * Builder class for configuring and creating [AmityCustomMessageCreator] instances.
     * 
     * Provides a fluent API for setting custom message data and properties.
     * 
     */
    class Builder {
        /**
         * subChannelId and data have internal setters and no default. Building before both are set
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var subChannelId: String
        private var parentId: String? = null
        /**
         * Unlike the other fields, the payload has no fallback. It must be supplied through data()
         * before build().
         */
        private lateinit var data: JsonObject
        /**
         * Tags default to an empty AmityTags, so they are never null.
         */
        private var tags: AmityTags = AmityTags()

        /**
         * Sets the channel ID where the custom message will be sent.
         * 
         * @param subChannelId The target channel identifier
         * @return The builder instance for method chaining
         */
        internal fun subChannelId(subChannelId: String) = apply { this.subChannelId = subChannelId }

        /**
         * Sets the custom data payload for the message.
         * 
         * @param data Custom JSON object containing the message-specific data
         * @return The builder instance for method chaining
         */
        internal fun data(data: JsonObject) = apply { this.data = data }

        /**
         * Sets the parent message ID for threading custom messages.
         * 
         * @param parentId The message identifier to reply to, or null for a top-level custom message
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
         * Creates a new [AmityCustomMessageCreator] with the configured parameters.
         * 
         * @return A configured custom message creator instance
         */
        fun build() = AmityCustomMessageCreator(
            subChannelId = subChannelId,
            parentId = parentId,
            tags = tags,
            data = data
        )
    }

    /**
     * Returns the custom data payload for the message.
     *
     * @return The JsonObject given to the builder
     */
    override fun getData(): JsonObject {
        // This returns the same instance the builder received, not a copy. Changes the caller
        // makes to that object later are seen on every call.
        return data
    }
    
    /**
     * Returns the data type classification for this message.
     * 
     * @return Always returns [AmityMessage.DataType.CUSTOM] for custom message creators
     */
    override fun getDataType(): AmityMessage.DataType {
        // The type is always CUSTOM, whatever the JSON holds.
        return AmityMessage.DataType.CUSTOM
    }
}
