/*
 * Collects global feed options through a fluent Builder and turns them into a paged stream of
 * posts by passing them to GetGlobalFeedV5PagingDataUseCase. The Builder holds mutable defaults
 * until build() copies them into the query's read-only fields. Each query() call creates a new use
 * case and returns a new Flowable.
 */
package com.elvivik.socialcloud.sdk.api.social.post.query

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.syvavia.ekosdk.internal.usecase.post.GetGlobalFeedV5PagingDataUseCase
import io.reactivex.rxjava3.core.Flowable

class AmityCustomRankingGlobalFeedQuery(
    private val dataTypes: List<AmityPost.DataType>,
    private val includeMixedStructure: Boolean,
    private val pagingConfig: PagingConfig?,
) {
    class Builder() {
        /**
         * The Builder has no setter for this, so every query it builds passes an empty data type
         * list to the use case.
         */
        private var dataTypes: List<AmityPost.DataType> = listOf()
        private var includeMixedStructure = false
        /**
         * Stays null unless pagingConfig() is called, and is passed to the use case as is.
         */
        private var pagingConfig: PagingConfig? = null

        fun includeMixedStructure(includeMixedStructure: Boolean): Builder = apply {
            this.includeMixedStructure = includeMixedStructure
        }

        fun pagingConfig(pagingConfig: PagingConfig): Builder = apply {
            this.pagingConfig = pagingConfig
        }

        /**
         * Build [AmityCustomRankingGlobalFeedQuery]
         */
        fun build() = AmityCustomRankingGlobalFeedQuery(
            dataTypes,
            includeMixedStructure,
            pagingConfig
        )
    }

    /**
     * Execute the query.
     *
     * @return a paged flow of global feed [AmityPost]
     */
    fun query(): Flowable<PagingData<AmityPost>> =
        GetGlobalFeedV5PagingDataUseCase().execute(
            dataTypes,
            includeMixedStructure,
            pagingConfig
        )
}
