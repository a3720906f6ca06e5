/*
 * Passes a community id, sort option and nullable deleted filter to a new PostRepository and
 * returns its paged post stream, with no validation in between.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.social.feed.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable

internal class CommunityPostListQueryUseCase {

    fun execute(communityId: String, sortOption: AmityCommunityFeedSortOption, isDeleted: Boolean?): Flowable<PagedList<AmityPost>> =
        PostRepository().getCommunityPostCollection(communityId, sortOption, isDeleted)

}
