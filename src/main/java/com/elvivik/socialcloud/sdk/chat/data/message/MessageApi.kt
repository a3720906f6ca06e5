package com.elvivik.socialcloud.sdk.chat.data.message

import com.syvavia.ekosdk.internal.api.dto.EkoMessageDto
import com.syvavia.ekosdk.internal.api.socket.request.CreateMessageRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface MessageApi {

    /**
     * Stores the message in its channel and answers it with its segment there.
     */
    @POST("api/v3/messages")
    fun createMessage(@Body request: CreateMessageRequest): Single<EkoMessageDto>
}
