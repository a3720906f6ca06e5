package com.elvivik.socialcloud.sdk.model.core.follow

/**
 * Which follow statuses a follower or following query returns; sent as its apiKey.
 */
enum class AmityFollowStatusFilter(val apiKey: String) {
    ALL("all"),
    ACCEPTED("accepted"),
    PENDING("pending");
}
