package com.elvivik.socialcloud.sdk.core.data.session

import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceRequest
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import org.joda.time.DateTime

/**
 * Registers the device with the access token that the app got for the user, and keeps the token
 * that the server gives in return. The given issue time stands unless the server gives its own;
 * the given expiry time stands.
 */
internal class RenewTokenForAccessTokenLoginFunction(
    private val account: EkoAccount,
    private val displayName: String?,
    private val authToken: String?,
    private val tokenIssuedAt: DateTime?,
    private val tokenExpiresAt: DateTime?,
    private val sessionRepository: SessionRepository
) : Function<String, CompletableSource> {

    override fun apply(apiKey: String): CompletableSource {
        return Single.fromCallable { RegisterDeviceRequest.create(account.userId, displayName, account.deviceId, authToken) }
            .flatMap {
                AmityHttpClient.get(SessionApi::class)
                    .registerDeviceWithAccessToken(apiKey, "Bearer ${account.accessToken}", it)
            }
            .doOnSuccess {
                account.accessToken = it.accessToken
                account.issuedAt = it.issuedAt ?: tokenIssuedAt
                account.expiresAt = tokenExpiresAt
                account.displayName = displayName ?: account.displayName
                SessionLocalDataStore().saveAccount(account)
            }
            .ignoreElement()
    }
}
