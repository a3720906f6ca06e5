/*
 * Each public method captures its arguments in a fetch lambda that maps them to PostApi
 * parameters, sending enum types by apiKey and untilAt as UTC text. pages wraps that lambda in a
 * Pager whose PostPagingSource calls it with the load size as limit and the page token, then
 * exposes the pages as a Flowable. The lambda is all a stream keeps, so each refresh repeats the
 * same filters.
 */
package com.elvivik.socialcloud.sdk.social.data.post

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserFeedSortOption
import com.elvivik.socialcloud.sdk.model.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.asFlowable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Pages post feeds straight from the server; nothing is stored on the device. Every filter goes
 * to the server, which applies it, and the pages keep the server's order. A given PagingConfig
 * sets the page size, otherwise pages of DEFAULT_PAGE_SIZE posts are loaded.
 */
internal class PostRepository {

    /**
     * The community id goes out as targetId with the COMMUNITY target type, and feedType and the
     * parent flag are always sent, so neither filter is ever left out as it is for user posts.
     */
    fun getCommunityPostPagingData(
        communityId: String,
        sortOption: AmityCommunityFeedSortOption,
        feedType: AmityFeedType,
        isDeleted: Boolean?,
        dataTypes: List<AmityPost.DataType>,
        tags: List<String>,
        matchingOnlyParentPosts: Boolean,
        includeMixedStructure: Boolean,
        untilAt: DateTime?,
        pagingConfig: PagingConfig?
    ): Flowable<PagingData<AmityPost>> = pages(pagingConfig) { limit, token ->
        api().queryPosts(
            AmityPost.TargetType.COMMUNITY.apiKey,
            communityId,
            sortOption.apiKey,
            isDeleted,
            feedType.apiKey,
            dataTypes.map { it.apiKey },
            tags,
            matchingOnlyParentPosts,
            includeMixedStructure,
            untilAt.toApiTime(),
            limit,
            token
        )
    }

    /**
     * It takes no PagingConfig, so every load uses the default of DEFAULT_PAGE_SIZE posts. An
     * empty feedSources list adds no feedSources parameter.
     */
    fun getUserFeed(
        userId: String,
        sortOption: AmityUserFeedSortOption,
        isDeleted: Boolean?,
        feedSources: List<String>,
        matchingOnlyParentPosts: Boolean,
        dataTypes: List<AmityPost.DataType>,
        includeMixedStructure: Boolean,
        untilAt: DateTime?
    ): Flowable<PagingData<AmityPost>> = pages(null) { limit, token ->
        api().queryUserFeed(
            userId,
            sortOption.apiKey,
            isDeleted,
            feedSources,
            matchingOnlyParentPosts,
            dataTypes.map { it.apiKey },
            includeMixedStructure,
            untilAt.toApiTime(),
            limit,
            token
        )
    }

    /**
     * The posts on the user's own feed. No feed type and no parent flag are sent, so the server
     * gives published posts, parents and children alike.
     */
    fun getUserPostPagingData(
        userId: String,
        sortOption: AmityUserFeedSortOption,
        isDeleted: Boolean?,
        dataTypes: List<AmityPost.DataType>,
        tags: List<String>,
        includeMixedStructure: Boolean,
        untilAt: DateTime?,
        pagingConfig: PagingConfig?
    ): Flowable<PagingData<AmityPost>> = pages(pagingConfig) { limit, token ->
        api().queryPosts(
            AmityPost.TargetType.USER.apiKey,
            userId,
            sortOption.apiKey,
            isDeleted,
            null,
            dataTypes.map { it.apiKey },
            tags,
            null,
            includeMixedStructure,
            untilAt.toApiTime(),
            limit,
            token
        )
    }

    /**
     * No target, sort, time or tag is sent; only the data types, the mixed-structure flag and the
     * page values reach the server.
     */
    fun getGlobalFeedPagingData(
        dataTypes: List<AmityPost.DataType>,
        includeMixedStructure: Boolean,
        pagingConfig: PagingConfig?
    ): Flowable<PagingData<AmityPost>> = pages(pagingConfig) { limit, token ->
        api().queryGlobalFeed(dataTypes.map { it.apiKey }, includeMixedStructure, limit, token)
    }

    /**
     * It takes the same arguments as getGlobalFeedPagingData and differs only in the endpoint it
     * calls.
     */
    fun getCustomPostRankingPagingData(
        dataTypes: List<AmityPost.DataType>,
        includeMixedStructure: Boolean,
        pagingConfig: PagingConfig?
    ): Flowable<PagingData<AmityPost>> = pages(pagingConfig) { limit, token ->
        api().queryCustomRankingGlobalFeed(dataTypes.map { it.apiKey }, includeMixedStructure, limit, token)
    }

    // The API is looked up on each load, so a changed endpoint takes effect on the next page.
    private fun api(): PostApi = AmityHttpClient.get<PostApi>()

    /**
     * Without a config, the first load asks for DEFAULT_PAGE_SIZE posts instead of Paging's
     * default of three pages, and placeholders stay off because PostPagingSource reports no counts
     * around a page. The factory builds a fresh source for each generation, since an invalidated
     * PagingSource cannot load again.
     */
    private fun pages(
        pagingConfig: PagingConfig?,
        fetch: (limit: Int, token: String?) -> Single<EkoPostQueryDto>
    ): Flowable<PagingData<AmityPost>> =
        Pager(
            config = pagingConfig ?: PagingConfig(
                pageSize = DEFAULT_PAGE_SIZE,
                initialLoadSize = DEFAULT_PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { PostPagingSource(fetch) }
        ).flow.asFlowable()

    /**
     * A null time stays null, so untilAt is left out of the call. Otherwise the same instant is
     * shifted to UTC and printed as ISO-8601 ending in Z, so a time given at +02:00 goes out two
     * hours earlier on the clock.
     */
    private fun DateTime?.toApiTime(): String? = this?.withZone(DateTimeZone.UTC)?.toString()

    companion object {
        const val DEFAULT_PAGE_SIZE = 20
    }
}
