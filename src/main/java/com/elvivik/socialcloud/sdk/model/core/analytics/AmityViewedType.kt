package com.elvivik.socialcloud.sdk.model.core.analytics

/**
 * Kind of item whose viewers the server records. The apiKey names it in the request path.
 */
enum class AmityViewedType(val apiKey: String) {
    POST("post");
}
