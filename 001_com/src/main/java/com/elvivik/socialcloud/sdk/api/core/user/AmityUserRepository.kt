package com.elvivik.socialcloud.sdk.api.core.user

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.api.core.follow.AmityRelationShip
import com.elvivik.socialcloud.sdk.api.core.user.query.AmityUserQuery
import com.elvivik.socialcloud.sdk.api.core.user.search.AmityUserSearch
import com.elvivik.socialcloud.sdk.core.domain.user.UserGetByIdsUseCase
import com.elvivik.socialcloud.sdk.model.core.analytics.AmityViewedType
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.internal.usecase.user.FlagUserUseCase
import com.syvavia.ekosdk.internal.usecase.user.GetAllBlockedUsersUseCase
import com.syvavia.ekosdk.internal.usecase.user.GetBlockedUsersPagingDataUseCase
import com.syvavia.ekosdk.internal.usecase.user.GetViewedUsersPagingDataUseCase
import com.syvavia.ekosdk.internal.usecase.user.UnFlagUserUseCase
import com.syvavia.ekosdk.internal.usecase.user.UserLiveObjectUseCase

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * The AmityUserRepository is an entry point that will allow you to access to the User process.
 */
class AmityUserRepository internal constructor() {

    /**
     * Creates an [AmityUserQuery] to getting the list of User
     */
    fun getUsers(): AmityUserQuery.Builder =
        AmityUserQuery.Builder()

    /**
     * Creates an [AmityUserSearch] to search for the list of User.
     *
     * @param keyword the keyword of User to search
     */
    fun searchUsers(keyword: String): AmityUserSearch.Builder =
        AmityUserSearch.Builder().keyword(keyword)

    /**
     * A new UserLiveObjectUseCase is made on every call, and the repository keeps no state of its
     * own, so calls share nothing here.
     */
    fun getUser(userId: String): Flowable<AmityUser> =
        UserLiveObjectUseCase().execute(userId)

    /**
     * Ids arrive as a Set, so duplicates are already merged and no caller order is carried into
     * the lookup.
     */
    fun getUserByIds(userIds: Set<String>): Flowable<List<AmityUser>> =
        UserGetByIdsUseCase().execute(userIds)

    /*
     * flag the user with given user id
     *
     * @param userId the user id to be flagged
     */
    fun flagUser(userId : String): Completable =
        FlagUserUseCase().execute(userId)

    /*
     * unflag the user with given user id
     *
     * @param userId the user id to be unflagged
     */
    fun unflagUser(userId : String): Completable =
        UnFlagUserUseCase().execute(userId)

    /**
     * Retrieves a paginated list of [AmityUser] objects that the current logged-in user has blocked.
     *
     * @return A [Flowable] emitting a [PagingData] of [AmityUser] objects that can be observed
     * for updates to the blocked user list.
     */
    fun getBlockedUsers(): Flowable<PagingData<AmityUser>> =
        GetBlockedUsersPagingDataUseCase().execute()

    /**
     * Retrieves the complete list of [AmityUser] objects that the current user has blocked.
     *
     * @return A [Single] emitting a [List] of [AmityUser] objects that are blocked.
     */
    fun getAllBlockedUsers(): Single<List<AmityUser>> =
        GetAllBlockedUsersUseCase().execute()

    /**
     * Returns a fresh AmityRelationShip on every call; nothing is cached on the repository.
     */
    fun relationship(): AmityRelationShip =
        AmityRelationShip()

    /**
     * Both viewedType and viewedId are passed on together, so the same id under a different viewed
     * type is a separate query.
     */
    fun getReachedUsers(viewedType: AmityViewedType, viewedId: String): Flowable<PagingData<AmityUser>> =
        GetViewedUsersPagingDataUseCase().execute(viewedType, viewedId)

}
