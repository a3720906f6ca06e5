package com.elvivik.socialcloud.sdk.api.chat.channel.create

import com.elvivik.socialcloud.sdk.chat.data.channel.ChannelApi
import com.elvivik.socialcloud.sdk.model.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.model.chat.channel.ChannelCreateOption
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoChannelDto
import com.syvavia.ekosdk.internal.api.socket.request.CreateChannelRequest
import io.reactivex.rxjava3.core.Single

/**
 * Creates a channel of one type from the options that a creator's Builder collected. Made by
 * [AmityCommunityChannelCreator], [AmityLiveChannelCreator] and [AmityConversationChannelCreator].
 */
class AmityChannelCreator internal constructor(
    private val type: CreationType,
    private val option: ChannelCreateOption
) {

    enum class CreationType(val apiKey: String) {
        COMMUNITY("community"),
        LIVE("live"),
        CONVERSATION("conversation")
    }

    /**
     * Sends the channel to the server, which stores it with the caller and the option's users as
     * members, and emits the channel as stored.
     */
    fun create(): Single<AmityChannel> {
        val request = CreateChannelRequest(
            type = type.apiKey,
            displayName = option.displayName,
            tags = option.tags,
            avatarFileId = option.avatarFileId,
            metadata = option.metadata,
            userIds = option.userIds
        )
        return AmityHttpClient.get(ChannelApi::class)
            .createChannel(request)
            .map { toChannel(it) }
    }

    private fun toChannel(dto: EkoChannelDto) = AmityChannel(
        channelId = dto.channelId,
        type = AmityChannel.Type.enumOf(dto.type),
        displayName = dto.displayName,
        avatarFileId = dto.avatarFileId,
        metadata = dto.getMetadata(),
        tags = dto.tags ?: AmityTags(),
        memberCount = dto.memberCount ?: 0,
        moderatorMemberCount = dto.moderatorMemberCount,
        messageCount = dto.messageCount ?: 0,
        isMuted = dto.isMuted ?: false,
        isRateLimited = dto.isRateLimited ?: false,
        isDeleted = dto.deleted ?: false,
        lastActivity = dto.lastActivity,
        messagePreviewId = dto.messagePreviewId,
        createdAt = dto.createdAt,
        updatedAt = dto.updatedAt
    )
}
