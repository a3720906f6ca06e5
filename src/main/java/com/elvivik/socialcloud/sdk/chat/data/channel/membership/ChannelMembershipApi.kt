/*
 * Retrofit routes for the members of one channel, all under api/v3/channels/{channelId}. They
 * cover listing and adding members, removing them, and assigning and removing roles. They also
 * cover banning and unbanning, and muting the channel or its users. The list, add, remove, role
 * and ban calls answer with a ChannelMembershipQueryDto. The two mute calls are Completable, so
 * only their success or failure reaches the caller. Removals use @HTTP with hasBody = true because
 * Retrofit's @DELETE does not accept a request body.
 */
package com.elvivik.socialcloud.sdk.chat.data.channel.membership

import com.syvavia.ekosdk.internal.api.dto.ChannelMembershipQueryDto
import com.syvavia.ekosdk.internal.api.socket.request.ChannelAddRoleRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelAddUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelBanUserRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelRemoveRoleRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelRemoveUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelSetMutedRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelSetMutedUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelUnbanUserRequest
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Channel members over HTTP. A null query value is left out of the call; lists are sent as
 * repeated parameters.
 */
interface ChannelMembershipApi {

    /**
     * keyword matches user ids and display names; roles keeps members with any of them;
     * memberships keeps "member", "banned" or "none" records (default: all but "none"); sortBy is
     * "firstCreated" (default) or "lastCreated".
     */
    @GET("api/v3/channels/{channelId}/users")
    fun queryChannelUsers(
        @Path("channelId") channelId: String,
        @Query("keyword") keyword: String?,
        @Query("roles") roles: List<String>?,
        @Query("memberships") memberships: List<String>?,
        @Query("sortBy") sortBy: String?,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<ChannelMembershipQueryDto>

    /**
     * Same path as the query above; only the POST method tells them apart.
     */
    @POST("api/v3/channels/{channelId}/users")
    fun addChannelUsers(
        @Path("channelId") channelId: String,
        @Body request: ChannelAddUsersRequest
    ): Single<ChannelMembershipQueryDto>

    /**
     * Sends the users to remove in the body of a DELETE.
     */
    @HTTP(method = "DELETE", path = "api/v3/channels/{channelId}/users", hasBody = true)
    fun deleteChannelUsers(
        @Path("channelId") channelId: String,
        @Body request: ChannelRemoveUsersRequest
    ): Single<ChannelMembershipQueryDto>

    /**
     * Assigns roles with PUT; removing them uses DELETE on the same roles path.
     */
    @PUT("api/v3/channels/{channelId}/users/roles")
    fun assignChannelRole(
        @Path("channelId") channelId: String,
        @Body request: ChannelAddRoleRequest
    ): Single<ChannelMembershipQueryDto>

    /**
     * Like the user removal, needs hasBody = true to carry the request body.
     */
    @HTTP(method = "DELETE", path = "api/v3/channels/{channelId}/users/roles", hasBody = true)
    fun unassignChannelRole(
        @Path("channelId") channelId: String,
        @Body request: ChannelRemoveRoleRequest
    ): Single<ChannelMembershipQueryDto>

    /**
     * Ban and unban are two separate PUT paths rather than one call with a flag.
     */
    @PUT("api/v3/channels/{channelId}/users/ban")
    fun banChannelUsers(
        @Path("channelId") channelId: String,
        @Body request: ChannelBanUserRequest
    ): Single<ChannelMembershipQueryDto>

    @PUT("api/v3/channels/{channelId}/users/unban")
    fun unbanChannelUsers(
        @Path("channelId") channelId: String,
        @Body request: ChannelUnbanUserRequest
    ): Single<ChannelMembershipQueryDto>

    /**
     * Mutes the whole channel; the call below mutes chosen users instead.
     */
    @PUT("api/v3/channels/{channelId}/mute")
    fun muteChannel(
        @Path("channelId") channelId: String,
        @Body request: ChannelSetMutedRequest
    ): Completable

    /**
     * Answers with no body, unlike the user calls above.
     */
    @PUT("api/v3/channels/{channelId}/users/mute")
    fun muteChannelUser(
        @Path("channelId") channelId: String,
        @Body request: ChannelSetMutedUsersRequest
    ): Completable
}
