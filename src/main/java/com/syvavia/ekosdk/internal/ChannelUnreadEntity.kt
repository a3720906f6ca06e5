package com.syvavia.ekosdk.internal

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for the channel_unread table: how far the user has read a channel on this device
 * (readToSegment) and the channel's last segment known here.
 */
@Entity(tableName = "channel_unread")
class ChannelUnreadEntity {
    @PrimaryKey
    var channelId: String = ""
    var readToSegment: Int? = null
    var lastSegment: Int? = null

    override fun toString(): String =
        "ChannelUnreadEntity(channelId=$channelId, readToSegment=$readToSegment, lastSegment=$lastSegment)"
}
