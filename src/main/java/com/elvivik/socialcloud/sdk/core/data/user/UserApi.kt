package com.elvivik.socialcloud.sdk.core.data.user

import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto
import com.syvavia.ekosdk.internal.api.socket.request.UserUpdateRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's user calls. Every answer but isFlaggedByMe carries the users concerned.
 */
interface UserApi {

    @PUT("api/v3/users")
    fun updateUser(@Body request: UserUpdateRequest): Single<EkoUserListDto>

    /**
     * Users whose display name starts with the keyword (all users for an empty one), a page at a
     * time in the sortBy order.
     */
    @GET("api/v3/users")
    fun queryUsers(
        @Query("keyword") keyword: String,
        @Query("sortBy") sortBy: String?,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoUserListDto>

    @GET("api/v3/users/list")
    fun getUserByIds(@Query("userIds") userIds: List<String>): Single<EkoUserListDto>

    @GET("api/v3/users/{userId}")
    fun getUser(@Path("userId") userId: String): Single<EkoUserListDto>

    @POST("api/v3/users/{userId}/flag")
    fun flagUser(@Path("userId") userId: String): Single<EkoUserListDto>

    @DELETE("api/v3/users/{userId}/flag")
    fun unflagUser(@Path("userId") userId: String): Single<EkoUserListDto>

    /**
     * Answers {"isFlaggedByMe": true|false}.
     */
    @GET("api/v3/users/{userId}/flag")
    fun isFlaggedByMe(@Path("userId") userId: String): Single<JsonObject>

    /**
     * The users whom the server recorded as having viewed the item, the latest viewer first.
     */
    @GET("api/v3/views/{viewedType}/{viewedId}/users")
    fun getViewedUsers(
        @Path("viewedType") viewedType: String,
        @Path("viewedId") viewedId: String,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoUserListDto>
}
