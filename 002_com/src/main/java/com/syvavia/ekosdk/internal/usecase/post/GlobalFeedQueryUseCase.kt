/*
 * Returns the global post feed as a paged stream taken directly from a new PostRepository.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable

internal class GlobalFeedQueryUseCase {

    fun execute(): Flowable<PagedList<AmityPost>> =
        PostRepository().getGlobalPostCollection()

}
