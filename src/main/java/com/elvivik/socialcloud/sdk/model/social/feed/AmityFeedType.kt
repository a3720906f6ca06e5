package com.elvivik.socialcloud.sdk.model.social.feed

/**
 * The feed a post sits in: published, or waiting for (or refused by) review. Sent as its apiKey.
 */
enum class AmityFeedType(val apiKey: String) {
    PUBLISHED("published"),
    REVIEWING("reviewing"),
    DECLINED("declined");

    companion object {
        /**
         * An unknown or null key gives PUBLISHED.
         */
        fun enumOf(apiKey: String?): AmityFeedType =
            values().firstOrNull { it.apiKey == apiKey } ?: PUBLISHED
    }
}
