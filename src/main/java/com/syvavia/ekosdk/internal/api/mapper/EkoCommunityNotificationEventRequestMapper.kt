package com.syvavia.ekosdk.internal.api.mapper

import com.elvivik.socialcloud.sdk.model.social.notification.AmityCommunityNotificationEvent
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest

/**
 * Turns community event modifiers into the save request's shape; null stays null.
 */
class EkoCommunityNotificationEventRequestMapper {

    fun map(modifiers: List<AmityCommunityNotificationEvent.MODIFIER>?): List<NotificationSaveSettingsRequest.Modifier>? =
        modifiers?.map { NotificationSaveSettingsRequest.Modifier(it.event.eventName, it.isEnabled) }
}
