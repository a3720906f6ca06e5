package com.elvivik.socialcloud.sdk.model.core.user

import com.google.gson.JsonObject

/**
 * The user fields to change. A field left null is not sent, so the server keeps its value.
 */
data class UserUpdateOption(
    val displayName: String? = null,
    val roles: List<String>? = null,
    val metadata: JsonObject? = null,
    val avatarFileId: String? = null,
    val avatarCustomUrl: String? = null,
    val description: String? = null
)
