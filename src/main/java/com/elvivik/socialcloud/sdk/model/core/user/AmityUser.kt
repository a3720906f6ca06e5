package com.elvivik.socialcloud.sdk.model.core.user

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A user as the SDK stored it from the server. mid is the server's own id of the user.
 */
data class AmityUser(
    val userId: String,
    val mid: String? = null,
    val displayName: String? = null,
    val roles: AmityRoles = AmityRoles(),
    val permissions: AmityPermissions = AmityPermissions(),
    val flagCount: Int = 0,
    val metadata: JsonObject? = null,
    val avatarFileId: String? = null,
    val avatarCustomUrl: String? = null,
    val description: String? = null,
    val avatar: AmityImage? = null,
    val createdAt: DateTime? = null,
    val updatedAt: DateTime? = null
)
