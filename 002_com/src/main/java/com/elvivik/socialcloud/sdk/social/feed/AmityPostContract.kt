/*
 * Describes the read-only view of a feed post: its ids and target, its typed data, counters for
 * shares, reactions, comments and flags, the caller's own reactions, recent comments and child
 * posts, and edit, flag and deletion state with times.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import org.joda.time.DateTime

interface AmityPostContract {
    val postId: String
    /**
     * This is nullable, so a post may have no parent post id.
     */
    val parentPostId: String?
    val target: AmityPost.Target
    val dataType: AmityPost.DataType
    val data: AmityPost.Data
    val sharedCount: Int
    val reactionMap: AmityReactionMap
    val reactionCount: Int
    val commentCount: Int
    val flagCount: Int
    val myReactions: List<String>
    val latestComments: List<AmityComment>
    val children: List<AmityPost>
    val postedUser: AmityUser?
    val isEdited: Boolean
    val isFlaggedByMe: Boolean
    val isDeleted: Boolean
    /**
     * All three timestamps are nullable here, unlike the non-null times in the community contract,
     * so callers must check for missing values.
     */
    val editedAt: DateTime?
    val createdAt: DateTime?
    val updatedAt: DateTime?
}
