package com.elvivik.socialcloud.sdk

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.core.MarkerEvent
import com.elvivik.socialcloud.sdk.core.data.session.SessionLocalDataStore
import com.elvivik.socialcloud.sdk.core.data.session.SessionRepository
import com.elvivik.socialcloud.sdk.core.data.settings.network.NetworkSettingsRemoteDataStore
import com.elvivik.socialcloud.sdk.core.session.eventbus.InitPublisherNetworkCallback
import com.elvivik.socialcloud.sdk.core.session.eventbus.MarkerEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.NetworkConnectionEventBus
import com.elvivik.socialcloud.sdk.core.session.model.AppEvent
import com.elvivik.socialcloud.sdk.core.session.model.NetworkConnectionEvent
import com.elvivik.socialcloud.sdk.core.session.model.SessionLifeCycle
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.session.LoginMethod
import com.elvivik.socialcloud.sdk.model.core.user.AmityUserType
import com.elvivik.socialcloud.stub.server.ApiError
import com.elvivik.socialcloud.stub.server.SessionRoutes
import com.elvivik.socialcloud.stub.server.StandInServer
import com.syvavia.ekosdk.internal.data.EkoDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    private lateinit var server: StandInServer

    /**
     * A getter, so every read queries the database again and sees the account as stored after the
     * latest step.
     */
    private val account get() = EkoDatabase.get().accountDao().getCurrentAccountNow()

    @Before
    fun setUp() {
        server = TestSdk.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun visitorLoginRegistersTheVisitorDeviceWithItsSignature() {
        AmityCoreClient.loginAsVisitor("Guest", "signature", null).blockingAwait()

        val visitorDeviceId = SessionLocalDataStore().getVisitorDeviceId()
        assertEquals(visitorDeviceId, account.deviceId)
        assertEquals(AmityUserType.VISITOR, SessionRepository().activeUserType)
        // For a visitor, the server records the token against the visitor device id, not against a
        // user id.
        assertEquals(visitorDeviceId, server.tokens[account.accessToken])
    }

    @Test
    fun accessTokenLoginAlwaysRenewsWithTheGivenTokenAndARefusedOneIsNoTokenExpiry() {
        AmityCoreClient.login("alice").blockingAwait()
        val given = account.accessToken

        AmityCoreClient.loginWithAccessToken("alice", given).blockingAwait()

        // Logging in with the very token already stored still yields a new one, and the server no
        // longer knows the given token.
        assertNotEquals(given, account.accessToken)
        assertEquals("alice", server.tokens[account.accessToken])
        assertFalse(server.tokens.containsKey(given))
        assertEquals(LoginMethod.ACCESS_TOKEN, SessionRepository().loginMethod)

        // The subscription starts here so the check below sees only events from the refused login.
        // That login is refused because the renewal above retired the given token.
        val appEvents = CoreClient.appEventBus.observe().test()
        AmityCoreClient.loginWithAccessToken("alice", given).test().await()
            .assertError { AmityError.from(it) == AmityError.UNAUTHORIZED_ERROR }
        assertFalse(AppEvent.TokenExpire in appEvents.values())
    }

    @Test
    fun refusedTokenIsRenewedUnlessTheUserIsGloballyBanned() {
        AmityCoreClient.login("alice").blockingAwait()
        // Emptying the server's tokens makes the stored one unknown, so the next login is refused
        // and must renew the token to succeed.
        server.tokens.clear()

        AmityCoreClient.login("alice").blockingAwait()
        val renewed = account.accessToken
        assertEquals("alice", server.tokens[renewed])

        server.globallyBanned.add("alice")
        AmityCoreClient.login("alice").test().await().assertError { AmityError.from(it) == AmityError.USER_IS_GLOBAL_BANNED }

        // The banned login fails without touching the stored token. The server still holds just
        // the renewed one.
        assertEquals(renewed, account.accessToken)
        assertEquals(1, server.tokens.size)
    }

    @Test
    fun anotherUsersLoginPublishesManualLogoutFirst() {
        AmityCoreClient.login("alice").blockingAwait()
        val appEvents = CoreClient.appEventBus.observe().test()

        AmityCoreClient.login("bob").blockingAwait()

        // The subscription started after the first login, yet the first value is LoginSuccess. So
        // the bus hands its latest event to a new subscriber, and the switch itself publishes
        // ManualLogout before LoggingIn.
        appEvents.assertValues(AppEvent.LoginSuccess, AppEvent.ManualLogout, AppEvent.LoggingIn, AppEvent.LoginSuccess)
        assertEquals("bob", AmityCoreClient.getUserId())
    }

    @Test
    fun logoutUnregistersTheDeviceThenEndsTheSessionButNotWhenUnregisterFails() {
        AmityCoreClient.login("alice").blockingAwait()
        val deviceId = account.deviceId
        val sessions = server.module(SessionRoutes::class.java)

        sessions.unregisterError = ApiError(500, ApiError.BUSINESS, "unavailable")
        // With unregistering refused, logout fails with BUSINESS_ERROR and the user stays logged
        // in. So the session is ended only after the device is unregistered.
        AmityCoreClient.logout().test().await().assertError { AmityError.from(it) == AmityError.BUSINESS_ERROR }
        assertEquals("alice", AmityCoreClient.getUserId())

        sessions.unregisterError = null
        // The subscription starts after the failed logout, so the last value seen must come from
        // the successful one.
        val lifeCycle = CoreClient.sessionLifeCycleEventBus.observe().test()
        AmityCoreClient.logout().blockingAwait()

        assertFalse(sessions.deviceRegistrations.containsKey(deviceId))
        assertEquals("", AmityCoreClient.getUserId())
        assertTrue(lifeCycle.values().last() is SessionLifeCycle.Destroy)
    }

    @Test
    fun revokedTokenIsRefusedAfterwards() {
        AmityCoreClient.login("alice").blockingAwait()

        assertTrue(AmityCoreClient.revokeAccessToken().blockingGet())

        // Revocation reports true. A later request with the same session is then refused as
        // unauthorized.
        NetworkSettingsRemoteDataStore().getChatSettings().test().await()
            .assertError { AmityError.from(it) == AmityError.UNAUTHORIZED_ERROR }
    }

    @Test
    fun networkCallbackPublishesConnectionChanges() {
        val connectivityManager = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // single() fails the test unless the SDK registered exactly one such callback with the
        // connectivity manager.
        val callback = shadowOf(connectivityManager).networkCallbacks.filterIsInstance<InitPublisherNetworkCallback>().single()
        val network = ShadowNetwork.newInstance(1)
        val networkEvents = NetworkConnectionEventBus.observe().test()
        val markerEvents = MarkerEventBus.observe().test()
        // Counts are taken before the calls because the buses may already hold values from setup,
        // and only what follows is compared.
        val networkCount = networkEvents.values().size
        val markerCount = markerEvents.values().size

        callback.onAvailable(network)
        callback.onLost(network)
        callback.onUnavailable()
        callback.onBlockedStatusChanged(network, true)
        callback.onBlockedStatusChanged(network, false)

        // Five callback calls give four network events and three marker events. Every marker here
        // has a matching network event in the same order, but the final Connected has no marker.
        assertEquals(
            listOf(NetworkConnectionEvent.Connected, NetworkConnectionEvent.Disconnected, NetworkConnectionEvent.Disconnected, NetworkConnectionEvent.Connected),
            networkEvents.values().drop(networkCount)
        )
        assertEquals(
            listOf(MarkerEvent.NetworkConnection.Connected, MarkerEvent.NetworkConnection.Disconnected, MarkerEvent.NetworkConnection.Disconnected),
            markerEvents.values().drop(markerCount)
        )
    }

    @Test
    fun unreadCountSettingComesFromTheServersChatSettings() {
        // The setting exists only on the server before login, so the flag reads true only if login
        // fetches the chat settings.
        server.module(SessionRoutes::class.java).chatSettings.addProperty("isUnreadCountEnabled", true)

        AmityCoreClient.login("alice").blockingAwait()

        assertTrue(CoreClient.isUnreadCountEnable())
    }
}
