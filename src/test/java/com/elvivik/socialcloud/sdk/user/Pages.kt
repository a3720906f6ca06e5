package com.elvivik.socialcloud.sdk.user

import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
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
 * Reads a paged user list the way a list view reads it: each time the last loaded user is read,
 * the next page loads, until the server gives no next page (10 s at most). Gives the user ids.
 */
internal fun read(users: Flowable<PagingData<AmityUser>>): List<String> {
    val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    val scope = CoroutineScope(main)
    val presenter = object : PagingDataPresenter<AmityUser>(main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<AmityUser>) {}
    }
    try {
        scope.launch { users.asFlow().collectLatest { presenter.collectFrom(it) } }
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val done = runBlocking(main) {
                val states = presenter.loadStateFlow.value ?: return@runBlocking false
                listOf(states.refresh, states.append).filterIsInstance<LoadState.Error>().firstOrNull()?.let { throw it.error }
                if (states.refresh !is LoadState.NotLoading || states.append !is LoadState.NotLoading) return@runBlocking false
                if (states.append.endOfPaginationReached) return@runBlocking true
                if (presenter.size > 0) presenter[presenter.size - 1]
                false
            }
            if (done) return presenter.snapshot().items.map { it.userId }
            Thread.sleep(10)
        }
        throw AssertionError("users not read to their end in 10 s: ${presenter.snapshot().items}")
    } finally {
        scope.cancel()
        main.close()
    }
}
