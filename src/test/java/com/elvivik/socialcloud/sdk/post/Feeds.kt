package com.elvivik.socialcloud.sdk.post

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.sdk.readPages
import com.elvivik.socialcloud.stub.server.PostRecord
import com.elvivik.socialcloud.stub.server.PostRoutes
import com.elvivik.socialcloud.stub.server.StandInServer
import io.reactivex.rxjava3.core.Flowable

/**
 * Posts put into the stand-in as the logged-in user, and feeds read the way a list reads them.
 */
internal object Feeds {

    fun StandInServer.post(target: String, dataType: String = "text", tags: List<String> = emptyList(),
                           parent: PostRecord? = null, feedType: String = "published", isDeleted: Boolean = false): PostRecord {
        val (targetType, targetId) = target.split('/')
        return module(PostRoutes::class.java)
            .add(AmityCoreClient.getUserId(), targetType, targetId, dataType, tags = tags, parent = parent, feedType = feedType, isDeleted = isDeleted)
    }

    fun ids(feed: Flowable<PagingData<AmityPost>>): List<String> = read(feed).second

    /**
     * The size of the first page, and the ids of all posts, read to the feed's end.
     */
    fun read(feed: Flowable<PagingData<AmityPost>>): Pair<Int, List<String>> =
        readPages(feed).let { (firstPage, posts) -> firstPage to posts.map { it.postId } }
}
