/*
 * Forwards a channel's message list query, with parent, deletion and tag filters, straight to a
 * new MessageRepository and returns its paged stream unchanged.
 */
package com.syvavia.ekosdk.internal.usecase.message

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.message.MessageRepository
import io.reactivex.Flowable

internal class MessageListQueryUseCase {

    /**
     * No checks happen here, and a null parentId or isDeleted is passed through as is.
     */
    fun execute(channelId: String,
                stackFromEnd: Boolean,
                parentId: String?,
                isFilterByParentId: Boolean,
                isDeleted: Boolean?,
                includingTags: AmityTags,
                excludingTags: AmityTags): Flowable<PagedList<AmityMessage>> =
        MessageRepository().getMessageCollection(channelId,
            stackFromEnd,
            parentId,
            isFilterByParentId,
            isDeleted,
            includingTags,
            excludingTags)

}
