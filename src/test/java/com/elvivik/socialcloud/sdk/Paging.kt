package com.elvivik.socialcloud.sdk

import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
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
 * Reads a paged list the way a list view reads it: each time the last loaded item is read, the
 * next page loads, until the server gives no next page (10 s at most). Gives the size of the first
 * page and all the items.
 */
internal fun <T : Any> readPages(list: Flowable<PagingData<T>>): Pair<Int, List<T>> {
    val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val scope = CoroutineScope(main)
    val presenter = object : PagingDataPresenter<T>(main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
    }
    try {
        scope.launch { list.asFlow().collectLatest { presenter.collectFrom(it) } }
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
            if (done) return firstPage to presenter.snapshot().items.filterNotNull()
            Thread.sleep(10)
        }
        throw AssertionError("list not read to its end in 10 s: ${presenter.snapshot().items}")
    } finally {
        scope.cancel()
        main.close()
    }
}
