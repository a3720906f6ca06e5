package com.elvivik.socialcloud.sdk.model.core.notification

/**
 * A part of the network whose pushes a user can turn on or off; moduleName is the name the server
 * knows it by.
 */
enum class AmityUserNotificationModule(val moduleName: String) {
    CHAT("chat"),
    SOCIAL("social"),
    VIDEO_STREAMING("video-streaming");

    /**
     * Turns the pushes of one module on or off; modules that no modifier names keep their setting.
     */
    data class MODIFIER(val module: AmityUserNotificationModule, val isEnabled: Boolean)
}
