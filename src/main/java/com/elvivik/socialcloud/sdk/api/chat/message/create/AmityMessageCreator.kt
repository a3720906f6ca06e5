package com.elvivik.socialcloud.sdk.api.chat.message.create

import com.elvivik.socialcloud.sdk.chat.data.message.MessageApi
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessageAttachment
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoMessageDto
import com.syvavia.ekosdk.internal.api.socket.request.CreateMessageRequest
import io.reactivex.rxjava3.core.Single

/**
 * Base of the message creators: a subclass gives the message's data type and data, and [send]
 * sends them with the parent, the tags and the attachment's file.
 */
abstract class AmityMessageCreator(
    private val subChannelId: String,
    private val parentId: String?,
    private val tags: AmityTags,
    private val attachment: AmityMessageAttachment? = null
) {

    abstract fun getDataType(): AmityMessage.DataType

    abstract fun getData(): JsonObject

    /**
     * The server stores the message in the sub-channel's channel and answers it; getData() is read
     * once, when send is called.
     */
    fun send(): Single<AmityMessage> {
        val request = CreateMessageRequest(
            subChannelId = subChannelId,
            dataType = getDataType().apiKey,
            data = getData(),
            parentId = parentId,
            tags = tags,
            fileId = attachment?.fileId
        )
        return AmityHttpClient.get(MessageApi::class)
            .createMessage(request)
            .map { toMessage(it) }
    }

    private fun toMessage(dto: EkoMessageDto) = AmityMessage(
        messageId = dto.messageId,
        channelId = dto.channelId,
        subChannelId = dto.subChannelId,
        creatorId = dto.userId,
        parentId = dto.parentId,
        segment = dto.channelSegment,
        dataType = AmityMessage.DataType.enumOf(dto.dataType),
        data = dto.data,
        fileId = dto.fileId,
        tags = dto.tags ?: AmityTags(),
        isDeleted = dto.isDeleted ?: false,
        createdAt = dto.createdAt,
        updatedAt = dto.updatedAt
    )
}
