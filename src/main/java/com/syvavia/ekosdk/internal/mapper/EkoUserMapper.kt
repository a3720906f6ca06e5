package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.EkoInternalUser
import com.syvavia.ekosdk.internal.EkoFileEntity

/**
 * Turns a stored user into the public model. The user row keeps only the avatar's file id, so the
 * avatar image carries that id and no URL.
 */
internal class EkoUserMapper {

    fun map(user: EkoInternalUser): AmityUser {
        user.setAvatarFile(user.avatarFileId?.let { EkoFileEntity(it) })
        return AmityUser(
            userId = user.userId,
            mid = user.mid,
            displayName = user.displayName,
            roles = user.roles ?: AmityRoles(),
            permissions = user.permissions ?: AmityPermissions(),
            flagCount = user.flagCount,
            metadata = user.metadata,
            avatarFileId = user.avatarFileId,
            avatarCustomUrl = user.avatarCustomUrl,
            description = user.description,
            avatar = user.getAvatar(),
            createdAt = user.createdAt,
            updatedAt = user.updatedAt
        )
    }
}
