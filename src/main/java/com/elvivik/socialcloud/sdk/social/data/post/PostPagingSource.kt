package com.elvivik.socialcloud.sdk.social.data.post

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await
import kotlin.coroutines.cancellation.CancellationException

/**
 * Pages one post query from the server. The key is the server's page token: null asks for the
 * first page, and a page without a next token is the last. Each load asks for loadSize posts.
 */
internal class PostPagingSource(
    private val fetch: (limit: Int, token: String?) -> Single<EkoPostQueryDto>
) : PagingSource<String, AmityPost>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, AmityPost> =
        try {
            val dto = fetch(params.loadSize, params.key).await()
            LoadResult.Page(
                data = dto.posts.orEmpty().map { it.toAmityPost() },
                prevKey = null,
                nextKey = dto.paging?.next?.ifEmpty { null }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

    /**
     * Tokens only lead forward, so a refresh starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, AmityPost>): String? = null

    private fun EkoPostDto.toAmityPost() = AmityPost(
        postId = postId,
        parentPostId = parentPostId,
        targetType = AmityPost.TargetType.enumOf(targetType),
        targetId = targetId,
        dataType = AmityPost.DataType.enumOf(dataType),
        data = data ?: JsonObject(),
        postedUserId = postedUserId,
        childPostIds = children.orEmpty(),
        commentCount = commentCount,
        reactionCount = reactionCount,
        sharedCount = sharedCount,
        flagCount = flagCount,
        isDeleted = isDeleted,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}
