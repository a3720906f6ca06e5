package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneesItem
import com.syvavia.ekosdk.internal.usecase.post.CreatePostUseCase
import com.google.gson.JsonObject
import io.reactivex.Single

/**
 * Target, metadata and mentionees are fixed at construction; only data differs per subclass.
 */
abstract class AmityPostCreator(
        private val targetType: String,
        private val targetId: String,
        private val metadata: JsonObject?,
        private val mentionees: List<AmityMentioneesItem>?
) {

    /**
     * Builds the post data JsonObject which is then used by the create post use case.
     */
    internal abstract val data: JsonObject

    /**
     * Creates a post in the given target.
     */
    fun post(): Single<AmityPost> {
        // Data is read anew on each post() call.
        return CreatePostUseCase().execute(targetType, targetId, data, metadata, mentionees)
    }

}
