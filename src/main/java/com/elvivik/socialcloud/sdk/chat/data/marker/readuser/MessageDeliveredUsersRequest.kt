package com.elvivik.socialcloud.sdk.chat.data.marker.readuser

/**
 * Asks who has received a message. memberships keeps only users whose channel membership is one
 * of them ("member", "banned", "none"); null keeps all. limit and token page the answer.
 */
data class MessageDeliveredUsersRequest(
    val messageId: String,
    val memberships: List<String>? = null,
    val limit: Int? = null,
    val token: String? = null
)
