package com.elvivik.socialcloud.sdk.api.social.post.query

/**
 * Order of a community feed by creation time. Sent as its apiKey.
 */
enum class AmityCommunityFeedSortOption(val apiKey: String) {
    LAST_CREATED("lastCreated"),
    FIRST_CREATED("firstCreated")
}
