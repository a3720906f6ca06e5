/*
 * Fetches chat settings by getting the settings API from the shared HTTP client and returning its
 * single response.
 */
package com.elvivik.socialcloud.sdk.core.data.settings.network

import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.ChatSettingsDto
import io.reactivex.rxjava3.core.Single

class NetworkSettingsRemoteDataStore {
    fun getChatSettings(): Single<ChatSettingsDto> = AmityHttpClient.get(NetworkSettingsApi::class).getChatSettings()
}
