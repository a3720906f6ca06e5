/*
 * Describes the read-only view of a community: its identity and text, visibility and posting
 * flags, tags and metadata, counts, membership and deletion state, optional owner and avatar,
 * categories, and creation and update times.
 */
package com.elvivik.socialcloud.sdk.social.community

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.google.gson.JsonObject
import org.joda.time.DateTime

interface AmityCommunityContract {
    val communityId: String
    val channelId: String
    val userId: String
    val displayName: String
    val description: String
    val isOfficial: Boolean
    val isPublic: Boolean
    fun onlyAdminCanPost(): Boolean
    val tags: AmityTags
    val metadata: JsonObject?
    val postCount: Int
    val memberCount: Int
    val isJoined: Boolean
    val isDeleted: Boolean
    /**
     * This is nullable, so callers must handle a community that has no attached user.
     */
    val user: AmityUser?
    val avatar: AmityImage?
    val categories: List<AmityCommunityCategory>
    val createdAt: DateTime
    val updatedAt: DateTime

}
