/*
 * Wraps the channel membership HTTP calls. Each method gets a ChannelMembershipApi from
 * AmityHttpClient, builds a request body where one is needed, and returns the call's Single or
 * Completable to the caller. The query, add, remove, role and ban methods all yield a
 * ChannelMembershipQueryDto, while the two mute methods signal only completion. The class keeps no
 * state, so its methods can be called in any order.
 */
package com.elvivik.socialcloud.sdk.chat.data.channel.membership

import com.elvivik.socialcloud.sdk.infra.retrofit.request.QueryOptionsRequestParams
import com.syvavia.ekosdk.internal.api.AmityHttpClient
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
import org.joda.time.Duration

class ChannelMembershipRemoteDataStore {

    /**
     * Lists members of one channel, one page at a time. keyword, roles, memberships and sortBy are
     * optional filters that default to null, and options supplies the page size and page token.
     */
    fun queryChannelMembers(
        channelId: String,
        keyword: String? = null,
        roles: List<String>? = null,
        memberships: List<String>? = null,
        sortBy: String? = null,
        options: QueryOptionsRequestParams
    ): Single<ChannelMembershipQueryDto> {
        // roles and memberships pass through takeIf, so an empty list goes out as null, just like
        // a missing one. For example, roles = emptyList() is sent as no role filter rather than an
        // empty one.
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).queryChannelUsers(
            channelId,
            keyword,
            roles?.takeIf { it.isNotEmpty() },
            memberships?.takeIf { it.isNotEmpty() },
            sortBy,
            options.limit,
            options.token
        )
    }

    /**
     * channelId goes both to the call and into the ChannelAddUsersRequest body, along with the
     * user ids to add.
     */
    fun addChannelMembers(
        channelId: String,
        userIds: List<String>
    ): Single<ChannelMembershipQueryDto> {
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).addChannelUsers(
            channelId,
            ChannelAddUsersRequest(channelId, userIds)
        )
    }

    /**
     * Mirrors addChannelMembers, but uses a ChannelRemoveUsersRequest and deleteChannelUsers.
     */
    fun removeChannelMembers(
        channelId: String,
        userIds: List<String>
    ): Single<ChannelMembershipQueryDto> {
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).deleteChannelUsers(
            channelId,
            ChannelRemoveUsersRequest(channelId, userIds)
        )
    }

    /**
     * Grants role to every user in userIds. The same channelId is given to the call and placed in
     * the request body.
     */
    fun assignChannelRole(
        channelId: String,
        role: String,
        userIds: List<String>
    ): Single<ChannelMembershipQueryDto> {
        val request = ChannelAddRoleRequest(channelId, role, userIds)
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).assignChannelRole(channelId, request)
    }

    /**
     * Mirrors assignChannelRole, but builds a ChannelRemoveRoleRequest and calls
     * unassignChannelRole.
     */
    fun unassignChannelRole(
        channelId: String,
        role: String,
        userIds: List<String>
    ): Single<ChannelMembershipQueryDto> {
        val request = ChannelRemoveRoleRequest(channelId, role, userIds)
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).unassignChannelRole(channelId, request)
    }

    fun banChannelMembers(
        channelId: String,
        userIds: List<String>
    ): Single<ChannelMembershipQueryDto> {
        // The ban body holds only the user ids, and the channel is given to the call alone.
        val request = ChannelBanUserRequest(userIds)
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).banChannelUsers(channelId, request)
    }

    fun unbanChannelMembers(
        channelId: String,
        userIds: List<String>
    ): Single<ChannelMembershipQueryDto> {
        // Unlike the ban body, the unban body also carries channelId.
        val request = ChannelUnbanUserRequest(channelId, userIds)
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).unbanChannelUsers(channelId, request)
    }

    /**
     * Mutes the whole channel for timeout, which is sent as milliseconds. For example, a
     * five-minute Duration becomes 300000.
     */
    fun muteChannel(channelId: String, timeout: Duration): Completable {
        val request = ChannelSetMutedRequest(channelId, timeout.millis)
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).muteChannel(channelId, request)
    }

    /**
     * Same millisecond conversion as muteChannel, but it applies only to the listed users.
     */
    fun muteChannelMembers(channelId: String, timeout: Duration, userIds: List<String>): Completable {
        val request = ChannelSetMutedUsersRequest(channelId, timeout.millis, userIds)
        return AmityHttpClient.get(
            ChannelMembershipApi::class
        ).muteChannelUser(channelId, request)
    }
}
