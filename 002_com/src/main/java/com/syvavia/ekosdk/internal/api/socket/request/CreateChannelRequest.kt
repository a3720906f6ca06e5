package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.JsonObject

/**
 * data class representing a create channel request.
 *
 * @param type the channel type.
 * @param displayName the channel display name.
 * @param userIds the userIds.
 */
data class CreateChannelRequest (
    val type: String? = null,
    val displayName: String? = null,
    val tags: List<String>? = null,
    val avatarFileId : String? = null,
    val metadata : JsonObject? = null,
    val userIds: List<String>? = null
)
