/*
 * Holds process-wide state that init must fill before anything else uses it. App events come in
 * through appEventBus, and onAppEvent turns each one into a SessionState, publishing a
 * SessionLifeCycle event first for logout and token expiry. A subscriber on the lifecycle bus
 * fills chatSettings on Establish and clears it on any other event. Calling init again replaces
 * every bus.
 */
package com.elvivik.socialcloud.sdk.core

import android.content.Context
import com.elvivik.socialcloud.sdk.core.data.settings.network.NetworkSettingsRemoteDataStore
import com.elvivik.socialcloud.sdk.core.session.eventbus.AppEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionLifeCycleEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionStateEventBus
import com.elvivik.socialcloud.sdk.core.session.model.AppEvent
import com.elvivik.socialcloud.sdk.core.session.model.SessionLifeCycle
import com.elvivik.socialcloud.sdk.core.session.model.SessionState
import com.syvavia.ekosdk.internal.api.dto.ChatSettingsDto
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The internal side of the start: the app context, the session's event buses, and the session
 * state that app events lead to. The chat settings are fetched when a session is established.
 */
internal object CoreClient {

    /**
     * Reading any of these before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var appEventBus: AppEventBus
    lateinit var sessionLifeCycleEventBus: SessionLifeCycleEventBus
    lateinit var sessionStateEventBus: SessionStateEventBus

    /**
     * The lifecycle subscriber writes this on the publishing thread, and isUnreadCountEnable may
     * read it on another thread.
     */
    @Volatile
    private var chatSettings: ChatSettingsDto? = null
    private val disposables = CompositeDisposable()

    fun init(context: Context) {
        // Disposes the subscriptions on the previous buses so they stop driving this object after
        // a re-init.
        disposables.clear()
        // On a repeated init, the old lifecycle bus receives Destroy before it is replaced; the
        // first init skips this step.
        if (this::sessionLifeCycleEventBus.isInitialized) sessionLifeCycleEventBus.publish(SessionLifeCycle.Destroy)
        this.context = context.applicationContext ?: context
        appEventBus = AppEventBus()
        sessionLifeCycleEventBus = SessionLifeCycleEventBus()
        sessionStateEventBus = SessionStateEventBus()
        chatSettings = null
        // Subscribed before any session component, so the settings are in place when they
        // establish.
        disposables.add(sessionLifeCycleEventBus.observe().subscribe {
            chatSettings = if (it is SessionLifeCycle.Establish) {
                // Blocks the publishing thread until the fetch ends. onErrorComplete turns a
                // failure into an empty result, so blockingGet returns null and unread counts stay
                // off.
                NetworkSettingsRemoteDataStore().getChatSettings().onErrorComplete().blockingGet()
            } else {
                null
            }
        })
        disposables.add(appEventBus.observe().subscribe { onAppEvent(it) })
    }

    private fun onAppEvent(event: AppEvent) {
        when (event) {
            AppEvent.LoggingIn -> sessionStateEventBus.publish(SessionState.Establishing)
            AppEvent.LoginSuccess -> sessionStateEventBus.publish(SessionState.Established)
            AppEvent.LoginFail -> sessionStateEventBus.publish(SessionState.NotLoggedIn)
            AppEvent.ManualLogout -> {
                sessionLifeCycleEventBus.publish(SessionLifeCycle.Destroy)
                sessionStateEventBus.publish(SessionState.NotLoggedIn)
            }
            AppEvent.TokenExpire -> {
                sessionLifeCycleEventBus.publish(SessionLifeCycle.HandleTokenExpire)
                sessionStateEventBus.publish(SessionState.TokenExpired)
            }
        }
    }

    /**
     * Takes the same path as any ManualLogout event, so Destroy and then NotLoggedIn are
     * published.
     */
    fun publishLogoutEvent() {
        appEventBus.publish(AppEvent.ManualLogout)
    }

    /**
     * Returns false until settings arrive, after any non-Establish lifecycle event, and when the
     * fetch failed.
     */
    fun isUnreadCountEnable(): Boolean = chatSettings?.isUnreadCountEnabled == true
}
