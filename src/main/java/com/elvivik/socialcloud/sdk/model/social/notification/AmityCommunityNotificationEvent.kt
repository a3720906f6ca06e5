package com.elvivik.socialcloud.sdk.model.social.notification

/**
 * A community event that can be pushed to its members; eventName is the name the server knows it
 * by.
 */
enum class AmityCommunityNotificationEvent(val eventName: String) {
    POST_CREATED("post.created"),
    POST_REACTED("post.reacted"),
    COMMENT_CREATED("comment.created"),
    COMMENT_REPLIED("comment.replied"),
    COMMENT_REACTED("comment.reacted");

    /**
     * Turns the push for one event on or off; events that no modifier names keep their setting.
     */
    data class MODIFIER(val event: AmityCommunityNotificationEvent, val isEnabled: Boolean)
}
