/*
 * Wraps the user endpoints of the remote API. Each method gets the user API from the shared HTTP
 * client and returns its response as a single. Updates are built into a request object from an
 * option, while queries pass their paging and sort values straight through.
 */
package com.elvivik.socialcloud.sdk.core.data.user

import com.elvivik.socialcloud.sdk.model.core.user.UserUpdateOption
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto
import com.syvavia.ekosdk.internal.api.socket.request.UserUpdateRequest
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

class UserRemoteDataStore {

    fun updateUser(userId: String, option: UserUpdateOption): Single<EkoUserListDto> {
        // Copies each option field, nulls included, into the request by position, so the argument
        // order must match the request constructor.
        val request =
            UserUpdateRequest(
                userId,
                option.displayName,
                option.roles,
                option.metadata,
                option.avatarFileId,
                option.avatarCustomUrl,
                option.description,
            )
        return AmityHttpClient.get(UserApi::class).updateUser(request)
    }

    fun getUsers(
        keyword: String?,
        sortBy: String?,
        limit: Int?,
        token: String?,
    ): Single<EkoUserListDto> {
        // A null keyword becomes an empty string, but a null sort, limit or token is passed on as
        // null.
        return AmityHttpClient.get(UserApi::class).queryUsers(keyword ?: "", sortBy, limit, token)
    }

    fun getUser(userId: String): Single<EkoUserListDto> {
        return AmityHttpClient.get(UserApi::class).getUser(userId)
    }

    fun getUserByIds(userIds: List<String>): Single<EkoUserListDto> {
        return AmityHttpClient.get(UserApi::class).getUserByIds(userIds)
    }

    fun flagUser(userId: String): Single<EkoUserListDto> {
        return AmityHttpClient.get(UserApi::class).flagUser(userId)
    }

    fun unflagUser(userId: String): Single<EkoUserListDto> {
        return AmityHttpClient.get(UserApi::class).unflagUser(userId)
    }

    /**
     * Returns raw JSON rather than a user list, so callers must read the flag status from it
     * themselves.
     */
    fun isFlaggedByMe(userId: String): Single<JsonObject> {
        return AmityHttpClient.get(UserApi::class).isFlaggedByMe(userId)
    }
}
