/*
 * Reads and saves one community's push-notification setting through the CommunityNotificationApi
 * obtained from AmityHttpClient. Reads return EkoPushNotificationEventDto, and saves return the
 * raw JsonObject reply.
 */
package com.elvivik.socialcloud.sdk.core.data.notification.community

import com.elvivik.socialcloud.sdk.model.social.notification.AmityCommunityNotificationEvent
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationEventDto
import com.syvavia.ekosdk.internal.api.mapper.EkoCommunityNotificationEventRequestMapper
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

class CommunityNotificationRemoteDataStore {

    fun getSetting(communityId: String): Single<EkoPushNotificationEventDto> = AmityHttpClient.get<CommunityNotificationApi>().getSetting(communityId = communityId)

    fun saveSetting(
            communityId: String,
            isEnabled: Boolean,
            eventModifiers: List<AmityCommunityNotificationEvent.MODIFIER>?
    ): Single<JsonObject> {
        // Arguments are passed by position, so their order must match the Community request's
        // constructor. The nullable SDK event modifiers are converted by a new
        // EkoCommunityNotificationEventRequestMapper before sending.
        val request = NotificationSaveSettingsRequest.Community(
                communityId,
                isEnabled,
                EkoCommunityNotificationEventRequestMapper().map(eventModifiers)
        )

        return AmityHttpClient.get<CommunityNotificationApi>().saveSetting(request)
    }

}
