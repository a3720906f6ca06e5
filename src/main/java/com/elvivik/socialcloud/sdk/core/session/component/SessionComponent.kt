/*
 * Subclasses receive the session's changes through four abstract callbacks: each life cycle event
 * is dispatched to establish, destroy or handleTokenExpire, and each published state goes to
 * onSessionStateChange. Both bus subscriptions are made in the constructor and kept together in
 * one composite disposable.
 */
package com.elvivik.socialcloud.sdk.core.session.component

import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionLifeCycleEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionStateEventBus
import com.elvivik.socialcloud.sdk.core.session.model.SessionLifeCycle
import com.elvivik.socialcloud.sdk.core.session.model.SessionState
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * A part of the session: it follows the session's life cycle and state from the two buses. Events
 * published before the component was made are not replayed to it.
 */
abstract class SessionComponent(
    sessionLifeCycleEventBus: SessionLifeCycleEventBus,
    sessionStateEventBus: SessionStateEventBus
) {

    /**
     * Holds the two bus subscriptions made in init.
     */
    private val busDisposables = CompositeDisposable()

    init {
        // observe() first replays the bus's latest event, so exactly one item is skipped when such
        // an event exists; with no current event nothing is replayed and nothing is skipped.
        busDisposables.add(
            sessionLifeCycleEventBus.observe()
                .skip(if (sessionLifeCycleEventBus.currentEvent == null) 0 else 1)
                .subscribe {
                    // Covers all three SessionLifeCycle subclasses.
                    when (it) {
                        is SessionLifeCycle.Establish -> establish(it.account)
                        is SessionLifeCycle.Destroy -> destroy()
                        is SessionLifeCycle.HandleTokenExpire -> handleTokenExpire()
                    }
                }
        )
        busDisposables.add(
            sessionStateEventBus.observe()
                .skip(if (sessionStateEventBus.currentEvent == null) 0 else 1)
                .subscribe { onSessionStateChange(it) }
        )
    }

    abstract fun onSessionStateChange(sessionState: SessionState)

    abstract fun establish(account: EkoAccount)

    abstract fun destroy()

    abstract fun handleTokenExpire()
}
