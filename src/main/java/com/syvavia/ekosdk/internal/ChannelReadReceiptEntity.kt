package com.syvavia.ekosdk.internal

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for the channel_read_receipt table: the highest segment read in a channel on this
 * device (latestSegment) and the highest one the server has acknowledged (latestSyncSegment). A
 * row with latestSegment above latestSyncSegment still has to be sent.
 */
@Entity(tableName = "channel_read_receipt")
class ChannelReadReceiptEntity {
    @PrimaryKey
    var channelId: String = ""
    var latestSegment: Int = 0
    var latestSyncSegment: Int = 0

    override fun toString(): String =
        "ChannelReadReceiptEntity(channelId=$channelId, latestSegment=$latestSegment, latestSyncSegment=$latestSyncSegment)"
}
