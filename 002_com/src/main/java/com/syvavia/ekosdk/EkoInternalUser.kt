/*
 * Stores a user as a Room row in the "user" table, keyed by userId. The avatar file is not
 * persisted: a caller must attach it with setAvatarFile before getAvatar can return an image.
 * Equality, hashing and the debug string all use the same persisted fields, which exclude mid and
 * the attached file.
 */
package com.syvavia.ekosdk

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.mapper.AmityFilePropertiesMapper
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject
import org.bson.types.ObjectId

/**
 * Since userId defaults to a fresh ObjectId hex string, a user built without an id still gets a
 * unique primary key.
 */
@Entity(tableName = "user")
internal class EkoInternalUser constructor(
    @PrimaryKey
    var userId: String = ObjectId.get().toHexString(),
    var mid: String? = null,
    var displayName: String? = null,
    var roles: AmityRoles? = null,
    var permissions: AmityPermissions? = null,
    var flagCount: Int = 0,
    var metadata: JsonObject? = null,
    var avatarFileId: String? = null,
    var avatarCustomUrl: String? = null,
    var description: String? = null
) : EkoObject() {

    /**
     * Room ignores this field, so a user loaded from the database has it null until setAvatarFile
     * is called.
     */
    @Ignore
    private var avatarFile: EkoFileEntity? = null

    fun setAvatarFile(avatarFile: EkoFileEntity?) {
        this.avatarFile = avatarFile
    }

    /**
     * Maps the attached file to file properties and wraps them in an image; it returns null
     * whenever the mapper yields no properties.
     */
    fun getAvatar(): AmityImage? {
        val fileProperties = AmityFilePropertiesMapper().map(avatarFile)
        if (fileProperties != null) {
            return AmityImage(fileProperties)
        }
        return null
    }

    override fun getId(): String {
        return userId
    }

    /**
     * Users of the same class are equal when every persisted field except mid matches; the
     * attached avatar file is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true

        return if (other.javaClass != javaClass) {
            false
        } else Objects.equal(userId, (other as EkoInternalUser).userId)
                && Objects.equal(displayName, other.displayName)
                && Objects.equal(roles, other.roles)
                && Objects.equal(permissions, other.permissions)
                && Objects.equal(flagCount, other.flagCount)
                && Objects.equal(metadata, other.metadata)
                && Objects.equal(avatarFileId, other.avatarFileId)
                && Objects.equal(avatarCustomUrl, other.avatarCustomUrl)
                && Objects.equal(description, other.description)
    }

    /**
     * Hashes exactly the fields that equals compares, so equal users always have equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(
            userId,
            displayName,
            roles,
            permissions,
            flagCount,
            metadata,
            avatarFileId,
            avatarCustomUrl,
            description
        )
    }

    /**
     * Appends this class's fields first, then lets the superclass add its own fields and build the
     * final string.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        toStringHelper
            .add("userId", userId)
            .add("displayName", displayName)
            .add("roles", roles)
            .add("permissions", permissions)
            .add("flagCount", flagCount)
            .add("metadata", metadata)
            .add("avatarFileId", avatarFileId)
            .add("avatarCustomUrl", avatarCustomUrl)
            .add("description", description)
        return super.internalToString(toStringHelper)
    }
}
