/*
 * Reads and saves community-level push settings. The GET fixes level=community in its path, while
 * the POST path is shared with the user and channel levels.
 */
package com.elvivik.socialcloud.sdk.core.data.notification.community

import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationEventDto
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommunityNotificationApi {

    /**
     * communityId is added after the fixed level parameter.
     */
    @GET("api/v3/notification/setting?level=community")
    fun getSetting(@Query("communityId") communityId: String): Single<EkoPushNotificationEventDto>

    /**
     * Answers the setting as saved.
     */
    @POST("api/v3/notification/setting")
    fun saveSetting(@Body request: NotificationSaveSettingsRequest.Community): Single<JsonObject>
}
