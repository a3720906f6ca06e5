package com.elvivik.socialcloud.sdk.chat.data.marker.readuser

/**
 * Asks who has read a message. memberships keeps only users whose channel membership is one of
 * them ("member", "banned", "none"); null keeps all. limit and token page the answer.
 */
data class MessageReadUsersRequest(
    val messageId: String,
    val memberships: List<String>? = null,
    val limit: Int? = null,
    val token: String? = null
)
