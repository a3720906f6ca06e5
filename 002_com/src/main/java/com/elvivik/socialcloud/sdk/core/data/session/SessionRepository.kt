/*
 * Manages the signed-in session by activating a local account for a user ID, a visitor or an
 * access token, then making sure that account holds a usable token before the returned Completable
 * completes. Each path activates the account on the io scheduler, reads the API key from
 * SessionLocalDataStore, and hands it to a token function object along with the account and this
 * repository. The user-ID and visitor paths verify the stored token first and renew only when
 * verification fails, while the access-token path always renews.
 */
package com.elvivik.socialcloud.sdk.core.data.session

import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.core.data.notification.device.DeviceNotificationRepository
import com.elvivik.socialcloud.sdk.core.exception.EntityNotFoundException
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.session.LoginMethod
import com.elvivik.socialcloud.sdk.model.core.user.AmityUserType
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.joda.time.DateTime

internal class SessionRepository: EkoObjectRepository() {

    private val ABOUT_TO_EXPIRE_TRESHOLD = 0.8

    /**
     * These are computed getters. Every read asks a new SessionLocalDataStore, so the value
     * follows what is stored at that moment and is never cached here.
     */
    val activeUserId: String get() = SessionLocalDataStore().getActiveUserId()
    val visitorDeviceId: String get() = SessionLocalDataStore().getVisitorDeviceId()

    val activeUserType: AmityUserType get() = SessionLocalDataStore().getActiveUserType()

    fun login(userId: String, displayName: String?, authToken: String?, isLegacyVersion: Boolean): Completable {
        return activateAccount(userId)
                .flatMapCompletable {
                    // The login method is written onto the account before any token work starts,
                    // and loginMethod later reads it back from the current account.
                    it.setLoginMethod(LoginMethod.USER_ID.getValue())
                    renewTokenIfNeed(account = it, displayName = displayName, authToken = authToken, authSignature = null, authSignatureExpiresAt = null, isLegacyVersion = isLegacyVersion)
                }
    }

    fun loginVisitor(displayName: String?, authSignature: String?, authSignatureExpiresAt: DateTime?): Completable {
        return activateVisitor()
            .flatMapCompletable {
                // Visitors send only a signature and its expiry, never an auth token, and never
                // take the legacy path.
                renewTokenIfNeed(account = it, displayName = displayName, authToken = null, authSignature = authSignature, authSignatureExpiresAt = authSignatureExpiresAt, isLegacyVersion = false)
            }
    }

    fun loginWithAccessToken(userId: String, displayName: String?, accessToken: String, authToken: String?, issuedAt: DateTime? = null, expiresAt: DateTime? = null): Completable {
        // Unlike login, this path skips verifyCurrentAccessToken and always renews. issuedAt and
        // expiresAt stay null unless the caller supplies them.
        return activateAccount(userId = userId, accessToken = accessToken)
                .flatMapCompletable {
                    it.setLoginMethod(LoginMethod.ACCESS_TOKEN.getValue())
                    renewTokenForAccessTokenLogin(
                            account = it,
                            displayName = displayName,
                            accessToken = accessToken,
                            authToken = authToken,
                            tokenIssuedAt = issuedAt,
                            tokenExpiresAt = expiresAt)
                }
    }

    /**
     * This yields null when there is no current account or the account has no stored method.
     * Otherwise the stored value is mapped through LoginMethod.fromValue.
     */
    val loginMethod: LoginMethod? get() = SessionLocalDataStore().getCurrentAccount()?.getLoginMethod()?.let { LoginMethod.fromValue(it) }

    fun logout() : Completable {
        // This only publishes the logout event on subscription. Account data is cleared by
        // clearData, not here.
        return Completable.fromAction { CoreClient.publishLogoutEvent() }
    }

    fun revokeAccessToken(): Single<Boolean> {
        return SessionRemoteDataStore().revokeAccessToken()
    }

    fun clearData(): Completable {
        // Notification registrations are removed first. If that step fails, the error ends the
        // chain and the local account is not logged out. The active user ID is read when the
        // action runs, not when clearData is called.
        return DeviceNotificationRepository().unregisterAll()
            .andThen(
                   Completable.fromAction { SessionLocalDataStore().logoutAccount(SessionLocalDataStore().getActiveUserId()) }
                       .subscribeOn(Schedulers.io())
            )
    }

    val currentAccount: Single<EkoAccount>
        get() = Single.create<EkoAccount> {
            val account = SessionLocalDataStore().getCurrentAccount()
            if (account != null) {
                it.onSuccess(account)
            } else {
                it.onError(EntityNotFoundException)
            }
        }.subscribeOn(Schedulers.io())


    fun renewToken(
            account: EkoAccount,
            displayName: String? = null,
            authToken: String?,
            authSignature: String?,
            authSignatureExpiresAt: DateTime?,
            isLegacyVersion: Boolean
    ): Completable {
        // RenewTokenFunction takes authToken after the signature fields, which differs from this
        // method's parameter order, so keep the arguments matched when editing.
        return SessionLocalDataStore().getApiKey()
                .flatMapCompletable(RenewTokenFunction(account, displayName, authSignature, authSignatureExpiresAt, authToken, isLegacyVersion, this))
    }

    private fun renewTokenForAccessTokenLogin(
            account: EkoAccount,
            displayName: String?,
            accessToken: String,
            authToken: String?,
            tokenIssuedAt: DateTime? = null,
            tokenExpiresAt: DateTime? = null
    ): Completable {
        return SessionLocalDataStore().getApiKey()
                .flatMapCompletable(RenewTokenForAccessTokenLoginFunction(account, displayName, authToken, tokenIssuedAt, tokenExpiresAt, this))
    }

    private fun activateAccount(userId: String, accessToken: String? = null): Single<EkoAccount> {
        // fromCallable defers activation until subscription, and subscribeOn moves that local work
        // to the io scheduler.
        return Single.fromCallable({ SessionLocalDataStore().activateAccount(userId, accessToken = accessToken) }).subscribeOn(Schedulers.io())
    }

    private fun activateVisitor(): Single<EkoAccount> {
        return Single.fromCallable({ SessionLocalDataStore().activateVisitorAccount() }).subscribeOn(Schedulers.io())
    }

    private fun renewTokenIfNeed(
            account: EkoAccount,
            displayName: String?,
            authToken: String?,
            authSignature: String?,
            authSignatureExpiresAt: DateTime?,
            isLegacyVersion: Boolean
    ): Completable {
        // For example, if verification fails with any error other than a global ban, renewToken
        // runs with the same credentials.
        return verifyCurrentAccessToken(account)
                .onErrorResumeNext {
                    // A globally banned user gets no new token; the error is passed on
                    if (AmityError.from(it) == AmityError.USER_IS_GLOBAL_BANNED) {
                        Completable.error(it)
                    } else {
                        renewToken(account, displayName, authToken, authSignature, authSignatureExpiresAt, isLegacyVersion)
                    }
                }
    }

    private fun verifyCurrentAccessToken(account: EkoAccount): Completable {
        // Verification uses the same getApiKey lookup as renewal, so both paths depend on that
        // lookup succeeding.
        return SessionLocalDataStore().getApiKey()
                .flatMapCompletable(VerifyCurrentAccessTokenFunction(account))
    }
}
