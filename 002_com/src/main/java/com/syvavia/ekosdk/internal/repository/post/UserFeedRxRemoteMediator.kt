/*
 * Loads pages of one user's feed over the socket and stores a query token for each page, tagged
 * with the user id, sort order, deleted filter and post types. A page can be loaded by page
 * number, as the first page, or by following a stored token's next cursor. All three routes go
 * through executeRequest, which builds the UserFeedQueryRequest, decodes the reply with a
 * converter given primaryKeys(), and stamps the page number onto the returned token.
 * applyPrimaryKeysToToken writes the same key values onto a token, so it and primaryKeys must
 * build them the same way.
 */
package com.syvavia.ekosdk.internal.repository.post

import androidx.paging.ExperimentalPagingApi
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserFeedQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.api.socket.request.UserFeedQueryRequest
import com.syvavia.ekosdk.internal.data.dao.UserFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.UserFeedQueryTokenEntity
import io.reactivex.Maybe

@Deprecated(message = "User UserPostRxRemoteMediator")
@ExperimentalPagingApi
class UserFeedRxRemoteMediator(
    private val userId: String,
    private val sortBy: String,
    private val isDeleted: Boolean?,
    private val postTypes: List<AmityPost.DataType>,
    userFeedQueryTokenDao: UserFeedQueryTokenDao) : AmityRxRemoteMediator<PostEntity, UserFeedQueryTokenEntity, UserFeedQueryTokenDao>(userFeedQueryTokenDao) {

    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        // Pages are numbered from 1, so page n starts after (n - 1) full pages.
        val feedQueryOptions = FeedQueryOptions((pageNumber - 1) * pageSize, limit = pageSize)
        // For example, page 3 with pageSize 20 skips 40 posts, and the token is stamped as page 3.
        return executeRequest(feedQueryOptions, pageNumber)
    }

    override fun loadFirstPage(pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        val feedQueryOptions = FeedQueryOptions(limit = pageSize)
        // The first page is stamped as page 1, which matches loadPage's numbering.
        return executeRequest(feedQueryOptions, 1)
    }

    override fun loadNextPage(token: UserFeedQueryTokenEntity, pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        val feedQueryOptions = FeedQueryOptions(nextPage = token.next)
        // The server cursor takes the place of an offset, and the page number counts on from the
        // stored token so that numbering stays continuous.
        return executeRequest(feedQueryOptions, token.pageNumber + 1)
    }

    /**
     * Maps the types to their API keys in the caller's order. An empty list gives null rather than
     * an empty list.
     */
    private fun getDataTypes() : List<String>? {
        return if (postTypes.isNotEmpty()) {
            val dataTypes: MutableList<String> = java.util.ArrayList()
            for (dataType in postTypes) {
                dataTypes.add(dataType.apiKey)
            }
            dataTypes
        } else null
    }

    private fun executeRequest(feedQueryOptions: FeedQueryOptions, pageNumber: Int) : Maybe<UserFeedQueryTokenEntity> {
        val request = UserFeedQueryRequest(userId = userId,
            sortBy = sortBy,
            isDeleted = isDeleted,
            postTypes = getDataTypes(),
            options = feedQueryOptions)

        return EkoSocket.call(Call.create(request, UserFeedQueryConverter(primaryKeys())))
            .map {
                // Stamps the caller's page number onto the decoded token before it is emitted.
                it.pageNumber = pageNumber
                it
            }
            .toMaybe()
    }

    override fun primaryKeys() = mapOf(
        "userId" to userId,
        "sortBy" to sortBy,
        "isDeleted" to (isDeleted?.toString() ?: ""),
        "postTypes" to getPostTypesString()
    )

    private fun getPostTypesString() : String {
        val stringBuilder = StringBuilder()
        // Sorting by apiKey makes the key independent of list order, so the same types given in a
        // different order produce the same string. The keys are joined with no separator.
        for (type in postTypes.sortedBy { it.apiKey }) {
            stringBuilder.append(type.apiKey)
        }
        return stringBuilder.toString()
    }

    /**
     * Mirrors primaryKeys field by field, including the empty string that stands for a null
     * isDeleted, so that a token's keys match the mediator's.
     */
    override fun applyPrimaryKeysToToken(token: UserFeedQueryTokenEntity) = token.apply {
        this.userId = this@UserFeedRxRemoteMediator.userId
        this.sortBy = this@UserFeedRxRemoteMediator.sortBy
        this.deleted = this@UserFeedRxRemoteMediator.isDeleted?.toString() ?: ""
        this.postTypes = getPostTypesString()
    }

    override fun stackFromEnd() = false

}
