package com.elvivik.socialcloud.sdk.api.social.post.query

/**
 * Where the posts of a user feed come from. Sent as its value: USER is the user's own feed,
 * COMMUNITY the posts that the user wrote in communities.
 */
enum class AmityFeedSource(val value: String) {
    USER("user"),
    COMMUNITY("community")
}
