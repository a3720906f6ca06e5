package com.elvivik.socialcloud.sdk.api.social.post.review

/**
 * Review state of a post. Its apiKey is also the key of the matching AmityFeedType.
 */
enum class AmityReviewStatus(val apiKey: String) {
    PUBLISHED("published"),
    REVIEWING("reviewing"),
    DECLINED("declined")
}
