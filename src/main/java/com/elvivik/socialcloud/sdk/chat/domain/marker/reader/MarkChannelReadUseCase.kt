package com.elvivik.socialcloud.sdk.chat.domain.marker.reader

import com.elvivik.socialcloud.sdk.chat.data.marker.channel.ChannelMarkerApi
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.socket.request.MarkChannelsReadRequest
import io.reactivex.rxjava3.core.Completable

class MarkChannelReadUseCase {

    /**
     * Sends the read positions, pairs of channel id and segment, to the server in one call. An
     * empty list completes at once without a call.
     */
    fun execute(channelsRead: List<Pair<String, Int>>): Completable {
        if (channelsRead.isEmpty()) return Completable.complete()
        val request = MarkChannelsReadRequest(channelsRead.map {
            MarkChannelsReadRequest.ChannelRead(channelId = it.first, readToSegment = it.second)
        })
        return AmityHttpClient.get(ChannelMarkerApi::class)
            .markChannelsRead(request)
            .ignoreElement()
    }
}
