package com.elvivik.socialcloud.sdk.api.chat.channel.create

import com.elvivik.socialcloud.sdk.model.chat.channel.ChannelCreateOption
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject

/**
 * Configuration class for creating community channels in Amity Social Cloud.
 *
 * [AmityCommunityChannelCreator] provides a [Builder] that produces an [AmityChannelCreator]
 * of type [AmityChannelCreator.CreationType.COMMUNITY].
 *
 * ## Key Features
 *
 * ### Community Channel Configuration
 * - **User Management**: Add multiple users as initial participants
 * - **Display Properties**: Set community channel name and avatar
 * - **Custom Metadata**: Attach JSON metadata for additional context
 * - **Tagging System**: Assign tags for categorization
 *
 * @see AmityChannelCreator
 * @see AmityLiveChannelCreator
 * @see AmityConversationChannelCreator
 */
class AmityCommunityChannelCreator {
    
    /**
     * Builder for configuring community channel creation options.
     *
     * The Builder provides a fluent interface for setting up a community channel
     * with the required display name and optional avatar, metadata, tags and users.
     *
     * @param displayName The display name of the community channel
     */
    class Builder(
        /**
         * The display name for the community channel.
         */
        private val displayName: String
    ) {
        /**
         * Only displayName is required. These fields stay null until their setters run, and
         * build() passes them to ChannelCreateOption as null.
         */
        private var avatarFileId: String? = null
        private var metadata: JsonObject? = null
        private var tags: AmityTags? = null
        private var userIds: List<String>? = null

        /**
         * Sets the avatar image for the community channel.
         *
         * Only the file id of the given image is kept.
         *
         * @param avatar The [AmityImage] to use as the community channel avatar
         * @return The builder instance for method chaining
         */
        fun avatar(avatar: AmityImage) = apply {
            // Only the file id reaches the option, not the image. Calling avatar again replaces
            // the earlier id.
            this.avatarFileId = avatar.getFileId()
        }

        /**
         * Sets custom metadata for the community channel.
         *
         * @param metadata A [JsonObject] containing custom community channel metadata
         * @return The builder instance for method chaining
         */
        fun metadata(metadata: JsonObject) = apply {
            // The caller's JsonObject is stored as given, so changes made to it before build() are
            // seen by the built option.
            this.metadata = metadata
        }

        /**
         * Sets tags for categorizing the community channel.
         *
         * @param tags An [AmityTags] object containing categorization tags
         * @return The builder instance for method chaining
         */
        fun tags(tags: AmityTags) = apply {
            // A later call replaces the earlier tags rather than merging with them.
            this.tags = tags
        }

        /**
         * Sets the initial list of users to add as members.
         *
         * @param userIds List of user IDs to add as initial members
         * @return The builder instance for method chaining
         */
        fun userIds(userIds: List<String>) = apply {
            // The list is stored as given. An empty list is passed on as empty, not as null, and a
            // later call replaces the list instead of appending to it.
            this.userIds = userIds
        }

        /**
         * Builds the community channel creator with the configured parameters.
         *
         * @return A configured [AmityChannelCreator] instance
         */
        fun build(): AmityChannelCreator = AmityChannelCreator(
            type = AmityChannelCreator.CreationType.COMMUNITY,
            option = ChannelCreateOption(
                displayName = displayName,
                avatarFileId = avatarFileId,
                metadata = metadata,
                tags = tags,
                userIds = userIds,
            )
        )
    }
}
