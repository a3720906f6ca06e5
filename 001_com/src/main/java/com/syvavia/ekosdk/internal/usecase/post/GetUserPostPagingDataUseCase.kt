/*
 * Builds a paged stream of posts for one user, filtered by deletion state, data types, tags and an
 * optional time limit. It delegates to a newly created post repository.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map

import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserFeedSortOption
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.social.data.post.PostRepository

import io.reactivex.rxjava3.core.Flowable

import org.joda.time.DateTime

internal class GetUserPostPagingDataUseCase {

    fun execute(
        userId: String,
        sortOption: AmityUserFeedSortOption,
        isDeleted: Boolean?,
        dataTypes: List<AmityPost.DataType>,
        tags: List<String>,
        includeMixedStructure: Boolean,
        untilAt: DateTime?,
        pagingConfig: PagingConfig? = null
    ): Flowable<PagingData<AmityPost>> {
        // Arguments go in the same order the method declares them. An omitted pagingConfig is
        // forwarded as null, leaving the choice to the repository. The per-page map returns each
        // post as it is.
        return PostRepository()
            .getUserPostPagingData(
                userId,
                sortOption,
                isDeleted,
                dataTypes,
                tags,
                includeMixedStructure,
                untilAt,
                pagingConfig
            )
            .map { it.map { post -> post } }
    }

}
