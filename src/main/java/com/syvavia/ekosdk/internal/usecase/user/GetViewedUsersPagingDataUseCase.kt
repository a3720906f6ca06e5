package com.syvavia.ekosdk.internal.usecase.user

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.core.data.user.UserApi
import com.elvivik.socialcloud.sdk.core.data.user.UserPagingSource
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.model.core.analytics.AmityViewedType
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import io.reactivex.rxjava3.core.Flowable

internal class GetViewedUsersPagingDataUseCase {

    /**
     * The server's pages of users recorded as having viewed the item, the latest viewer first;
     * each page is stored and shown as stored.
     */
    fun execute(viewedType: AmityViewedType, viewedId: String): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            AmityHttpClient.get<UserApi>().getViewedUsers(viewedType.apiKey, viewedId, limit, token)
                .map { UserRepository().savePage(it) }
        }
}
