/*
 * Builds a paged user stream from a new UserRepository, ordered by the given sort option and
 * searched by an optional keyword.
 */
package com.syvavia.ekosdk.internal.usecase.user

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption
import com.syvavia.core.utils.requiredNonNull
import com.syvavia.ekosdk.internal.repository.user.UserRepository
import io.reactivex.Flowable

internal class GetUserCollectionUseCase {

    /**
     * Because keyword has a default but sortBy does not, callers who omit keyword must pass sortBy
     * by name.
     */
    fun execute(keyword: String? = null, sortBy: AmityUserSortOption): Flowable<PagedList<AmityUser>> =
        UserRepository().getUserCollection(keyword.requiredNonNull(), sortBy)

}
