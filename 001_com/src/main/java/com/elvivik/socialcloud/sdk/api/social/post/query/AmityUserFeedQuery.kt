/*
 * Describes which posts of one user's feed to fetch and returns them as a paged Flowable through
 * GetUserFeedUseCase. Only the fluent Builder can create the query; it starts from defaults, and
 * build() copies the current values into read-only fields. query() derives the parent-post flag
 * when none was set, maps feed sources to their values, and creates a new use case on each call.
 */
package com.elvivik.socialcloud.sdk.api.social.post.query

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.syvavia.ekosdk.internal.usecase.post.GetUserFeedUseCase
import io.reactivex.rxjava3.core.Flowable
import org.joda.time.DateTime

/**
 * Private, so instances come only from Builder.build().
 */
class AmityUserFeedQuery private constructor(
    private val userId: String,
    private val sortOption: AmityUserFeedSortOption,
    private val isDeleted: Boolean?,
    private val dataTypes: List<AmityPost.DataType>,
    private val feedSources: List<AmityFeedSource>,
    private val matchingOnlyParentPosts: Boolean?,
    private val includeMixedStructure: Boolean,
    private val untilAt: DateTime?
) {
    class Builder(private val userId: String) {
        private var sortOption: AmityUserFeedSortOption = AmityUserFeedSortOption.LAST_CREATED
        private var isDeleted: Boolean? = null
        /**
         * By default the feed covers eight post types; TEXT is among them, which matters when
         * query() derives the parent-post flag.
         */
        private var dataTypes: List<AmityPost.DataType> = listOf(
            AmityPost.DataType.TEXT,
            AmityPost.DataType.IMAGE,
            AmityPost.DataType.VIDEO,
            AmityPost.DataType.POLL,
            AmityPost.DataType.LIVE_STREAM,
            AmityPost.DataType.FILE,
            AmityPost.DataType.AUDIO,
            AmityPost.DataType.CLIP
        )
        /**
         * query() sends each source's value rather than the enum, so the default sends only the
         * value of USER.
         */
        private var feedSources: List<AmityFeedSource> = listOf(AmityFeedSource.USER)
        /**
         * Null lets query() derive the flag. With the default list it becomes true because TEXT is
         * included. With dataTypes(listOf(IMAGE)) it becomes false. With an empty list it becomes
         * true.
         */
        private var matchingOnlyParentPosts: Boolean? = null
        private var includeMixedStructure = false
        private var untilAt: DateTime? = null


        fun sortBy(sortOption: AmityUserFeedSortOption): Builder = apply {
            this.sortOption = sortOption
        }

        fun includeDeleted(includeDeleted: Boolean): Builder = apply {
            // true stores null and false stores false, so the deletion filter is either left unset
            // or sent as false, never as true.
            this.isDeleted = if (includeDeleted) null else false
        }

        fun feedSources(feedSources: List<AmityFeedSource>): Builder = apply {
            this.feedSources = feedSources
        }

        fun matchingOnlyParentPosts(matchingOnlyParentPosts: Boolean): Builder = apply {
            this.matchingOnlyParentPosts = matchingOnlyParentPosts
        }

        /**
         * Replaces the whole default list rather than adding to it.
         */
        fun dataTypes(dataTypes: List<AmityPost.DataType>): Builder = apply {
            this.dataTypes = dataTypes
        }

        fun includeMixedStructure(includeMixedStructure: Boolean): Builder = apply {
            this.includeMixedStructure = includeMixedStructure
        }

        /**
         * Without a call, null is passed to the use case.
         */
        fun untilAt(untilAt: DateTime) = apply { this.untilAt = untilAt }

        /**
         * Build [AmityUserFeedQuery]
         */
        fun build() = AmityUserFeedQuery(
            userId,
            sortOption,
            isDeleted,
            dataTypes,
            feedSources,
            matchingOnlyParentPosts,
            includeMixedStructure,
            untilAt
        )
    }

    /**
     * Execute the query.
     *
     * @return a paged flow of user feed [AmityPost]
     */
    fun query(): Flowable<PagingData<AmityPost>> =
        GetUserFeedUseCase().execute(
            userId,
            sortOption,
            isDeleted,
            // Parent posts only when set so, when no data types are given, or whenever TEXT is included
            matchingOnlyParentPosts ?: (dataTypes.isEmpty() || dataTypes.contains(AmityPost.DataType.TEXT)),
            feedSources.map { it.value },
            dataTypes,
            includeMixedStructure,
            untilAt,
        )
}
