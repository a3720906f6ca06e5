/*
 * Holds one post as a Room row and carries related objects (users, community, membership,
 * comments, child posts) that are attached through setters after loading and are never stored. The
 * getters turn those attached entities into public Amity types by running a new mapper on each
 * call, and they return null when nothing was attached. equals and hashCode use only the stored
 * columns, so two posts match whatever objects are attached to them. rawData adds properties to
 * the data object itself each time it is read, and postTarget builds the target from the
 * targetType string.
 */
package com.syvavia.ekosdk.internal

import android.text.TextUtils
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.EkoInternalUser
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.FlaggedEkoObject
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.syvavia.ekosdk.internal.entity.CommentEntity
import com.syvavia.ekosdk.internal.entity.CommunityEntity
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity
import com.syvavia.ekosdk.internal.mapper.EkoCommunityMapper
import com.syvavia.ekosdk.internal.mapper.EkoCommunityMembershipMapper
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject
import org.bson.types.ObjectId
import org.joda.time.DateTime

@Entity(tableName = "standard_post")
open class EkoStandardPost : EkoObject(), FlaggedEkoObject {

    /**
     * When no id is assigned, the default is a fresh ObjectId hex string, so each new instance
     * gets its own 24-character key.
     */
    @PrimaryKey
    var postId: String = ObjectId.get().toHexString()
    var parentPostId: String? = null
    var postedUserId: String? = null
    var sharedUserId: String? = null
    var metadata: JsonObject? = null
    var sharedCount: Int = 0
    /**
     * This field is private, yet equals, hashCode and internalToString all read it. Callers reach
     * it through getReactions.
     */
    private var reactions: AmityReactionMap? = null
    var reactionCount: Int = 0
    var commentCount: Int = 0
    var flagCount: Int = 0
    var editedAt: DateTime? = null
    var isDeleted: Boolean = false
    var targetType: String? = null
    var targetId: String? = null
    var postDataType: String? = null
    var data: JsonObject? = null
    var childPostIds: List<String> = emptyList()
    @Ignore
    var file: EkoFileEntity? = null
    @Ignore
    var myReactions: List<String> = emptyList()

    @Ignore
    private var targetUser: EkoInternalUser? = null

    @Ignore
    private var targetCommunity: CommunityEntity? = null

    @Ignore
    private var postedUser: EkoInternalUser? = null

    @Ignore
    private var sharedUser: EkoInternalUser? = null

    @Ignore
    private var postedMember: CommunityMembershipEntity? = null

    @Ignore
    private var latestComments: List<CommentEntity>? = null

    @Ignore
    private var childPosts: List<EkoStandardPost>? = null

    override fun getId(): String = postId

    /**
     * Each call builds a new mapper and maps again, so the caller gets a new AmityUser every time
     * and null when no user is attached.
     */
    fun getPostedUser(): AmityUser? = postedUser?.run { EkoUserMapper().map(this) }

    fun setPostedUser(postedUser: EkoInternalUser?) {
        this.postedUser = postedUser
    }

    /**
     * Only postTarget reads this, for the community case.
     */
    private fun getPostedMember(): AmityCommunityMember? =
            this.postedMember?.run { EkoCommunityMembershipMapper().map(this) }

    fun setPostedMember(postedMember: CommunityMembershipEntity?) {
        this.postedMember = postedMember
    }

    private fun getTargetCommunity(): AmityCommunity? = targetCommunity?.run { EkoCommunityMapper().map(this) }

    fun setTargetCommunity(communityEntity: CommunityEntity?) {
        targetCommunity = communityEntity
    }

    fun getSharedUser(): AmityUser? = sharedUser?.run { EkoUserMapper().map(this) }

    fun setSharedUser(sharedUser: EkoInternalUser?) {
        this.sharedUser = sharedUser
    }

    /**
     * Returns true only when sharedUserId is neither null nor empty. For example, both null and ""
     * give false.
     */
    fun isSharedPost(): Boolean = !TextUtils.isEmpty(sharedUserId)

    /**
     * When no map is set, a new empty map is returned but not stored, so changes made to it are
     * not kept on the post.
     */
    fun getReactions() : AmityReactionMap = reactions ?: AmityReactionMap()

    fun setReactions(reactions: AmityReactionMap?) {
        this.reactions = reactions
    }

    /**
     * Returns false every time, whatever flagCount holds.
     */
    override fun isFlaggedByMe(): Boolean {
        return false
    }

    // Writes postId and the serialized file into data before returning it
    val rawData: JsonObject?
        get() {

            // jsonObj refers to the same object as data, so the added properties stay in data and
            // later reads overwrite the same keys. When data is null the getter returns null and
            // the file is ignored.
            val jsonObj = data
            jsonObj?.run {
                addProperty("postId", postId)
                // The file is serialized only when one is attached. Otherwise any "file" property
                // already in data is left as it is.
                file?.run {
                    add("file", EkoGson.get().toJsonTree(file))
                }
            }
            return data
        }

    /**
     * Returns an empty list until setChildren is called, so callers need no null check.
     */
    fun getChildren(): List<EkoStandardPost> {
        return childPosts ?: emptyList()
    }

    fun setChildren(childPosts: List<EkoStandardPost>) {
        this.childPosts = childPosts
    }

    fun getLatestComments(): List<CommentEntity> {
        return latestComments ?: emptyList()
    }

    fun setLatestComments(latestComments: List<CommentEntity>) {
        this.latestComments = latestComments
    }

    fun setTargetUser(user: EkoInternalUser) {
        targetUser = user
    }

    private fun getTargetUser(): AmityUser? = targetUser?.run { EkoUserMapper().map(this) }

    /**
     * When targetType names a community, the target carries the mapped community and the poster's
     * membership. When it names a user, the target carries the target user. Any of these may be
     * null if it was not attached.
     */
    val postTarget: AmityPost.Target
        get() = when (AmityPost.TargetType.enumOf(targetType)) {
            AmityPost.TargetType.COMMUNITY -> AmityPost.Target.COMMUNITY(getTargetCommunity(), getPostedMember())
            AmityPost.TargetType.USER -> AmityPost.Target.USER(getTargetUser())
        }

    /**
     * Two posts are equal when all sixteen stored fields match, compared with null-safe
     * Objects.equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }
        // An object of another type makes the safe cast give null, and the elvis operator then
        // returns false.
        return (other as? EkoStandardPost)?.let {
            Objects.equal(postId, it.postId)
                    && Objects.equal(parentPostId, it.parentPostId)
                    && Objects.equal(postedUserId, it.postedUserId)
                    && Objects.equal(sharedUserId, it.sharedUserId)
                    && Objects.equal(metadata, it.metadata)
                    && Objects.equal(sharedCount, it.sharedCount)
                    && Objects.equal(reactions, it.reactions)
                    && Objects.equal(reactionCount, it.reactionCount)
                    && Objects.equal(commentCount, it.commentCount)
                    && Objects.equal(flagCount, it.flagCount)
                    && Objects.equal(editedAt, it.editedAt)
                    && Objects.equal(isDeleted, it.isDeleted)
                    && Objects.equal(targetType, it.targetType)
                    && Objects.equal(targetId, it.targetId)
                    && Objects.equal(data, it.data)
                    && Objects.equal(childPostIds, it.childPostIds)
        }
                ?: false
    }

    /**
     * Hashes the same sixteen fields that equals compares, so equal posts always get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(postId,
                parentPostId,
                postedUserId,
                sharedUserId,
                metadata,
                sharedCount,
                reactions,
                reactionCount,
                commentCount,
                flagCount,
                editedAt,
                isDeleted,
                targetType,
                targetId,
                data,
                childPostIds)
    }

    /**
     * Adds the stored fields to the helper, then hands the helper to the superclass to build the
     * string. With a null helper nothing is added here.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        toStringHelper?.apply {
            add("postId", postId)
            add("parentPostId", parentPostId)
            add("postedUserId", postedUserId)
            add("sharedUserId", sharedUserId)
            add("metadata", metadata)
            add("sharedCount", sharedCount)
            add("reactions", reactions)
            add("reactionCount", reactionCount)
            add("commentCount", commentCount)
            add("metadata", metadata)
            add("flagCount", flagCount)
            add("editedAt", editedAt)
            add("isDeleted", isDeleted)
            add("targetType", targetType)
            add("targetId", targetId)
            add("data", data)
            add("childPostIds", childPostIds)
        }
        return super.internalToString(toStringHelper)
    }
}
