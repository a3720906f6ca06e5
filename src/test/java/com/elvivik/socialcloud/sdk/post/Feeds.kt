package com.elvivik.socialcloud.sdk.post

import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.social.data.post.PostApi
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto
import com.syvavia.ekosdk.internal.api.http.request.CreatePostRequest
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executors

/**
 * Posts put into the stand-in as the logged-in user, and feeds read the way a list reads them.
 */
internal object Feeds {

    fun post(target: String, dataType: String = "text", tags: List<String> = emptyList(),
             parent: EkoPostDto? = null, feedType: String? = null): EkoPostDto {
        val (targetType, targetId) = target.split('/')
        return AmityHttpClient.get(PostApi::class).createPost(
            CreatePostRequest(targetType, targetId, dataType, tags = tags, parentPostId = parent?.postId, feedType = feedType)
        ).blockingGet()
    }

    fun ids(feed: Flowable<PagingData<AmityPost>>): List<String> = read(feed).second

    /**
     * The size of the first page, and the ids of all posts: each time the last loaded post is
     * read, the next page loads, until the server gives no next page (10 s at most).
     */
    fun read(feed: Flowable<PagingData<AmityPost>>): Pair<Int, List<String>> {
        val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val scope = CoroutineScope(main)
        val presenter = object : PagingDataPresenter<AmityPost>(main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<AmityPost>) {}
        }
        try {
            scope.launch { feed.asFlow().collectLatest { presenter.collectFrom(it) } }
            var firstPage = -1
            val deadline = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < deadline) {
                val done = runBlocking(main) {
                    val states = presenter.loadStateFlow.value ?: return@runBlocking false
                    listOf(states.refresh, states.append).filterIsInstance<LoadState.Error>().firstOrNull()?.let { throw it.error }
                    val idle = states.refresh is LoadState.NotLoading && states.append is LoadState.NotLoading
                    if (!idle || (presenter.size == 0 && !states.append.endOfPaginationReached)) return@runBlocking false
                    if (firstPage < 0) firstPage = presenter.size
                    if (states.append.endOfPaginationReached) return@runBlocking true
                    presenter[presenter.size - 1]
                    false
                }
                if (done) return firstPage to presenter.snapshot().items.map { it.postId }
                Thread.sleep(10)
            }
            throw AssertionError("feed not read to its end in 10 s: ${presenter.snapshot().items}")
        } finally {
            scope.cancel()
            main.close()
        }
    }
}
