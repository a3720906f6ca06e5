/*
 * Pages the global feed over the socket and turns each response into a GlobalFeedV5QueryToken
 * holding the next and previous page tokens and the returned post ids in response order. The first
 * page is requested by offset 0 and a limit, and later pages by the token the server returned.
 * Both paths build a GlobalFeedV5QueryRequest and send it through the shared call helper.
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
import com.syvavia.ekosdk.internal.api.socket.request.GlobalFeedV5QueryRequest
import com.syvavia.ekosdk.internal.data.model.GlobalFeedV5QueryToken
import io.reactivex.Single

@ExperimentalPagingApi
class GlobalFeedV5PageKeyedRxRemoteMediator(tokenDao: AmityQueryTokenDao) : PageKeyedRxRemoteMediator<PostEntity, GlobalFeedV5QueryToken>(
    106,
    mapOf("isDeleted" to false),
    tokenDao
) {
    override fun forceRefresh() = true

    /**
     * Follows a page token by sending it as nextPage, with no offset or limit, unlike
     * fetchFirstPage.
     */
    override fun fetchByToken(token: String): Single<GlobalFeedV5QueryToken> {
        return fetchDataByToken(token)
            .flatMap { response ->
                val hasMoreData = false
                val nextToken = response.paging.next
                val prevToken = response.paging?.previous
                // A null posts list gives an empty id list, so a page with no posts still yields a
                // token.
                val dataResult = response.posts?.map { post -> post.postId } ?: emptyList()
                Single.just(GlobalFeedV5QueryToken(hasMoreData, nextToken, prevToken, dataResult))
            }
    }

    override fun fetchFirstPage(pageSize: Int): Single<GlobalFeedV5QueryToken> {
        // Starts at offset 0 and asks for pageSize posts, so pageSize 20 asks for the first 20
        // posts.
        val request = GlobalFeedV5QueryRequest(
            options = FeedQueryOptions(0, limit = pageSize)
        )

        return call(request)
            .flatMap {
                val hasMoreData = false
                val nextToken = it.paging.next
                val prevToken = it.paging?.previous
                val dataResult = it.posts?.map { post -> post.postId } ?: emptyList()
                Single.just(GlobalFeedV5QueryToken(hasMoreData, nextToken, prevToken, dataResult))
            }
    }


    private fun fetchDataByToken(token: String): Single<EkoPostQueryDto> {
        val request = GlobalFeedV5QueryRequest(
            options = FeedQueryOptions(nextPage = token)
        )
        return call(request)
    }

    /**
     * Both fetch paths send through here, so every reply is decoded by the same converter into an
     * EkoPostQueryDto.
     */
    private fun call(request: GlobalFeedV5QueryRequest): Single<EkoPostQueryDto> {
        return EkoSocket.call(Call.create(request, GlobalFeedPageKeyedConverter()))
    }

}
