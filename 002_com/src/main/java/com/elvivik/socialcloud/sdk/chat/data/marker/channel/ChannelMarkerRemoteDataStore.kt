/*
 * Wraps the channel marker calls. It queries markers for channels or marks one channel as read,
 * and each method returns the API call's Single.
 */
package com.elvivik.socialcloud.sdk.chat.data.marker.channel

import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.ChannelMarkerQueryDto
import io.reactivex.rxjava3.core.Single

class ChannelMarkerRemoteDataStore {
    /**
     * channelIds defaults to null and is forwarded as is, with no empty-list check.
     */
    fun queryChannelMarkers(channelIds: List<String>? = null): Single<ChannelMarkerQueryDto> {
        return AmityHttpClient.get(ChannelMarkerApi::class)
            .queryChannelMarkers(channelIds)
    }

    fun markChannelAsRead(channelId: String): Single<ChannelMarkerQueryDto> {
        return AmityHttpClient.get(
            ChannelMarkerApi::class
        ).markChannelAsRead(channelId)
    }
}
