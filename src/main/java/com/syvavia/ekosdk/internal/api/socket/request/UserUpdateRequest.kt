package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.JsonObject

/**
 * Body of a user update. Null fields are left out of the JSON, so the server keeps those values.
 */
data class UserUpdateRequest(
    val userId: String,
    val displayName: String?,
    val roles: List<String>?,
    val metadata: JsonObject?,
    val avatarFileId: String?,
    val avatarCustomUrl: String?,
    val description: String?
)
