package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.data.follow.FollowLocalDataStore
import com.elvivik.socialcloud.sdk.core.data.follow.FollowRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.UserDatabase
import io.reactivex.rxjava3.core.Single

internal class GetAllBlockedUsersUseCase {

    /**
     * Stores the server's list of the current user's blocks (as many as EkoFollowDao reads), then
     * reads them back through EkoFollowDao.getBlockedUsers, which leaves out targets that are
     * deleted or not stored.
     */
    fun execute(): Single<List<AmityUser>> =
        Single.defer {
            val userId = EkoDatabase.get().accountDao().getCurrentAccountNow()?.userId
                ?: return@defer Single.error(AmityException.create("No user is logged in", null, AmityError.UNAUTHORIZED_ERROR))
            FollowRemoteDataStore().getBlockedUsers(limit = MAX_BLOCKED_USERS)
                .doOnSuccess {
                    UserRepository().persist(EkoUserListDto(it.users))
                    FollowLocalDataStore().save(it.follows)
                }
                .flatMap { UserDatabase.get().followDao().getBlockedUsers(userId) }
                .map { follows -> UserRepository().getStoredUsers(follows.map { it.targetUserId }) }
        }

    companion object {
        // EkoFollowDao.getBlockedUsers reads at most this many.
        private const val MAX_BLOCKED_USERS = 100
    }
}
