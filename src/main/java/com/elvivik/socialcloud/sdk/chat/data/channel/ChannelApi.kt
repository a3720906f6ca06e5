package com.elvivik.socialcloud.sdk.chat.data.channel

import com.syvavia.ekosdk.internal.api.dto.EkoChannelDto
import com.syvavia.ekosdk.internal.api.socket.request.CreateChannelRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ChannelApi {

    /**
     * Creates a channel; the caller and the request's users become its members.
     */
    @POST("api/v3/channels")
    fun createChannel(@Body request: CreateChannelRequest): Single<EkoChannelDto>
}
