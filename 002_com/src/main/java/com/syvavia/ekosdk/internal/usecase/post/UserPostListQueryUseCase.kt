/*
 * Fetches one user's posts as a paged stream by handing the id, sort option and nullable deleted
 * filter, unchecked, to a new PostRepository.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.social.feed.AmityUserFeedSortOption
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable

internal class UserPostListQueryUseCase {

    fun execute(userId: String, sortOption: AmityUserFeedSortOption, isDeleted: Boolean?): Flowable<PagedList<AmityPost>> =
        PostRepository().getUserPostCollection(userId, sortOption, isDeleted)

}
