package com.syvavia.ekosdk.internal.api.mapper

import com.elvivik.socialcloud.sdk.model.core.notification.AmityUserNotificationModule
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest

/**
 * Turns user module modifiers into the save request's shape; null stays null.
 */
class EkoNotificationModuleRequestMapper {

    fun map(modifiers: List<AmityUserNotificationModule.MODIFIER>?): List<NotificationSaveSettingsRequest.Modifier>? =
        modifiers?.map { NotificationSaveSettingsRequest.Modifier(it.module.moduleName, it.isEnabled) }
}
