/*
 * Reads and saves the user-level push-notification setting, which takes no channel or community
 * ID, through the UserNotificationApi obtained from AmityHttpClient.
 */
package com.elvivik.socialcloud.sdk.core.data.notification.user

import com.elvivik.socialcloud.sdk.model.core.notification.AmityUserNotificationModule
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationModuleDto
import com.syvavia.ekosdk.internal.api.mapper.EkoNotificationModuleRequestMapper
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

class UserNotificationRemoteDataStore {

    fun getSetting(): Single<EkoPushNotificationModuleDto> = AmityHttpClient.get<UserNotificationApi>().getSetting()

    fun saveSetting(
            isEnabled: Boolean,
            moduleModifiers: List<AmityUserNotificationModule.MODIFIER>? = null
    ): Single<JsonObject> {
        // moduleModifiers defaults to null, so a save given only isEnabled still passes null
        // through a new EkoNotificationModuleRequestMapper. The flag is sent as allowed.
        val request = NotificationSaveSettingsRequest.User(
                allowed = isEnabled,
                moduleModifiers = EkoNotificationModuleRequestMapper().map(moduleModifiers)
        )

        return AmityHttpClient.get<UserNotificationApi>().saveSetting(request)
    }

}
