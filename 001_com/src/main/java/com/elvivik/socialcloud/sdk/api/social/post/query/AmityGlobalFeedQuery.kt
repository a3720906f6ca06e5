/*
 * Wraps global feed options in a query object whose query() passes them to
 * GetGlobalFeedPagingDataUseCase and returns the paged posts as a Flowable. Options are set on the
 * fluent Builder, copied into the query by build(), and read again on each query() call, which
 * creates a new use case every time.
 */
package com.elvivik.socialcloud.sdk.api.social.post.query

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.syvavia.ekosdk.internal.usecase.post.GetGlobalFeedPagingDataUseCase
import io.reactivex.rxjava3.core.Flowable

class AmityGlobalFeedQuery(
    private val dataTypes: List<AmityPost.DataType>? = null,
    private val includeMixedStructure: Boolean,
    private val pagingConfig: PagingConfig?,
) {
    class Builder() {
        /**
         * The Builder starts with an empty list, so build() never passes null here.
         */
        private var dataTypes: List<AmityPost.DataType> = listOf()
        private var includeMixedStructure = false
        private var pagingConfig: PagingConfig? = null


        fun dataTypes(dataTypes: List<AmityPost.DataType>) = apply {
            this.dataTypes = dataTypes
        }

        fun includeMixedStructure(includeMixedStructure: Boolean): Builder = apply {
            this.includeMixedStructure = includeMixedStructure
        }

        fun pagingConfig(pagingConfig: PagingConfig): Builder = apply {
            this.pagingConfig = pagingConfig
        }

        /**
         * Build [AmityGlobalFeedQuery]
         */
        fun build() = AmityGlobalFeedQuery(
            dataTypes,
            includeMixedStructure,
            pagingConfig
        )
    }

    fun query(): Flowable<PagingData<AmityPost>> =
        GetGlobalFeedPagingDataUseCase().execute(dataTypes ?: listOf(), includeMixedStructure, pagingConfig)
}
