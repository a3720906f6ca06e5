/*
 * Logs a user in and reports progress on the app and session event buses. A manual logout is
 * published if the requested id differs from a non-empty active one, then logging in is published.
 * It then runs the repository login and reads the current account from the local database. Success
 * publishes login success and establishes the session with that account, while any error publishes
 * login failure.
 */
package com.elvivik.socialcloud.sdk.core.domain.session

import com.elvivik.socialcloud.sdk.core.data.session.SessionRepository
import com.elvivik.socialcloud.sdk.core.session.eventbus.AppEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionLifeCycleEventBus
import com.elvivik.socialcloud.sdk.core.session.model.AppEvent
import com.elvivik.socialcloud.sdk.core.session.model.SessionLifeCycle
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.Single

class LoginUseCase {

    fun execute(
        appEventBus: AppEventBus,
        sessionLifeCycleEventBus: SessionLifeCycleEventBus,
        userId: String,
        displayName: String?,
        authToken: String?,
        isLegacyVersion: Boolean
    ): Single<EkoAccount> {
        verifyUserId(appEventBus, userId)
        // This publish and the id check run when execute is called, not when the single is
        // subscribed.
        appEventBus.publish(AppEvent.LoggingIn)
        return SessionRepository().login(userId, displayName, authToken, isLegacyVersion)
            .andThen(EkoDatabase.get().accountDao().currentAccountSingle)
            .doOnSuccess { // EkoAccount
                appEventBus.publish(AppEvent.LoginSuccess)
                sessionLifeCycleEventBus.publish(SessionLifeCycle.Establish(it))
            }.doOnError {
                appEventBus.publish(AppEvent.LoginFail)
            }
    }

    /**
     * Detect: different user id
     */
    private fun verifyUserId(
        appEventBus: AppEventBus,
        userId: String
    ) { // exclusion of first-time login
        val currentUserId = ActiveUserIdGetUseCase().execute()
        if (currentUserId.isNotEmpty() && userId != currentUserId) {
            appEventBus.publish(AppEvent.ManualLogout)
        }
    }

}
