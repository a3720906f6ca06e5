/*
 * Loads a community's feed posts page by page over the socket for a paging remote mediator. Each
 * of the three load methods builds FeedQueryOptions: a limit for the first page, an offset for a
 * numbered page, or the server's next cursor for a following page. It then passes them, with a
 * page number, to executeRequest, which sends the query and stamps that number on the returned
 * token. primaryKeys and applyPrimaryKeysToToken derive the same filter values, so each token
 * carries the key map its query was built from.
 */
package com.syvavia.ekosdk.internal.repository.post

import androidx.paging.ExperimentalPagingApi
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.mapper.CommunityFeedQueryConverter
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.request.CommunityPostQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.data.dao.CommunityFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.CommunityFeedQueryTokenEntity
import io.reactivex.Maybe

/**
 * The constructor values are the query filters; each request sends them and they also make up the
 * token keys, so one instance serves one filtered feed.
 */
@ExperimentalPagingApi
internal class CommunityPostRxRemoteMediator(
        private val communityId: String,
        private val sortBy: String,
        private val isDeleted: Boolean?,
        private val feedType: String,
        private val postTypes: List<AmityPost.DataType>,
        communityFeedQueryTokenDao: CommunityFeedQueryTokenDao
) : AmityRxRemoteMediator<PostEntity, CommunityFeedQueryTokenEntity, CommunityFeedQueryTokenDao>(communityFeedQueryTokenDao) {
  /**
   * For page 3 with a size of 20, the offset is 40 and the limit is 20.
   */
  override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<CommunityFeedQueryTokenEntity> {
    // Pages are numbered from 1, so page n starts after (n - 1) full pages.
    val options = FeedQueryOptions(
            (pageNumber - 1) * pageSize,
            limit = pageSize)
    return executeRequest(options, pageNumber)
  }

  override fun loadFirstPage(pageSize: Int): Maybe<CommunityFeedQueryTokenEntity> {
    // The first page sends only a limit, with no offset, and is numbered 1.
    val options = FeedQueryOptions(
            limit = pageSize)
    return executeRequest(options, 1)
  }

  override fun loadNextPage(token: CommunityFeedQueryTokenEntity, pageSize: Int): Maybe<CommunityFeedQueryTokenEntity> {
    // Only the previous token's cursor is sent, so pageSize is unused here; the page number
    // follows on from that token's, e.g. 3 becomes 4.
    val options = FeedQueryOptions(
            nextPage = token.next)

    return executeRequest(options, token.pageNumber + 1)

  }

  /**
   * Maps the post types to their API keys, returning null rather than an empty list when none are
   * set.
   */
  private fun getDataTypes(): List<String>? {
    return if (postTypes.isNotEmpty()) {
      ArrayList<String>().apply {
        postTypes.forEach {
          this.add(it.apiKey)
        }
      }
    } else null
  }

  private fun executeRequest(options: FeedQueryOptions, pageNumber: Int): Maybe<CommunityFeedQueryTokenEntity> {
    // With no post types requested, the query is limited to parent posts.
    val matchingOnlyParentPost = getDataTypes().isNullOrEmpty()
    return EkoSocket.call(
            Call.create(
                    CommunityPostQueryRequest(
                            communityId,
                            sortBy,
                            isDeleted,
                            "community",
                            feedType,
                            getDataTypes(),
                            options,
                            matchingOnlyParentPost),
                    CommunityFeedQueryConverter(primaryKeys()))
    ).map { token ->
      token.pageNumber = pageNumber
      token
    }.toMaybe()
  }

  /**
   * Every value is a String; a null isDeleted becomes an empty string, so null, true and false
   * each give a distinct key.
   */
  override fun primaryKeys(): Map<String, Any> = mapOf(
          "communityId" to communityId,
          "sortBy" to sortBy,
          "feedType" to feedType,
          "isDeleted" to (isDeleted?.toString() ?: ""),
          "postTypes" to getPostTypesString()
  )

  /**
   * Sorting by apiKey makes the key independent of list order: types with keys "b" and "a" give
   * "ab" in either order.
   */
  private fun getPostTypesString(): String = buildString {
    postTypes.sortedBy { it.apiKey }.forEach { append(it.apiKey) }
  }

  /**
   * Writes the same values as primaryKeys onto the token, so the token matches this query's key
   * map.
   */
  override fun applyPrimaryKeysToToken(token: CommunityFeedQueryTokenEntity): CommunityFeedQueryTokenEntity {
    return token.apply {
      this.communityId = this@CommunityPostRxRemoteMediator.communityId
      this.sortBy = this@CommunityPostRxRemoteMediator.sortBy
      this.feedType = this@CommunityPostRxRemoteMediator.feedType
      this.deleted = this@CommunityPostRxRemoteMediator.isDeleted?.toString() ?: ""
      this.postTypes = getPostTypesString()
    }
  }

  override fun stackFromEnd(): Boolean = false
}
