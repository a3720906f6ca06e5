/*
 * Removes a device's push registrations through the api/v1 path; the caller builds the JSON body.
 */
package com.elvivik.socialcloud.sdk.core.data.notification.device

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceNotificationApi {

    @POST("api/v1/notification/unregister")
    fun unregisterAll(@Body request: JsonObject): Single<JsonObject>
}
