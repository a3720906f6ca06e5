/*
 * Describes which posts of one user to fetch and returns them as a paged Flowable through
 * GetUserPostPagingDataUseCase. The fluent Builder collects the options, and build() copies them
 * into the query's fields. The deprecated postTypes list is kept next to dataTypes. query() sends
 * dataTypes and falls back to postTypes only when dataTypes is empty. Each call creates a new use
 * case.
 */
package com.elvivik.socialcloud.sdk.api.social.post.query

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.syvavia.ekosdk.internal.usecase.post.GetUserPostPagingDataUseCase
import io.reactivex.rxjava3.core.Flowable
import org.joda.time.DateTime

/**
 * The constructor is public; when it is called directly without dataTypes, that list defaults to
 * postTypes.
 */
class AmityUserPostQuery(
    private val userId: String,
    private val sortOption: AmityUserFeedSortOption,
    private val isDeleted: Boolean?,
    @Deprecated("Use dataTypes instead")
    private val postTypes: List<AmityPost.DataType>,
    private val dataTypes: List<AmityPost.DataType> = postTypes,
    private val tags: List<String>,
    private val includeMixedStructure: Boolean,
    private val untilAt: DateTime?,
    private val pagingConfig: PagingConfig?,
) {

    class Builder(private val userId: String) {
        private var sortOption: AmityUserFeedSortOption = AmityUserFeedSortOption.LAST_CREATED
        private var isDeleted: Boolean? = null
        /**
         * Set only through the deprecated types(); query() reads it only when dataTypes is empty.
         */
        private var postTypes: List<AmityPost.DataType> = listOf()
        /**
         * Wins over postTypes in query() unless empty. For example, types(listOf(IMAGE)) followed
         * by dataTypes(emptyList()) still sends [IMAGE].
         */
        private var dataTypes: List<AmityPost.DataType> = listOf()
        private var tags: List<String> = listOf()
        private var includeMixedStructure = false
        private var untilAt: DateTime? = null
        private var pagingConfig: PagingConfig? = null


        fun sortBy(sortOption: AmityUserFeedSortOption): Builder = apply {
            this.sortOption = sortOption
        }

        fun includeDeleted(includeDeleted: Boolean): Builder = apply {
            // true stores null and false stores false, so the deletion filter is never sent as
            // true.
            this.isDeleted = if (includeDeleted) null else false
        }

        @Deprecated("Use types(dataTypes) instead")
        fun types(postTypes: List<AmityPost.DataType>): Builder = apply {
            this.postTypes = postTypes
            // Setting both keeps the two lists in step; a later dataTypes() call changes only
            // dataTypes.
            this.dataTypes = postTypes
        }

        fun dataTypes(dataTypes: List<AmityPost.DataType>): Builder = apply {
            this.dataTypes = dataTypes
        }

        fun tags(tags: List<String>): Builder = apply {
            // Keeps at most the first five tags in their order; given seven, the last two are
            // dropped without notice.
            this.tags = tags.take(5)
        }

        fun includeMixedStructure(includeMixedStructure: Boolean): Builder = apply {
            this.includeMixedStructure = includeMixedStructure
        }

        fun untilAt(untilAt: DateTime) = apply { this.untilAt = untilAt }

        /**
         * Stays null unless called, and is passed to the use case as is.
         */
        fun pagingConfig(pagingConfig: PagingConfig) = apply {
            this.pagingConfig = pagingConfig
        }

        /**
         * Build [AmityUserPostQuery]
         */
        fun build() = AmityUserPostQuery(
            userId,
            sortOption,
            isDeleted,
            postTypes,
            dataTypes,
            tags,
            includeMixedStructure,
            untilAt,
            pagingConfig
        )
    }

    /**
     * Execute the query.
     *
     * @return a paged flow of user [AmityPost]
     */
    fun query(): Flowable<PagingData<AmityPost>> =
        GetUserPostPagingDataUseCase().execute(
            userId,
            sortOption,
            isDeleted,
            dataTypes.ifEmpty { postTypes },
            tags,
            includeMixedStructure,
            untilAt,
            pagingConfig
        )
}
