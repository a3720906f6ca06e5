/*
 * Retrofit calls for presence: the network's settings, the user's own setting, heartbeats, and
 * lookups of who is online. Each Single sends its request when subscribed.
 */
package com.elvivik.socialcloud.sdk.core.data.presence

import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.dto.PresenceSettingDto
import com.syvavia.ekosdk.internal.api.dto.PresenceUserSettingDto
import com.syvavia.ekosdk.internal.api.dto.UserPresenceListDto
import com.syvavia.ekosdk.internal.api.socket.request.PresenceUserSettingUpdateRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface PresenceApi {

    @GET("api/v3/presence/settings")
    fun getPresenceSetting(): Single<PresenceSettingDto>

    /**
     * PUT to the settings/me path; answers the user's setting as the server holds it after the
     * update.
     */
    @PUT("api/v3/presence/settings/me")
    fun updatePresenceUserSetting(@Body request: PresenceUserSettingUpdateRequest): Single<PresenceUserSettingDto>

    /**
     * Sends no body, and its JsonObject answer carries nothing that the types here use.
     */
    @POST("api/v3/presence/heartbeat")
    fun sendPresenceHeartbeat(): Single<JsonObject>

    /**
     * Each id is sent as its own userIds parameter.
     */
    @GET("api/v3/presence/users")
    fun getUserPresence(@Query("userIds") userIds: List<String>): Single<UserPresenceListDto>

    /**
     * Takes no paging or filter parameters, unlike getUserPresence, which names the users.
     */
    @GET("api/v3/presence/online-users")
    fun getOnlineUsers(): Single<UserPresenceListDto>

    /**
     * Answers {"count": n}.
     */
    @GET("api/v3/presence/online-users/count")
    fun getOnlineUsersCount(): Single<JsonObject>
}
