package com.elvivik.socialcloud.sdk.social.data.post

import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Posts over HTTP. A null query value is left out of the call, and so is an empty list; the
 * server then applies no filter of that kind. Lists are sent as repeated parameters.
 */
interface PostApi {

    /**
     * The posts of one target: a community's feed or a user's own feed.
     */
    @GET("api/v4/posts")
    fun queryPosts(
            @Query("targetType") targetType: String,
            @Query("targetId") targetId: String,
            @Query("sortBy") sortBy: String,
            @Query("isDeleted") isDeleted: Boolean?,
            @Query("feedType") feedType: String?,
            @Query("dataTypes") dataTypes: List<String>,
            @Query("tags") tags: List<String>,
            @Query("matchingOnlyParentPost") matchingOnlyParentPost: Boolean?,
            @Query("includeMixedStructure") includeMixedStructure: Boolean,
            @Query("untilAt") untilAt: String?,
            @Query("limit") limit: Int?,
            @Query("token") token: String?
    ): Single<EkoPostQueryDto>

    /**
     * A user's feed, gathered from the given feed sources.
     */
    @GET("api/v4/user-feeds/{userId}")
    fun queryUserFeed(
            @Path("userId") userId: String,
            @Query("sortBy") sortBy: String,
            @Query("isDeleted") isDeleted: Boolean?,
            @Query("feedSources") feedSources: List<String>,
            @Query("matchingOnlyParentPost") matchingOnlyParentPost: Boolean,
            @Query("dataTypes") dataTypes: List<String>,
            @Query("includeMixedStructure") includeMixedStructure: Boolean,
            @Query("untilAt") untilAt: String?,
            @Query("limit") limit: Int?,
            @Query("token") token: String?
    ): Single<EkoPostQueryDto>

    /**
     * The calling user's global feed, newest first.
     */
    @GET("api/v4/me/global-feed")
    fun queryGlobalFeed(
            @Query("dataTypes") dataTypes: List<String>,
            @Query("includeMixedStructure") includeMixedStructure: Boolean,
            @Query("limit") limit: Int?,
            @Query("token") token: String?
    ): Single<EkoPostQueryDto>

    /**
     * The same posts as the global feed, in the server's own ranking.
     */
    @GET("api/v4/me/global-feed/custom-ranking")
    fun queryCustomRankingGlobalFeed(
            @Query("dataTypes") dataTypes: List<String>,
            @Query("includeMixedStructure") includeMixedStructure: Boolean,
            @Query("limit") limit: Int?,
            @Query("token") token: String?
    ): Single<EkoPostQueryDto>
}
