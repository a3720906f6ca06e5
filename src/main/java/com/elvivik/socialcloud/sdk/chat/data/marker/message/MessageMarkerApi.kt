/*
 * Retrofit routes for message markers: the markers of messages, and paged lists of the users who
 * read a message or had it delivered. The paged calls take a limit and a token, and a null value
 * leaves the parameter out of the request.
 */
package com.elvivik.socialcloud.sdk.chat.data.marker.message

import com.syvavia.ekosdk.internal.api.dto.MessageDeliveredUsersQueryDto
import com.syvavia.ekosdk.internal.api.dto.MessageMarkerQueryDto
import com.syvavia.ekosdk.internal.api.dto.MessageReadUsersQueryDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageMarkerApi {

    /**
     * Markers of the given messages; null gives those of every message in the caller's channels.
     */
    @GET("api/v3/markers/messages")
    fun queryMessageMarkers(@Query("messageIds") messageIds: List<String>?): Single<MessageMarkerQueryDto>

    /**
     * Users who read the message, one page per call; memberships filters them by membership, and
     * token picks the page.
     */
    @GET("api/v3/markers/messages/{messageId}/read-users")
    fun queryMessageReadUsers(
        @Path("messageId") messageId: String,
        @Query("memberships") memberships: List<String>?,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<MessageReadUsersQueryDto>

    /**
     * Same paging and filters as the read list, for users the message was delivered to.
     */
    @GET("api/v3/markers/messages/{messageId}/delivered-users")
    fun queryMessageDeliveredUsers(
        @Path("messageId") messageId: String,
        @Query("memberships") memberships: List<String>?,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<MessageDeliveredUsersQueryDto>
}
