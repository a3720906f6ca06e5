package com.elvivik.socialcloud.sdk.api.core.follow

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.core.data.follow.FollowLocalDataStore
import com.elvivik.socialcloud.sdk.core.data.follow.FollowRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserPagingSource
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.internal.api.dto.EkoFollowCountDto
import com.syvavia.ekosdk.internal.api.dto.EkoFollowListDto
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * The follow operations of the current user. Each one calls FollowRemoteDataStore and saves the
 * follow statuses that come back into user_follow, where EkoFollowDao reads them.
 */
class AmityRelationShip internal constructor() {

    /**
     * Asks to follow the user; the status stays pending until the user accepts.
     */
    fun follow(userId: String): Completable =
        save(FollowRemoteDataStore().requestFollow(userId))

    /**
     * Ends a follow or withdraws a follow request.
     */
    fun unfollow(userId: String): Completable =
        save(FollowRemoteDataStore().unfollow(userId))

    /**
     * Accepts the user's request to follow the current user.
     */
    fun acceptFollower(userId: String): Completable =
        save(FollowRemoteDataStore().acceptFollow(userId))

    /**
     * Declines the user's request to follow the current user, or removes the user as a follower.
     */
    fun declineFollower(userId: String): Completable =
        save(FollowRemoteDataStore().declineFollow(userId))

    fun blockUser(userId: String): Completable =
        FollowRemoteDataStore().blockUser(userId)
            .doOnSuccess { FollowLocalDataStore().save(it.follows) }
            .ignoreElement()

    fun unblockUser(userId: String): Completable =
        FollowRemoteDataStore().unblockUser(userId)
            .doOnSuccess { FollowLocalDataStore().save(it.follows) }
            .ignoreElement()

    /**
     * The current user's follower, following and pending-request counts.
     */
    fun getMyFollowInfo(): Single<EkoFollowCountDto> =
        FollowRemoteDataStore().getMyFollowInfo()
            .doOnSuccess { FollowLocalDataStore().save(it.follows) }
            .map { it.followCounts.first() }

    /**
     * The user's counts; the current user's follow status towards the user is saved as well.
     */
    fun getFollowInfo(userId: String): Single<EkoFollowCountDto> =
        FollowRemoteDataStore().getUserFollowInfo(userId)
            .doOnSuccess { FollowLocalDataStore().save(it.follows) }
            .map { dto -> dto.followCounts.first { it.userId == userId } }

    fun getMyFollowers(filter: AmityFollowStatusFilter = AmityFollowStatusFilter.ALL): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            FollowRemoteDataStore().getMyFollowers(filter, limit, token)
                .map { dto -> FollowLocalDataStore().savePage(dto) { it.sourceUserId } }
        }

    fun getFollowers(
        userId: String,
        filter: AmityFollowStatusFilter = AmityFollowStatusFilter.ALL
    ): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            FollowRemoteDataStore().getUserFollowers(userId, filter, limit, token)
                .map { dto -> FollowLocalDataStore().savePage(dto) { it.sourceUserId } }
        }

    fun getMyFollowings(filter: AmityFollowStatusFilter = AmityFollowStatusFilter.ALL): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            FollowRemoteDataStore().getMyFollowings(filter, limit, token)
                .map { dto -> FollowLocalDataStore().savePage(dto) { it.targetUserId } }
        }

    fun getFollowings(
        userId: String,
        filter: AmityFollowStatusFilter = AmityFollowStatusFilter.ALL
    ): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            FollowRemoteDataStore().getUserFollowings(userId, filter, limit, token)
                .map { dto -> FollowLocalDataStore().savePage(dto) { it.targetUserId } }
        }

    private fun save(call: Single<EkoFollowListDto>): Completable =
        call.doOnSuccess { FollowLocalDataStore().save(it.follows) }.ignoreElement()
}
