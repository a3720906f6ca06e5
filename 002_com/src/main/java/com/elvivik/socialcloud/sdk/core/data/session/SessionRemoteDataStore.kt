/*
 * Handles session calls to the remote SessionApi: registering a device, verifying an access token
 * with an API key, and revoking the current token. Registration builds its request only on
 * subscription and then chooses the legacy or the current endpoint from a flag.
 */
package com.elvivik.socialcloud.sdk.core.data.session

import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceDto
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceRequest

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class SessionRemoteDataStore {

    fun registerDevice(
        apiKey: String,
        userId: String,
        displayName: String?,
        deviceId: String,
        authToken: String?,
        isLegacyVersion: Boolean
    ): Single<RegisterDeviceDto> {
        return Single.fromCallable {
            RegisterDeviceRequest.create(userId, displayName, deviceId, authToken)
        }
            .flatMap {
                // The flag only chooses the endpoint; both endpoints get the same apiKey and
                // request.
                if (isLegacyVersion) {
                    AmityHttpClient.get(SessionApi::class).registerDeviceLegacy(apiKey, it)
                } else {
                    AmityHttpClient.get(SessionApi::class).registerDevice(apiKey, it)
                }
            }
    }

    fun verifyAccessToken(apiKey: String) : Completable {
        return AmityHttpClient.get(SessionApi::class).verifyAccessToken(apiKey)
    }

    /**
     * Reads the "success" field as a boolean; if that field is missing, the map step throws and
     * the Single fails with an error instead of emitting false.
     */
    fun revokeAccessToken(): Single<Boolean> = AmityHttpClient.get(SessionApi::class).revokeAccessToken().map { it.get("success").asBoolean }
}
