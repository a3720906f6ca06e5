/*
 * Retrofit declarations whose Singles send their request when subscribed, with paths relative to
 * the client's base URL. Follow actions and follow-info reads answer EkoFollowListDto. Queries and
 * block calls answer EkoFollowQueryDto, the type that FollowLocalDataStore.savePage stores.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import com.syvavia.ekosdk.internal.api.dto.EkoFollowListDto
import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's follow calls. "me" is the user that the access token names. Actions answer with
 * the statuses they changed; queries page with a token.
 */
interface FollowApi {

    /**
     * Same path as unfollow; the HTTP method alone tells the two apart.
     */
    @POST("api/v3/follow/{userId}")
    fun requestFollow(@Path("userId") userId: String): Single<EkoFollowListDto>

    @DELETE("api/v3/follow/{userId}")
    fun unfollow(@Path("userId") userId: String): Single<EkoFollowListDto>

    /**
     * userId is the user who asked to follow "me"; decline uses the same path shape.
     */
    @POST("api/v3/me/followers/{userId}/accept")
    fun acceptFollow(@Path("userId") userId: String): Single<EkoFollowListDto>

    @POST("api/v3/me/followers/{userId}/decline")
    fun declineFollow(@Path("userId") userId: String): Single<EkoFollowListDto>

    @GET("api/v3/me/follow-info")
    fun getMyFollowInfo(): Single<EkoFollowListDto>

    /**
     * The same answer type as getMyFollowInfo, for any user by id.
     */
    @GET("api/v3/users/{userId}/follow-info")
    fun getUserFollowInfo(@Path("userId") userId: String): Single<EkoFollowListDto>

    /**
     * status is always sent. Retrofit leaves out limit and token when they are null, which gives
     * the first page at the server's size.
     */
    @GET("api/v3/me/followers")
    fun queryMyFollowers(
        @Query("status") status: String,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoFollowQueryDto>

    @GET("api/v3/users/{userId}/followers")
    fun queryUserFollowers(
        @Path("userId") userId: String,
        @Query("status") status: String,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoFollowQueryDto>

    @GET("api/v3/me/followings")
    fun queryMyFollowings(
        @Query("status") status: String,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoFollowQueryDto>

    @GET("api/v3/users/{userId}/followings")
    fun queryUserFollowings(
        @Path("userId") userId: String,
        @Query("status") status: String,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoFollowQueryDto>

    /**
     * Shares its path with unblockUser (POST blocks, DELETE unblocks) and answers the query type,
     * not the follow list.
     */
    @POST("api/v3/users/{userId}/block")
    fun blockUser(@Path("userId") userId: String): Single<EkoFollowQueryDto>

    @DELETE("api/v3/users/{userId}/block")
    fun unblockUser(@Path("userId") userId: String): Single<EkoFollowQueryDto>

    /**
     * The only query here without a status filter.
     */
    @GET("api/v3/me/blocked-users")
    fun queryBlockedUsers(
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoFollowQueryDto>
}
