/*
 * Passes a post-creation request unchanged to PostRepository and returns its Single.
 * AmityPostCreator.post calls it with its target, built data, metadata and mentionees.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneesItem
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import com.google.gson.JsonObject
import io.reactivex.Single

class CreatePostUseCase {

    fun execute(targetType: String, targetId: String, data: JsonObject, metadata: JsonObject?,
                mentionees: List<AmityMentioneesItem>?): Single<AmityPost> {
        // A new repository is built on each call.
        return PostRepository().createPost(targetType, targetId, data, metadata, mentionees)
    }

}
