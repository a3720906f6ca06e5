package com.elvivik.socialcloud.sdk.chat.data.marker.readreceipt

import com.syvavia.ekosdk.internal.ChannelReadReceiptEntity
import com.syvavia.ekosdk.internal.data.UserDatabase

/**
 * The channel read receipts kept on this device, in UserDatabase's channel_read_receipt table.
 */
class ReadReceiptRepository {

    /**
     * The receipts read further than the server has acknowledged.
     */
    fun getUnsyncReadReceipt(): List<ChannelReadReceiptEntity> =
        UserDatabase.get().channelReadReceiptDao().getUnsyncNow()

    fun getReadReceipt(channelId: String): ChannelReadReceiptEntity? =
        UserDatabase.get().channelReadReceiptDao().getByIdNow(channelId)

    fun saveReadReceipts(readReceipts: List<ChannelReadReceiptEntity>) {
        UserDatabase.get().channelReadReceiptDao().insert(readReceipts)
    }

    /**
     * Records that the server has the channel read up to segment; a lower segment than the one
     * recorded changes nothing. A channel without a receipt gets one read and synced to segment.
     */
    fun updateLatestSyncSegment(channelId: String, segment: Int) {
        val dao = UserDatabase.get().channelReadReceiptDao()
        if (dao.getByIdNow(channelId) == null) {
            dao.insert(listOf(ChannelReadReceiptEntity().apply {
                this.channelId = channelId
                this.latestSegment = segment
                this.latestSyncSegment = segment
            }))
        } else {
            dao.updateLatestSyncSegment(channelId, segment)
        }
    }
}
