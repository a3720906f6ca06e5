/*
 * Forwards presence requests to the remote PresenceApi: reading the presence setting, switching
 * the user's own presence setting on or off, sending a heartbeat, and querying presence for given
 * users, for all online users, or their count. Each method fetches the API from AmityHttpClient at
 * call time and returns its Single unchanged, so errors and threading are handled by whoever
 * subscribes.
 */
package com.elvivik.socialcloud.sdk.core.data.presence

import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.PresenceSettingDto
import com.syvavia.ekosdk.internal.api.dto.PresenceUserSettingDto
import com.syvavia.ekosdk.internal.api.dto.UserPresenceListDto
import com.syvavia.ekosdk.internal.api.socket.request.PresenceUserSettingUpdateRequest
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single

class PresenceRemoteDataStore {
    fun getPresenceSetting(): Single<PresenceSettingDto> {
        return AmityHttpClient.get(PresenceApi::class).getPresenceSetting()
    }

    fun updatePresenceUserSetting(enable: Boolean): Single<PresenceUserSettingDto> {
        // The request is built as soon as this method is called, before anything subscribes to the
        // returned Single.
        val request = PresenceUserSettingUpdateRequest(enable)
        return AmityHttpClient.get(PresenceApi::class).updatePresenceUserSetting(request)
    }

    fun sendPresenceHeartbeat(): Single<JsonObject> {
        return AmityHttpClient.get(PresenceApi::class).sendPresenceHeartbeat()
    }

    fun getUserPresence(userIds: List<String>): Single<UserPresenceListDto> {
        return AmityHttpClient.get(PresenceApi::class).getUserPresence(userIds)
    }

    fun getOnlineUsers(): Single<UserPresenceListDto> {
        return AmityHttpClient.get(PresenceApi::class).getOnlineUsers()
    }

    /**
     * The count arrives as a raw JsonObject, so reading its fields is up to the caller.
     */
    fun getOnlineUsersCount(): Single<JsonObject> {
        return AmityHttpClient.get(PresenceApi::class).getOnlineUsersCount()
    }
}
