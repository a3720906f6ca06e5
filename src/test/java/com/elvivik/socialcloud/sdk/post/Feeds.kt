package com.elvivik.socialcloud.sdk.post

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.readPages
import com.elvivik.socialcloud.sdk.social.data.post.PostApi
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto
import com.syvavia.ekosdk.internal.api.http.request.CreatePostRequest
import io.reactivex.rxjava3.core.Flowable

/**
 * Posts put into the stand-in as the logged-in user, and feeds read the way a list reads them.
 */
internal object Feeds {

    fun post(target: String, dataType: String = "text", tags: List<String> = emptyList(),
             parent: EkoPostDto? = null, feedType: String? = null): EkoPostDto {
        val (targetType, targetId) = target.split('/')
        return AmityHttpClient.get(PostApi::class).createPost(
            CreatePostRequest(targetType, targetId, dataType, tags = tags, parentPostId = parent?.postId, feedType = feedType)
        ).blockingGet()
    }

    fun ids(feed: Flowable<PagingData<AmityPost>>): List<String> = read(feed).second

    /**
     * The size of the first page, and the ids of all posts, read to the feed's end.
     */
    fun read(feed: Flowable<PagingData<AmityPost>>): Pair<Int, List<String>> =
        readPages(feed).let { (firstPage, posts) -> firstPage to posts.map { it.postId } }
}
