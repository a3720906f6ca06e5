package com.elvivik.socialcloud.sdk.api.core.user.query

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.core.data.user.UserPagingSource
import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import io.reactivex.rxjava3.core.Flowable

/**
 * A query of all the users that the server holds, in the chosen order.
 */
class AmityUserQuery internal constructor(
    private val sortOption: AmityUserSortOption
) {

    class Builder {
        private var sortOption: AmityUserSortOption = AmityUserSortOption.DISPLAYNAME

        fun sortBy(sortOption: AmityUserSortOption): Builder = apply {
            this.sortOption = sortOption
        }

        /**
         * Build [AmityUserQuery]
         */
        fun build(): AmityUserQuery = AmityUserQuery(sortOption)
    }

    /**
     * Execute the query.
     *
     * @return the server's pages of users, in its order; each page is stored and shown as stored
     */
    fun query(): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            UserRemoteDataStore().getUsers(null, sortOption.apiKey, limit, token)
                .map { UserRepository().savePage(it) }
        }
}
