package com.elvivik.socialcloud.sdk.api.social.post.query

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.api.social.post.review.AmityReviewStatus
import com.elvivik.socialcloud.sdk.model.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.syvavia.ekosdk.internal.usecase.post.GetCommunityPostPagingDataUseCase

import io.reactivex.rxjava3.core.Flowable

import org.joda.time.DateTime

/**
 * AmityCommunityFeedQuery provides a way to construct and execute a query
 * for retrieving posts from a community's feed. It supports filtering by various
 * attributes like data types, feed type, tags, and moderation status, and
 * integrates with the Paging library to handle asynchronous data streams.
 */
class AmityCommunityFeedQuery private constructor(
    private val communityId: String,
    private val sortOption: AmityCommunityFeedSortOption,
    private val isDeleted: Boolean?,
    private val feedType: AmityFeedType,
    private val dataTypes: List<AmityPost.DataType>,
    private val tags: List<String>,
    private val matchingOnlyParentPosts: Boolean?,
    private val includeMixedStructure: Boolean,
    private val untilAt: DateTime?
) {

    /**
     * Executes the configured query to retrieve a stream of community posts.
     *
     * @return A Flowable emitting PagingData containing AmityPosts matching the query.
     */
    fun query(): Flowable<PagingData<AmityPost>> =
        GetCommunityPostPagingDataUseCase().execute(
            communityId, sortOption, isDeleted, feedType, dataTypes, tags,
            matchingOnlyParentPosts ?: (dataTypes.isEmpty() || dataTypes.contains(AmityPost.DataType.TEXT)),
            includeMixedStructure, untilAt
        )

    /**
     * Builder class for AmityCommunityFeedQuery, allowing for a step-by-step
     * configuration of the query parameters.
     *
     * @param communityId The unique identifier of the community whose feed is to be queried.
     */
    class Builder(
        private val communityId: String
    ) {

        // These defaults hold until a setter runs. Each setter overwrites its field, so when a
        // setter is called twice the last call wins.
        private var sortOption = AmityCommunityFeedSortOption.LAST_CREATED
        // null means no deleted filter is sent, so by default deleted posts are not excluded. Only
        // includeDeleted(false) stores false.
        private var isDeleted: Boolean? = null
        private var feedType = AmityFeedType.PUBLISHED
        // The default covers every listed type, including TEXT. So with no dataTypes() call,
        // query() derives matchingOnlyParentPosts as true.
        private var dataTypes = listOf(
            AmityPost.DataType.TEXT,
            AmityPost.DataType.IMAGE,
            AmityPost.DataType.VIDEO,
            AmityPost.DataType.POLL,
            AmityPost.DataType.LIVE_STREAM,
            AmityPost.DataType.FILE,
            AmityPost.DataType.AUDIO,
            AmityPost.DataType.CLIP
        )
        private var includeMixedStructure = false
        // If this is left null, query() passes true when dataTypes is empty or contains TEXT. For
        // example, dataTypes(listOf(IMAGE)) with this unset gives false.
        private var matchingOnlyParentPosts: Boolean? = null
        // tags() keeps only the first five entries, and any beyond that are dropped without error.
        private var tags = listOf<String>()
        private var untilAt: DateTime? = null

        /**
         * Specifies the sorting option for the feed.
         *
         * @param sortOption The sorting criteria.
         */
        fun sortBy(sortOption: AmityCommunityFeedSortOption): Builder = apply {
            this.sortOption = sortOption
        }

        /**
         * Filters the deleted posts from the results.
         *
         * @param includeDeleted Boolean indicating whether to include deleted posts.
         */
        fun includeDeleted(includeDeleted: Boolean): Builder = apply {
            // true maps to null rather than true. That is the same as the default, so the query
            // places no deleted filter.
            this.isDeleted = if (includeDeleted) null else false
        }

        /**
         * Specifies the feed type to filter posts.
         *
         * @param feedType The type of feed (published or reviewing etc.).
         * @deprecated Use reviewStatus() instead.
         */
        @Deprecated("Use reviewStatus() instead", ReplaceWith("reviewStatus(reviewStatus)"))
        fun feedType(feedType: AmityFeedType): Builder = apply { this.feedType = feedType }

        /**
         * Specifies the data types of posts to include in the feed.
         *
         * @param dataTypes List of post data types to include.
         */
        fun dataTypes(dataTypes: List<AmityPost.DataType>): Builder = apply {
            // Replaces the default list rather than adding to it. An empty list is passed as is
            // and makes the derived parent flag true.
            this.dataTypes = dataTypes
        }

        /**
         * Specifies the review status of posts to include in the feed.
         *
         * @param reviewStatus The desired moderation review status.
         * @return Builder with the review status applied.
         */
        fun reviewStatus(reviewStatus: AmityReviewStatus): Builder = apply {
            // Writes the same field as feedType(), so whichever of the two runs last decides the
            // feed type.
            this.feedType = AmityFeedType.enumOf(reviewStatus.apiKey)
        }

        /**
         * Filters posts by only those that are parent posts.
         *
         * @param matchingOnlyParentPosts Boolean flag whether to filter parent posts only.
         */
        fun matchingOnlyParentPosts(matchingOnlyParentPosts: Boolean): Builder = apply {
            this.matchingOnlyParentPosts = matchingOnlyParentPosts
        }

        /**
         * Filters posts by a list of tags.
         *
         * @param tags List of tags to filter posts.
         */
        fun tags(tags: List<String>): Builder = apply { this.tags = tags.take(5) }

        /**
         * Specifies whether to include posts that have a mix of structures
         * (e.g., both live streaming and clip posts with same parent aka multi-clips posts).
         *
         * @param includeMixedStructure Boolean indicating whether mixed structure posts should be included.
         * @return Builder with the mixed structure inclusion setting applied.
         */
        fun includeMixedStructure(includeMixedStructure: Boolean): Builder = apply {
            this.includeMixedStructure = includeMixedStructure
        }

        /**
         * Sets an upper limit on the creation date of posts to be fetched,
         * allowing for pagination by only getting posts created before or at the given date.
         *
         * @param untilAt A DateTime threshold for post creation dates.
         * @return Builder with the until date applied.
         */
        fun untilAt(untilAt: DateTime): Builder = apply {
            // There is no way to clear this once set, so a new Builder is needed to query without
            // the limit.
            this.untilAt = untilAt
        }

        /**
         * Builds and returns the query object with the specified configuration.
         */
        fun build() = AmityCommunityFeedQuery(
            communityId, sortOption, isDeleted, feedType, dataTypes, tags,
            matchingOnlyParentPosts, includeMixedStructure, untilAt
        )
    }

}
