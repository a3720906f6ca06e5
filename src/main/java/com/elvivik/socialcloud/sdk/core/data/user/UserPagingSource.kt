package com.elvivik.socialcloud.sdk.core.data.user

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.await
import kotlin.coroutines.cancellation.CancellationException

/**
 * Pages users from the server with its page tokens. fetchPage asks for one page, stores what came
 * back and gives the ids of the page's users in the server's order; the page shows those users as
 * UserDatabase holds them.
 */
internal class UserPagingSource(
    private val fetchPage: (limit: Int, token: String?) -> Single<UserPage>
) : PagingSource<String, AmityUser>() {

    /**
     * next is null on the last page.
     */
    class UserPage(val userIds: List<String>, val next: String?)

    override suspend fun load(params: LoadParams<String>): LoadResult<String, AmityUser> {
        return try {
            val page = fetchPage(params.loadSize, params.key).await()
            LoadResult.Page(
                data = UserRepository().getStoredUsers(page.userIds),
                prevKey = null,
                nextKey = page.next
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Tokens lead only forward, so a refresh starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, AmityUser>): String? = null

    companion object {
        private const val PAGE_SIZE = 20

        fun pagingData(fetchPage: (limit: Int, token: String?) -> Single<UserPage>): Flowable<PagingData<AmityUser>> =
            Pager(
                config = PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false),
                pagingSourceFactory = { UserPagingSource(fetchPage) }
            ).flow.asFlowable()
    }
}
