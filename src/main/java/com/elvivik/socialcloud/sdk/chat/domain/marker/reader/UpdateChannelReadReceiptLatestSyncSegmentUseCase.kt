package com.elvivik.socialcloud.sdk.chat.domain.marker.reader

import com.elvivik.socialcloud.sdk.chat.data.marker.readreceipt.ReadReceiptRepository

class UpdateChannelReadReceiptLatestSyncSegmentUseCase {

    /**
     * Runs at once: records segment as the channel's synced read position, so that it is not
     * sent again.
     */
    fun execute(channelId: String, segment: Int) {
        ReadReceiptRepository().updateLatestSyncSegment(channelId, segment)
    }
}
