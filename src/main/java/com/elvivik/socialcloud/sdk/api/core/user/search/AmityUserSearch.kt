package com.elvivik.socialcloud.sdk.api.core.user.search

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.core.data.user.UserPagingSource
import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import io.reactivex.rxjava3.core.Flowable

/**
 * A search of the users whose display name the server matches for the keyword, ordered by
 * display name.
 */
class AmityUserSearch internal constructor(
    private val keyword: String
) {

    class Builder {
        private var keyword: String = ""

        fun keyword(keyword: String): Builder = apply {
            this.keyword = keyword
        }

        /**
         * Build [AmityUserSearch]
         */
        fun build(): AmityUserSearch = AmityUserSearch(keyword)
    }

    /**
     * Execute the search.
     *
     * @return the server's pages of matching users, in its order; each page is stored and shown
     * as stored
     */
    fun query(): Flowable<PagingData<AmityUser>> =
        UserPagingSource.pagingData { limit, token ->
            UserRemoteDataStore().getUsers(keyword, AmityUserSortOption.DISPLAYNAME.apiKey, limit, token)
                .map { UserRepository().savePage(it) }
        }
}
