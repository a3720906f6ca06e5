package com.elvivik.socialcloud.sdk.api.chat.channel.create

import com.elvivik.socialcloud.sdk.model.chat.channel.ChannelCreateOption
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject

/**
 * Configuration class for creating conversation channels in Amity Social Cloud.
 *
 * [AmityConversationChannelCreator] provides a [Builder] that produces an [AmityChannelCreator]
 * of type [AmityChannelCreator.CreationType.CONVERSATION] for a given set of users.
 *
 * ## Key Features
 *
 * ### Conversation Channel Configuration
 * - **Targeted Users**: Specify which users take part in the conversation
 * - **Display Properties**: Set conversation name and avatar
 * - **Custom Metadata**: Attach additional context data
 * - **Organization Tags**: Categorize conversations with tags
 *
 * @see AmityChannelCreator
 * @see AmityChannelCreator.CreationType.CONVERSATION
 */
class AmityConversationChannelCreator {
    
    /**
     * Builder for configuring conversation channel creation options.
     *
     * The Builder provides a fluent interface for setting up conversation channels
     * with required participants and display name and optional avatar, metadata, and tags.
     *
     * @param userIds Set of user IDs that should participate in the conversation
     * @param displayName Display name for the conversation channel
     */
    class Builder(
        /**
         * Set of user IDs that will participate in the conversation.
         */
        private val userIds: Set<String>, 
        
        /**
         * Display name for the conversation channel.
         */
        private val displayName: String,
    ) {
        /**
         * userIds and displayName are required constructor values. The rest stay null unless set.
         * Because userIds is a Set, duplicate ids are already gone when build() turns it into a
         * list, in the set's iteration order.
         */
        private var avatarFileId: String? = null
        private var metadata: JsonObject? = null
        private var tags: AmityTags? = null

        /**
         * Sets the avatar image for the conversation channel.
         *
         * Only the file id of the given image is kept.
         *
         * @param avatar The [AmityImage] to use as the conversation avatar
         * @return The builder instance for method chaining
         */
        fun avatar(avatar: AmityImage) = apply {
            // Only the image's file id is kept. Calling avatar again overwrites the previous id.
            this.avatarFileId = avatar.getFileId()
        }

        /**
         * Sets custom metadata for the conversation channel.
         *
         * @param metadata A [JsonObject] containing custom conversation metadata
         * @return The builder instance for method chaining
         */
        fun metadata(metadata: JsonObject) = apply {
            // The same JsonObject instance is held, so edits made to it before build() carry into
            // the option.
            this.metadata = metadata
        }

        /**
         * Sets tags for categorizing the conversation channel.
         *
         * @param tags An [AmityTags] object containing categorization tags
         * @return The builder instance for method chaining
         */
        fun tags(tags: AmityTags) = apply {
            // Tags are replaced, not merged, when this is called more than once.
            this.tags = tags
        }

        /**
         * Builds the conversation channel creator with the configured parameters.
         *
         * The user IDs are passed on as a list.
         *
         * @return A configured [AmityChannelCreator] instance
         */
        fun build(): AmityChannelCreator = AmityChannelCreator(
            type = AmityChannelCreator.CreationType.CONVERSATION,
            option = ChannelCreateOption(
                avatarFileId = avatarFileId,
                displayName = displayName,
                metadata = metadata,
                tags = tags,
                userIds = userIds.toList(),
            )
        )
    }
}
