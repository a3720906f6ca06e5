/*
 * Reads and saves user-level push settings on the POST path that the channel and community levels
 * also use.
 */
package com.elvivik.socialcloud.sdk.core.data.notification.user

import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationModuleDto
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserNotificationApi {

    /**
     * Takes no id, unlike the channel and community reads, and answers a module-level DTO.
     */
    @GET("api/v3/notification/setting?level=user")
    fun getSetting(): Single<EkoPushNotificationModuleDto>

    /**
     * Answers the setting as saved.
     */
    @POST("api/v3/notification/setting")
    fun saveSetting(@Body request: NotificationSaveSettingsRequest.User): Single<JsonObject>
}
