/*
 * Builds a paged global feed of posts by delegating to a newly created post repository.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map

import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.social.data.post.PostRepository

import io.reactivex.rxjava3.core.Flowable

internal class GetGlobalFeedPagingDataUseCase {

    /**
     * The data types, mixed-structure flag and optional paging config are forwarded unchanged, and
     * the mapping over each page keeps every post as it is.
     */
    fun execute(dataTypes: List<AmityPost.DataType>, includeMixedStructure: Boolean, pagingConfig: PagingConfig? = null): Flowable<PagingData<AmityPost>> {
        return PostRepository()
            .getGlobalFeedPagingData(dataTypes, includeMixedStructure, pagingConfig)
            .map { it.map { post -> post } }
    }

}
