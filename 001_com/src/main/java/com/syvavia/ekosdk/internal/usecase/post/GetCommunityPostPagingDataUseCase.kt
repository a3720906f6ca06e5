/*
 * Builds a paged stream of one community's posts. It passes every filter straight to a newly
 * created post repository and returns that repository's stream.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map

import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.model.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.social.data.post.PostRepository

import io.reactivex.rxjava3.core.Flowable

import org.joda.time.DateTime

internal class GetCommunityPostPagingDataUseCase {

    fun execute(
        communityId: String,
        sortOption: AmityCommunityFeedSortOption,
        isDeleted: Boolean?,
        feedType: AmityFeedType,
        dataTypes: List<AmityPost.DataType>,
        tags: List<String>,
        matchingOnlyParentPosts: Boolean,
        includeMixedStructure: Boolean,
        untilAt: DateTime?,
        pagingConfig: PagingConfig? = null
    ): Flowable<PagingData<AmityPost>> {
        // The repository takes feedType before isDeleted, which differs from this method's
        // parameter order, so keep the two aligned when editing. A null pagingConfig is passed
        // through as is. The trailing map returns each post unchanged.
        return PostRepository()
            .getCommunityPostPagingData(
                communityId,
                sortOption,
                feedType,
                isDeleted,
                dataTypes,
                tags,
                matchingOnlyParentPosts,
                includeMixedStructure,
                untilAt,
                pagingConfig
            )
            .map { it.map { post -> post } }
    }

}
