/*
 * Fits a flatMapCompletable that follows a Single of the API key, such as
 * SessionLocalDataStore.getApiKey. It changes the given account in place and saves it only when
 * registration succeeds, so a failure leaves the stored account as it was. Unlike the access-token
 * variant, it leaves expiresAt untouched.
 */
package com.elvivik.socialcloud.sdk.core.data.session

import com.elvivik.socialcloud.sdk.model.core.user.AmityUserType
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.http.request.RegisterDeviceRequest
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function
import org.joda.time.DateTime

/**
 * Registers the device for the account and keeps the token that the server gives. A signed-in
 * user registers with its id and auth token; a visitor with the signature and its expiry.
 */
internal class RenewTokenFunction(
    private val account: EkoAccount,
    private val displayName: String?,
    private val authSignature: String?,
    private val authSignatureExpiresAt: DateTime?,
    private val authToken: String?,
    private val isLegacyVersion: Boolean,
    private val sessionRepository: SessionRepository
) : Function<String, CompletableSource> {

    override fun apply(apiKey: String): CompletableSource {
        // Any user type other than VISITOR, including an unknown one, goes the signed-in way.
        val registration = if (AmityUserType.enumOf(account.userType) == AmityUserType.VISITOR) {
            // This call only builds the Single; no request goes out until the returned Completable
            // is subscribed.
            AmityHttpClient.get(SessionApi::class).registerVisitorDevice(
                apiKey,
                RegisterDeviceRequest.createVisitor(account.deviceId, displayName, authSignature, authSignatureExpiresAt)
            )
        } else {
            SessionRemoteDataStore().registerDevice(apiKey, account.userId, displayName, account.deviceId, authToken, isLegacyVersion)
        }
        return registration.doOnSuccess {
            account.accessToken = it.accessToken
            // Takes the server's issuedAt even when it is null, with no fallback to an earlier
            // value.
            account.issuedAt = it.issuedAt
            // A null displayName keeps the name already stored.
            account.displayName = displayName ?: account.displayName
            SessionLocalDataStore().saveAccount(account)
        }.ignoreElement()
    }
}
