/*
 * Reads and saves one channel's push-notification setting through the ChannelNotificationApi
 * obtained from AmityHttpClient, returning the API's Single unchanged.
 */
package com.elvivik.socialcloud.sdk.core.data.notification.channel

import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationEventDto
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

class ChannelNotificationRemoteDataStore {

    fun getSetting(channelId: String): Single<EkoPushNotificationEventDto> = AmityHttpClient.get<ChannelNotificationApi>().getSetting(channelId = channelId)

    fun saveSetting(
            channelId: String,
            allowed: Boolean
    ): Single<JsonObject> {
        // Saving wraps the ID and flag in a NotificationSaveSettingsRequest.Channel, and the API's
        // reply comes back as a raw JsonObject, not a typed DTO.
        val request = NotificationSaveSettingsRequest.Channel(
                channelId = channelId,
                allowed = allowed
        )

        return AmityHttpClient.get<ChannelNotificationApi>().saveSetting(request)
    }

}
