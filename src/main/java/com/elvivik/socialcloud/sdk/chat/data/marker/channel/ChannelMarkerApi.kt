package com.elvivik.socialcloud.sdk.chat.data.marker.channel

import com.syvavia.ekosdk.internal.api.dto.ChannelMarkerQueryDto
import com.syvavia.ekosdk.internal.api.socket.request.MarkChannelsReadRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelMarkerApi {

    /**
     * The caller's markers of the given channels; null gives those of every channel the caller
     * is a member of.
     */
    @GET("api/v3/markers/channels")
    fun queryChannelMarkers(@Query("channelIds") channelIds: List<String>?): Single<ChannelMarkerQueryDto>

    /**
     * Marks the whole channel read: the caller's read position moves to its last message.
     */
    @PUT("api/v3/markers/channels/{channelId}/mark-read")
    fun markChannelAsRead(@Path("channelId") channelId: String): Single<ChannelMarkerQueryDto>

    /**
     * Moves the caller's read position in each channel up to the given segment; a lower segment
     * than the stored one leaves it as it is.
     */
    @PUT("api/v3/markers/channels/read")
    fun markChannelsRead(@Body request: MarkChannelsReadRequest): Single<ChannelMarkerQueryDto>
}
