package com.elvivik.socialcloud.sdk.api.chat.channel.create

import com.elvivik.socialcloud.sdk.model.chat.channel.ChannelCreateOption
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject

/**
 * Configuration class for creating live channels in Amity Social Cloud.
 *
 * [AmityLiveChannelCreator] provides a [Builder] that produces an [AmityChannelCreator]
 * of type [AmityChannelCreator.CreationType.LIVE].
 *
 * ## Key Features
 *
 * ### Live Channel Configuration
 * - **User Management**: Add multiple users as participants
 * - **Display Properties**: Set live channel name and avatar
 * - **Custom Metadata**: Attach JSON metadata
 * - **Tagging System**: Assign tags for categorization
 *
 * @see AmityChannelCreator
 * @see AmityCommunityChannelCreator
 * @see AmityConversationChannelCreator
 */
class AmityLiveChannelCreator {
    
    /**
     * Builder for configuring live channel creation options.
     *
     * The Builder provides a fluent interface for setting up a live channel
     * with the required display name and optional avatar, metadata, tags and users.
     *
     * @param displayName The display name of the live channel
     */
    class Builder(
        /**
         * The display name for the live channel.
         */
        private val displayName: String
    ) {
        /**
         * Only displayName is required. Unset fields remain null and build() passes them on as
         * null.
         */
        private var avatarFileId : String? = null
        private var metadata : JsonObject? = null
        private var tags : AmityTags? = null
        private var userIds : List<String>? = null

        /**
         * Sets the avatar image for the live channel.
         *
         * Only the file id of the given image is kept.
         *
         * @param avatar The [AmityImage] to use as the live channel avatar
         * @return The builder instance for method chaining
         */
        fun avatar(avatar: AmityImage) = apply {
            // The option receives the image's file id, not the image. A second call overwrites the
            // first id.
            this.avatarFileId = avatar.getFileId()
        }

        /**
         * Sets custom metadata for the live channel.
         *
         * @param metadata A [JsonObject] containing custom live channel metadata
         * @return The builder instance for method chaining
         */
        fun metadata(metadata: JsonObject) = apply {
            // The metadata object is held by reference, so edits made to it before build() are
            // seen.
            this.metadata = metadata
        }

        /**
         * Sets tags for categorizing the live channel.
         *
         * @param tags An [AmityTags] object containing categorization tags
         * @return The builder instance for method chaining
         */
        fun tags(tags: AmityTags) = apply {
            // Calling this again replaces the earlier tags instead of combining them.
            this.tags = tags
        }

        /**
         * Sets the initial list of users to add as participants.
         *
         * @param userIds List of user IDs to add as initial participants
         * @return The builder instance for method chaining
         */
        fun userIds(userIds: List<String>) = apply {
            // The list is kept as given and replaced, not extended, by a later call. An empty list
            // stays empty rather than null.
            this.userIds = userIds
        }

        /**
         * Builds the live channel creator with the configured parameters.
         *
         * @return A configured [AmityChannelCreator] instance
         */
        fun build(): AmityChannelCreator = AmityChannelCreator(
            type = AmityChannelCreator.CreationType.LIVE,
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
