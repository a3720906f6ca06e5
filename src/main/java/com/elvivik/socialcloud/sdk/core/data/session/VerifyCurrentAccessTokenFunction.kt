package com.elvivik.socialcloud.sdk.core.data.session

import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Asks the server whether the account's stored token is still good. An account without a token
 * fails at once. On success the account is stored as it stands.
 */
internal class VerifyCurrentAccessTokenFunction(private val account: EkoAccount) : Function<String, CompletableSource> {

    override fun apply(apiKey: String): CompletableSource {
        if (account.accessToken.isNullOrEmpty()) {
            return Completable.error(AmityException.create("No access token", null, AmityError.UNAUTHORIZED_ERROR))
        }
        return SessionRemoteDataStore().verifyAccessToken(apiKey)
            .doOnComplete { SessionLocalDataStore().saveAccount(account) }
    }
}
