/*
 * Builds a paged feed of posts for one user from a newly created post repository. This variant
 * takes no paging config.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingData
import androidx.paging.map

import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserFeedSortOption
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.social.data.post.PostRepository

import io.reactivex.rxjava3.core.Flowable

import org.joda.time.DateTime

internal class GetUserFeedUseCase {

    fun execute(
        userId: String,
        sortOption: AmityUserFeedSortOption,
        isDeleted: Boolean?,
        matchingOnlyParentPosts: Boolean,
        feedSources: List<String>,
        dataTypes: List<AmityPost.DataType>,
        includeMixedStructure: Boolean,
        untilAt: DateTime?
    ): Flowable<PagingData<AmityPost>> {
        // The repository expects feedSources before matchingOnlyParentPosts, the reverse of this
        // method's parameters, so the order here matters. A null isDeleted or untilAt is forwarded
        // as null. The map leaves each post unchanged.
        return PostRepository()
            .getUserFeed(userId, sortOption, isDeleted, feedSources, matchingOnlyParentPosts, dataTypes, includeMixedStructure, untilAt)
            .map { it.map { post -> post } }
    }

}
