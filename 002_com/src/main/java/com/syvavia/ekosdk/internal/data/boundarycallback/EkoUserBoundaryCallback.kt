/*
 * Loads a user search page by page over the socket. Construction fetches the first page. Each
 * later page is requested only when the last user of a loaded page passes through apply. Each
 * response stores that last user id, the next-page token and an in-flight flag in
 * userIdAndTokenMap, so the map decides when the next page may be fetched. userIdSet chains a page
 * at once if its last user was mapped before the response arrived. All requests subscribe on one
 * single-thread executor.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.arch.core.util.Function
import androidx.core.util.Pair
import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption
import com.syvavia.core.utils.requiredNotEmpty
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.UserQueryRequest
import com.github.davidmoten.rx2.RetryWhen
import com.google.android.gms.common.util.CollectionUtils
import com.google.common.collect.Maps
import com.google.common.collect.Sets
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class EkoUserBoundaryCallback(
        private val keyword: String,
        private val sortOption: AmityUserSortOption,
        val pageSize: Int,
        private val delaySubject: Subject<Boolean>
) : PagedList.BoundaryCallback<AmityUser>(),
        CompletableObserver,
        Function<AmityUser, AmityUser> {

    companion object {
        /**
         * Shared by every instance, so the query requests of all callbacks are subscribed one
         * after another on the same thread.
         */
        private val SINGLE_THREAD_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    // last user id of each loaded page -> (next page token, whether that page is being requested)
    private val userIdAndTokenMap: MutableMap<String, Pair<String?, Boolean>> = Maps.newConcurrentMap()
    /**
     * Ids of users already passed through apply; lets call chain the next page when a page's last
     * user was mapped before its response came back.
     */
    private val userIdSet: MutableSet<String> = Sets.newConcurrentHashSet()

    init {
        onFirstLoaded()
    }

    override fun onSubscribe(d: Disposable) {
        //NO OP
    }

    override fun onComplete() {
        //NO OP
    }

    override fun onError(e: Throwable) {
        // NO OP
    }

    /**
     * Only this first request sets pageSize and completes delaySubject, on success or after
     * retries fail; later pages send just the token.
     */
    fun onFirstLoaded() {
        Timber.tag(javaClass.name).i("onFirstLoaded")
        val options = UserQueryRequest.UserQueryOptions(pageSize)
        call(options)
                .doOnComplete {
                    delaySubject.onComplete()
                }
                .doOnError {
                    delaySubject.onComplete()
                }
                .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                .subscribe(this)
    }

    /**
     * Called for each user as the list maps items; returns the user unchanged and uses only the id
     * to record it and trigger loading.
     */
    override fun apply(input: AmityUser): AmityUser {
        userIdSet.add(input.userId)
        mapByUser(input.userId)

        return input
    }

    private fun mapByUser(userId: String) {
        val pair = userIdAndTokenMap[userId] ?: return
        val token = pair.first
        // Skips when the page has no next token or its next page is already in flight; after a
        // failure the flag returns to false, so the next apply of that user asks again.
        if (token.isNullOrEmpty() || pair.second == true) {
            return
        }

        val options = UserQueryRequest.UserQueryOptions()
        options.token = token
        Timber.tag(javaClass.name).i("map userId:$userId")
        call(options)
                .doOnSubscribe {
                    userIdAndTokenMap[userId] = Pair(token, true)
                }
                .doOnError {
                    userIdAndTokenMap[userId] = Pair(token, false)
                }
                .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                .subscribe(this)
    }

    private fun call(options: UserQueryRequest.UserQueryOptions): Completable {
        val request = UserQueryRequest(
                requiredNotEmpty(keyword),
                sortOption.apiKey,
                options)

        // Failures are retried up to 3 times, waiting from 1 second and growing by 1.5 times up to
        // 10 seconds; the response is then reduced to completion only.
        return EkoSocket
                .call(
                        Call.create(request, UserQueryConverter())
                )
                .doOnSuccess {
                    // Example: a page [a, b, c] with next token t2 stores c -> (t2, false);
                    // mapping c later requests t2 and marks it (t2, true).
                    val users = it.users
                    if (!CollectionUtils.isEmpty(users)) {
                        val user = users[users.size - 1]
                        val userId = user.userId
                        val token = it.token
                        userIdAndTokenMap[userId] = Pair<String?, Boolean>(token.next, false)
                        if (userIdSet.contains(user.userId)) {
                            mapByUser(user.userId)
                        }
                    }
                }
                .retryWhen(
                        RetryWhen
                                .maxRetries(3)
                                .exponentialBackoff(1, 10, TimeUnit.SECONDS, 1.5)
                                .action {
                                    Timber.tag(javaClass.name).e(it.throwable(), "an error occurred, back-off for durationMs:%s", it.durationMs())
                                }.build()
                )
                .ignoreElement()
    }
}
