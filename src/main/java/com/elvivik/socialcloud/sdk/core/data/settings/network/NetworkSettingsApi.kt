/*
 * Fetches the network's chat settings as a ChatSettingsDto, the type whose unread-count flag
 * CoreClient reads.
 */
package com.elvivik.socialcloud.sdk.core.data.settings.network

import com.syvavia.ekosdk.internal.api.dto.ChatSettingsDto
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface NetworkSettingsApi {

    @GET("api/v3/network-settings/chat")
    fun getChatSettings(): Single<ChatSettingsDto>
}
