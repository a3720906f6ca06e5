/*
 * Forwards follow operations to the FollowApi obtained from AmityHttpClient: requesting, removing,
 * accepting and declining follows, reading follow info, querying follower, following and blocked
 * lists, and blocking and unblocking. The class holds no state. Every method looks the API up at
 * call time and returns its Single unchanged, with no mapping, caching or error handling, so
 * callers subscribe and handle failures themselves. Follow actions and info reads yield
 * EkoFollowListDto, while list queries and block changes yield EkoFollowQueryDto.
 */
package com.elvivik.socialcloud.sdk.core.data.follow

import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoFollowListDto
import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto
import io.reactivex.rxjava3.core.Single

class FollowRemoteDataStore {

    fun requestFollow(userId: String): Single<EkoFollowListDto> = AmityHttpClient.get<FollowApi>().requestFollow(userId)

    fun unfollow(userId: String): Single<EkoFollowListDto> = AmityHttpClient.get<FollowApi>().unfollow(userId)

    fun acceptFollow(userId: String): Single<EkoFollowListDto> = AmityHttpClient.get<FollowApi>().acceptFollow(userId)

    fun declineFollow(userId: String): Single<EkoFollowListDto> = AmityHttpClient.get<FollowApi>().declineFollow(userId)

    fun getMyFollowInfo(): Single<EkoFollowListDto> = AmityHttpClient.get<FollowApi>().getMyFollowInfo()

    fun getUserFollowInfo(userId: String): Single<EkoFollowListDto> = AmityHttpClient.get<FollowApi>().getUserFollowInfo(userId)

    /**
     * The filter enum is sent as its apiKey rather than as the enum itself. limit and token are
     * passed through unchanged and are null when omitted, so the API decides their defaults.
     */
    fun getMyFollowers(
            filter: AmityFollowStatusFilter,
            limit: Int? = null,
            token: String? = null
    ): Single<EkoFollowQueryDto> = AmityHttpClient.get<FollowApi>().queryMyFollowers(filter.apiKey, limit, token)

    fun getUserFollowers(
            userId: String,
            filter: AmityFollowStatusFilter,
            limit: Int? = null,
            token: String? = null
    ): Single<EkoFollowQueryDto> = AmityHttpClient.get<FollowApi>().queryUserFollowers(userId, filter.apiKey, limit, token)

    fun getMyFollowings(
            filter: AmityFollowStatusFilter,
            limit: Int? = null,
            token: String? = null
    ): Single<EkoFollowQueryDto> = AmityHttpClient.get<FollowApi>().queryMyFollowings(filter.apiKey, limit, token)

    fun getUserFollowings(
            userId: String,
            filter: AmityFollowStatusFilter,
            limit: Int? = null,
            token: String? = null
    ): Single<EkoFollowQueryDto> = AmityHttpClient.get<FollowApi>().queryUserFollowings(userId, filter.apiKey, limit, token)

    /**
     * Unlike the follow actions above, blocking and unblocking return EkoFollowQueryDto rather
     * than EkoFollowListDto.
     */
    fun blockUser(userId: String): Single<EkoFollowQueryDto> = AmityHttpClient.get<FollowApi>().blockUser(userId)

    fun unblockUser(userId: String): Single<EkoFollowQueryDto> = AmityHttpClient.get<FollowApi>().unblockUser(userId)

    /**
     * Takes no filter or user ID: only limit and token, both null by default, reach the API.
     */
    fun getBlockedUsers(
            limit: Int? = null,
            token: String? = null
    ): Single<EkoFollowQueryDto> = AmityHttpClient.get<FollowApi>().queryBlockedUsers(limit, token)

}
