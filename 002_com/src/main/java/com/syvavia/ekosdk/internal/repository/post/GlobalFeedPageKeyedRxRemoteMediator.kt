/*
 * Fetches global feed posts for a page-keyed paging mediator. The first page is requested by
 * offset and limit, and later pages by a cursor string. Both kinds of request go through call with
 * the global feed converter. Each reply is reduced to a GlobalFeedQueryToken holding the next and
 * previous cursors and the page's post ids, and every token is marked as not deleted.
 */
package com.syvavia.ekosdk.internal.repository.post

import androidx.paging.ExperimentalPagingApi
import co.amity.rxremotemediator.AmityQueryTokenDao
import co.amity.rxremotemediator.PageKeyedRxRemoteMediator
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.GlobalFeedPageKeyedConverter
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.api.socket.request.GlobalFeedQueryRequest
import com.syvavia.ekosdk.internal.data.model.GlobalFeedQueryToken
import io.reactivex.Single

/**
 * The fixed query map sets isDeleted to false, the same flag written on every token this class
 * builds.
 */
@ExperimentalPagingApi
internal class GlobalFeedPageKeyedRxRemoteMediator(tokenDao: AmityQueryTokenDao) : PageKeyedRxRemoteMediator<PostEntity, GlobalFeedQueryToken>(
        104,
        mapOf("isDeleted" to false),
        tokenDao) {

  override fun forceRefresh(): Boolean = true

  /**
   * Sends the cursor as nextPage and turns the reply into a token the same way fetchFirstPage
   * does.
   */
  override fun fetchByToken(token: String): Single<GlobalFeedQueryToken> {
    return fetchDataByToken(token)
            .flatMap {
              val paging = it.paging
              val next = paging.next
              val previous = it.paging?.previous
              // A reply without posts yields an empty id list, so the token still records both
              // cursors.
              val postIds = it.posts?.map {
                it.postId
              } ?: emptyList()
              Single.just(GlobalFeedQueryToken(
                      next = next,
                      previous = previous,
                      postIds = postIds,
                      isDeleted = false))
            }
  }

  override fun fetchFirstPage(pageSize: Int): Single<GlobalFeedQueryToken> {
    val request = GlobalFeedQueryRequest(
            options = FeedQueryOptions(
                    0,
                    pageSize))

    return call(request)
            .flatMap {
              val paging = it.paging
              val next = paging.next
              val previous = it.paging?.previous
              val postIds = it.posts?.map {
                it.postId
              } ?: emptyList()
              Single.just(GlobalFeedQueryToken(
                      next = next,
                      previous = previous,
                      postIds = postIds,
                      isDeleted = false))
            }
  }

  private fun fetchDataByToken(token: String): Single<EkoPostQueryDto> {
    val request = GlobalFeedQueryRequest(
            options = FeedQueryOptions(
                    nextPage = token
            ))
    return call(request)
  }

  /**
   * Shared by both fetch paths, so every global feed request is decoded by the same converter.
   */
  private fun call(request: GlobalFeedQueryRequest): Single<EkoPostQueryDto> {
    return EkoSocket.call<EkoPostQueryDto>(
            Call.create(
                    request,
                    GlobalFeedPageKeyedConverter()))
  }
}
