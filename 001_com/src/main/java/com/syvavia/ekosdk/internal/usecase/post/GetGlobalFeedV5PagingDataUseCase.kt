/*
 * Builds a paged global feed from the repository's custom post ranking query. It has the same
 * inputs as the plain global feed use case.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map

import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.social.data.post.PostRepository

import io.reactivex.rxjava3.core.Flowable

internal class GetGlobalFeedV5PagingDataUseCase {

    fun execute(
        dataTypes: List<AmityPost.DataType>,
        includeMixedStructure: Boolean,
        pagingConfig: PagingConfig? = null
    ): Flowable<PagingData<AmityPost>> {
        // A new repository is made per call. The page mapping is an identity, so the posts come
        // out exactly as the repository emits them.
        return PostRepository()
            .getCustomPostRankingPagingData(dataTypes, includeMixedStructure, pagingConfig)
            .map { it.map { post -> post } }
    }

}
