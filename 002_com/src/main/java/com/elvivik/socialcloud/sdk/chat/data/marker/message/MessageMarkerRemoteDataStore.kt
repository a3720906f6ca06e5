/*
 * Wraps the message marker calls. It fetches markers for message ids and pages through the users
 * who have read or received one message. The read and delivered methods unpack their request
 * object into message id, memberships, limit and token, in that order.
 */
package com.elvivik.socialcloud.sdk.chat.data.marker.message

import com.elvivik.socialcloud.sdk.chat.data.marker.readuser.MessageDeliveredUsersRequest
import com.elvivik.socialcloud.sdk.chat.data.marker.readuser.MessageReadUsersRequest
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.MessageDeliveredUsersQueryDto
import com.syvavia.ekosdk.internal.api.dto.MessageMarkerQueryDto
import com.syvavia.ekosdk.internal.api.dto.MessageReadUsersQueryDto
import io.reactivex.rxjava3.core.Single

class MessageMarkerRemoteDataStore {
    /**
     * messageIds defaults to null and is forwarded unchanged.
     */
    fun queryMessageMarkers(messageIds: List<String>? = null): Single<MessageMarkerQueryDto> {
        return AmityHttpClient.get(MessageMarkerApi::class)
            .queryMessageMarkers(messageIds)
    }

    /**
     * request.limit and request.token drive paging, and memberships narrows which users are
     * returned.
     */
    fun queryMessageReadUsers(request: MessageReadUsersRequest): Single<MessageReadUsersQueryDto> {
        return AmityHttpClient.get(
            MessageMarkerApi::class
        ).queryMessageReadUsers(
            request.messageId,
            request.memberships,
            request.limit,
            request.token
        )
    }

    /**
     * Mirrors queryMessageReadUsers. Only the request type, API method and result DTO differ.
     */
    fun queryMessageDeliveredUsers(request: MessageDeliveredUsersRequest): Single<MessageDeliveredUsersQueryDto> {
        return AmityHttpClient.get(
            MessageMarkerApi::class
        ).queryMessageDeliveredUsers(
            request.messageId,
            request.memberships,
            request.limit,
            request.token
        )
    }
}
