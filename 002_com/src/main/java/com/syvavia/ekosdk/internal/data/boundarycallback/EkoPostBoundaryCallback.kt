/*
 * Pages a post feed from the socket for a paged list. Building the callback requests the first
 * page. The next-page token of each page is saved under the id of its last post that passes the
 * deleted filter. When apply meets that post, or has already met it, the next page is requested
 * once. A page whose posts are all filtered out is skipped by fetching the page after it straight
 * away. Requests subscribe on one thread shared by all instances and retry with backoff.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.core.utils.getCurrentClassAndMethodNames
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ResponseConverter
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.github.davidmoten.rx2.RetryWhen
import com.github.davidmoten.rx2.RetryWhen.ErrorAndDuration
import com.google.common.collect.Maps
import com.google.common.collect.Sets
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal abstract class EkoPostBoundaryCallback(
        val id: String = "",
        val sortOption: String = "",
        val isDeleted: Boolean? = null,
        pageSize: Int,
        val delaySubject: Subject<Boolean>) : EkoBoundaryCallback<AmityPost>(pageSize), Function<AmityPost, AmityPost> {

    // Next-page token keyed by the last post of a page, and whether that page is being loaded
    internal val mapPostIdAndToken: MutableMap<String, androidx.core.util.Pair<String, Boolean>> = Maps.newConcurrentMap()
    /**
     * Ids already passed through apply. A token that arrives later for one of these ids starts the
     * next page at once instead of waiting for another read.
     */
    private val setOfPostId: MutableSet<String> = Sets.newConcurrentHashSet()

    /**
     * getPostRequest is called during this init, before subclass property initializers run. Its
     * implementation can rely only on the values passed to this constructor.
     */
    init {
        onFirstLoaded()
    }

    abstract fun getPostRequest(id: String, sortOption: String, isDeleted: Boolean? = null, options: FeedQueryOptions): SocketRequest
    abstract fun getPostConverter(): ResponseConverter<EkoPostQueryDto>
    override fun onItemAtFrontLoaded(itemAtFront: AmityPost) {}
    override fun onItemAtEndLoaded(itemAtEnd: AmityPost) {}
    open fun onZeroItemsLoaded() {}

    companion object {
        /**
         * Subscriptions from every instance of this class run on this single thread.
         */
        private val SINGLE_THREAD_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    /**
     * delaySubject completes whether the first page succeeds or finally fails after its retries,
     * so whatever waits on it is released either way.
     */
    override fun onFirstLoaded() {
        Timber.tag(getCurrentClassAndMethodNames()).i("onFirstLoaded")
        val options = FeedQueryOptions(pageSize)
        this.call(options)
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
     * Runs for each post the list reads. Recording the id and checking for a stored token lets the
     * next page load once the list reaches the post that ends a page.
     */
    override fun apply(input: AmityPost): AmityPost {
        setOfPostId.add(input.postId)
        mapByPost(input.postId)
        return input
    }

    /**
     * Skips when there is no token or the page is already loading. Example: a page ending in post
     * p with next token t stores p -> (t, false). Reading p sets (t, true) on subscribe. An error
     * resets it to false so that a later read retries, while success leaves it true so the page is
     * never requested twice.
     */
    private fun mapByPost(postId: String) {
        mapPostIdAndToken[postId]?.let { pair ->
            if (pair.first.isNullOrEmpty() || pair.second == true) return
            Timber.tag(getCurrentClassAndMethodNames()).i("map postId:" + postId)
            val nextOptions = FeedQueryOptions(token = pair.first)
            call(nextOptions)
                    .doOnSubscribe {
                        mapPostIdAndToken[postId] = androidx.core.util.Pair.create(pair.first, true)
                    }
                    .doOnError {
                        mapPostIdAndToken[postId] = androidx.core.util.Pair.create(pair.first, false)
                    }
                    .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                    .subscribe(this)
        }
    }

    /**
     * Reduces the response to completion. Before that, up to 3 retries run with exponential
     * backoff starting at 1 second, growing by 1.5 and capped at 10 seconds.
     */
    private fun call(options: FeedQueryOptions): Completable {
        return EkoSocket.call(Call.create(this.getPostRequest(id, sortOption, options = options), getPostConverter()))
                .doOnSuccess { dto ->
                    val postDtos = dto.posts
                    if (!postDtos.isNullOrEmpty()) {
                        // Posts are filtered by their deleted flag only when isDeleted is set. The
                        // last post left marks where the next page begins.
                        val filteredPostList = postDtos.filter { isDeleted == null || isDeleted == it.deleted }
                        val lastPostId = filteredPostList.lastOrNull()?.postId

                        val nextPageToken = dto.token.next
                        if (nextPageToken.isNullOrEmpty()) return@doOnSuccess
                        // When the filter removed every post, no read can trigger the next page,
                        // so it is fetched directly. This repeats until a page keeps a post or the
                        // token runs out.
                        if (lastPostId.isNullOrEmpty()) {
                            val nextOptions = FeedQueryOptions(token = nextPageToken)
                            call(nextOptions).subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR)).subscribe(this)
                        } else {
                            mapPostIdAndToken[lastPostId] = androidx.core.util.Pair.create(dto.token.next, false)
                            // apply already saw this post before its token arrived, so the next
                            // page is requested now.
                            if (setOfPostId.contains(lastPostId)) {
                                mapByPost(lastPostId)
                            }
                        }
                    }
                }
                .retryWhen(RetryWhen.maxRetries(3).exponentialBackoff(1, 10, TimeUnit.SECONDS, 1.5)
                        .action { errorAndDuration: ErrorAndDuration ->
                            Timber.tag(javaClass.name).e(errorAndDuration.throwable(), "an error occurred, back-off for durationMs:%s", errorAndDuration.durationMs())
                        }.build())
                .ignoreElement()
    }
}
