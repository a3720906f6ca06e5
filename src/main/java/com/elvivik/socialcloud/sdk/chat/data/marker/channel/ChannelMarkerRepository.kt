package com.elvivik.socialcloud.sdk.chat.data.marker.channel

import com.syvavia.ekosdk.internal.ChannelUnreadEntity
import com.syvavia.ekosdk.internal.data.UserDatabase

/**
 * The channel read positions kept on this device, in UserDatabase's channel_unread table.
 */
class ChannelMarkerRepository {

    fun getChannelUnread(channelId: String): ChannelUnreadEntity? =
        UserDatabase.get().channelUnreadDao().getByIdNow(channelId)

    /**
     * Replaces the stored rows. A channel's read receipt, when it has one, is raised to the new
     * read position, so that the position is the one sent to the server.
     */
    fun saveChannelUnread(channelUnreads: List<ChannelUnreadEntity>) {
        val database = UserDatabase.get()
        database.channelUnreadDao().insert(channelUnreads)
        channelUnreads.forEach { channelUnread ->
            channelUnread.readToSegment?.let {
                database.channelReadReceiptDao().updateLatestSegment(channelUnread.channelId, it)
            }
        }
    }
}
