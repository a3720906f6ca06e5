package com.elvivik.socialcloud.sdk.api.social.post.query

import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.api.social.post.review.AmityReviewStatus
import com.elvivik.socialcloud.sdk.model.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.syvavia.ekosdk.internal.usecase.post.GetCommunityPostPagingDataUseCase

import io.reactivex.rxjava3.core.Flowable

import org.joda.time.DateTime

/**
 * AmityCommunityPostQuery allows for querying posts from a community feed with various filters.
 * It utilizes the builder pattern for constructing the query step-by-step.
 */
class AmityCommunityPostQuery(
    private val communityId: String,
    private val sortOption: AmityCommunityFeedSortOption,
    private val isDeleted: Boolean?,
    private val feedType : AmityFeedType,
    @Deprecated("Use dataTypes instead") private val postTypes: List<AmityPost.DataType>,
    private val dataTypes: List<AmityPost.DataType> = postTypes,
    private val tags: List<String>,
    private val matchingOnlyParentPosts: Boolean?,
    private val includeMixedStructure: Boolean,
    private val untilAt: DateTime?,
    private val pagingConfig: PagingConfig?
) {
    /**
     * Executes the query and returns a Flowable stream of PagingData containing AmityPost objects.
     *
     * @return Flowable<PagingData<AmityPost>> The result stream of posts matching the query.
     */
    fun query(): Flowable<PagingData<AmityPost>> =
        GetCommunityPostPagingDataUseCase().execute(
            communityId, sortOption, isDeleted, feedType, dataTypes.ifEmpty { postTypes }, tags,
            matchingOnlyParentPosts ?: (dataTypes.isEmpty() || dataTypes.contains(AmityPost.DataType.TEXT)),
            includeMixedStructure, untilAt, pagingConfig
        )

    /**
     * Unlike AmityCommunityFeedQuery.Builder, dataTypes starts empty here. An untouched builder
     * therefore sends an empty type list, and the derived matchingOnlyParentPosts comes out true.
     */
    class Builder(private val communityId: String) {

        // Each setter overwrites its field, so the last call for a field wins.
        private var sortOption = AmityCommunityFeedSortOption.LAST_CREATED
        // null sends no deleted filter, so deleted posts are not excluded unless
        // includeDeleted(false) stores false. includeDeleted(true) also stores null.
        private var isDeleted: Boolean? = null
        // feedType() and reviewStatus() both write this field, so the later of the two decides the
        // feed type.
        private var feedType = AmityFeedType.PUBLISHED
        // Only types() writes this. query() sends it only when dataTypes ends up empty.
        private var postTypes = listOf<AmityPost.DataType>()
        // dataTypes() sets only this field, while types() sets it together with postTypes. For
        // example, types(listOf(IMAGE)) followed by dataTypes(emptyList()) sends IMAGE as the type
        // filter, yet the parent flag is derived from the empty dataTypes and comes out true.
        private var dataTypes = listOf<AmityPost.DataType>()
        // tags() keeps only the first five entries and drops the rest without error.
        private var tags = listOf<String>()
        // If this is left null, query() passes true when dataTypes is empty or contains TEXT. The
        // check reads dataTypes, not the postTypes fallback.
        private var matchingOnlyParentPosts: Boolean? = null
        private var includeMixedStructure = false
        private var untilAt: DateTime? = null
        // This stays null unless pagingConfig() is called, and null is passed to the use case
        // unchanged.
        private var pagingConfig: PagingConfig? = null

        /**
         * Sets the sort order for the query.
         *
         * @param sortOption Defines how the results should be ordered.
         * @return Builder instance for fluent chaining.
         */
        fun sortBy(sortOption: AmityCommunityFeedSortOption): Builder =
            apply { this.sortOption = sortOption }

        /**
         * Includes or excludes deleted posts in the result set.
         *
         * @param includeDeleted Boolean flag to include or exclude deleted posts.
         * @return Builder instance for fluent chaining.
         */
        fun includeDeleted(includeDeleted: Boolean): Builder =
            apply { this.isDeleted = if (includeDeleted) null else false }

        /**
         * Sets the feed type to filter posts by their state or category.
         *
         * @param feedType The type of feed to query posts from.
         * @return Builder instance for fluent chaining.
         * @deprecated Use reviewStatus() for new implementations.
         */
        @Deprecated("Use reviewStatus() instead", ReplaceWith("reviewStatus(reviewStatus)"))
        fun feedType(feedType: AmityFeedType): Builder = apply { this.feedType = feedType }

        /**
         * Specifies the review status of posts to filter in the query.
         *
         * @param reviewStatus Filter posts by review status.
         * @return Builder instance for fluent chaining.
         */
        fun reviewStatus(reviewStatus: AmityReviewStatus): Builder =
            apply { this.feedType = AmityFeedType.enumOf(reviewStatus.apiKey) }

        /**
         * Filters posts by specified post types.
         *
         * @param postTypes List of post types to include in the query.
         * @return Builder instance for fluent chaining.
         * @deprecated Use dataTypes() for new implementations.
         */
        @Deprecated("Use types(dataTypes) instead", ReplaceWith("dataTypes(dataTypes)"))
        fun types(postTypes: List<AmityPost.DataType>): Builder =
            apply { this.postTypes = postTypes; this.dataTypes = postTypes }

        /**
         * Filters posts by specified data types.
         *
         * @param dataTypes List of data types to include in the query.
         * @return Builder instance for fluent chaining.
         */
        fun dataTypes(dataTypes: List<AmityPost.DataType>): Builder =
            apply { this.dataTypes = dataTypes }

        /**
         * Filters posts by specified tags.
         *
         * @param tags List of tags to filter posts.
         * @return Builder instance for fluent chaining.
         */
        fun tags(tags: List<String>) : Builder =
            apply { this.tags = tags.take(5) }

        /**
         * Specifies whether to match only parent posts in the query.
         *
         * @param matchingOnlyParentPosts Boolean flag to match only parent posts.
         * @return Builder instance for fluent chaining.
         */
        fun matchingOnlyParentPosts(matchingOnlyParentPosts: Boolean): Builder =
            apply { this.matchingOnlyParentPosts = matchingOnlyParentPosts }

        /**
         * Includes or excludes mixed structure posts in the result set.
         *
         * @param includeMixedStructure Boolean flag to include or exclude mixed structure posts.
         * @return Builder instance for fluent chaining.
         */
        fun includeMixedStructure(includeMixedStructure: Boolean): Builder =
            apply { this.includeMixedStructure = includeMixedStructure }

        /**
         * Filters posts by a specific creation date, returning only posts created before this date.
         *
         * @param untilAt Posts created before or at this date are included.
         * @return Builder instance for fluent chaining.
         */
        fun untilAt(untilAt: DateTime): Builder =
            apply { this.untilAt = untilAt }

        /**
         * Specifies paging configuration for the query.
         *
         * @param pagingConfig Paging configuration for managing pages of data.
         * @return Builder instance for fluent chaining.
         */
        fun pagingConfig(pagingConfig: PagingConfig): Builder =
            apply { this.pagingConfig = pagingConfig }

        /**
         * Builds the AmityCommunityPostQuery instance with the configured parameters.
         *
         * @return AmityCommunityPostQuery instance ready for execution.
         */
        fun build() : AmityCommunityPostQuery =
            AmityCommunityPostQuery(
                communityId, sortOption, isDeleted, feedType, postTypes, dataTypes, tags,
                matchingOnlyParentPosts, includeMixedStructure, untilAt, pagingConfig
            )
    }
}
