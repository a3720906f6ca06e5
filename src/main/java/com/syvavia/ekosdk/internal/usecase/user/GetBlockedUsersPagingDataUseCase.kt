package com.syvavia.ekosdk.internal.usecase.user

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.core.data.follow.FollowLocalDataStore
import com.elvivik.socialcloud.sdk.core.data.follow.FollowRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserPagingSource
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import io.reactivex.rxjava3.core.Flowable

internal class GetBlockedUsersPagingDataUseCase {

    /**
     * The server's pages of users that the current user blocked; their users and block statuses
     * are stored. Deleted users are left out.
     */
    fun execute(): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            FollowRemoteDataStore().getBlockedUsers(limit, token)
                .map { dto -> FollowLocalDataStore().savePage(dto) { it.targetUserId } }
        }
}
