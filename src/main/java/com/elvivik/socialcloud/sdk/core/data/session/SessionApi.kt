/*
 * Retrofit calls that open, check and end a session. Registration sends the API key as a header
 * and answers the device's token.
 */
package com.elvivik.socialcloud.sdk.core.data.session

import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceDto
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceRequest
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface SessionApi {

    /**
     * The v5 sign-in registration; registerDeviceLegacy sends the same request type to v4.
     */
    @POST("api/v5/sessions")
    fun registerDevice(@Header("X-API-Key") apiKey: String, @Body request: RegisterDeviceRequest): Single<RegisterDeviceDto>

    @POST("api/v4/sessions")
    fun registerDeviceLegacy(@Header("X-API-Key") apiKey: String, @Body request: RegisterDeviceRequest): Single<RegisterDeviceDto>

    /**
     * Registration for visitors, who have no user id of their own.
     */
    @POST("api/v5/sessions/visitor")
    fun registerVisitorDevice(@Header("X-API-Key") apiKey: String, @Body request: RegisterDeviceRequest): Single<RegisterDeviceDto>

    /**
     * The access token that the app got for the user is the authorization; the server answers a
     * token of its own for this device.
     */
    @POST("api/v5/sessions/token")
    fun registerDeviceWithAccessToken(
        @Header("X-API-Key") apiKey: String,
        @Header("Authorization") authorization: String,
        @Body request: RegisterDeviceRequest
    ): Single<RegisterDeviceDto>

    /**
     * A non-success HTTP status makes the Completable fail.
     */
    @GET("api/v5/sessions/verify")
    fun verifyAccessToken(@Header("X-API-Key") apiKey: String): Completable

    /**
     * Sends no API key header, unlike the other calls here.
     */
    @DELETE("api/v5/sessions")
    fun revokeAccessToken(): Single<JsonObject>
}
