package com.elvivik.socialcloud.sdk.api.social.post.query

/**
 * Order of a user feed by creation time. Sent as its apiKey.
 */
enum class AmityUserFeedSortOption(val apiKey: String) {
    LAST_CREATED("lastCreated"),
    FIRST_CREATED("firstCreated")
}
