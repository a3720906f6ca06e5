package com.elvivik.socialcloud.sdk

import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.core.session.model.AppEvent
import com.elvivik.socialcloud.sdk.core.session.model.SessionLifeCycle
import com.elvivik.socialcloud.stub.server.StandInServer
import com.syvavia.ekosdk.internal.data.EkoDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestSdk.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun loginByUserIdRegistersTheDeviceThenVerifiesTheStoredToken() {
        val appEvents = CoreClient.appEventBus.observe().test()
        val lifeCycle = CoreClient.sessionLifeCycleEventBus.observe().test()

        AmityCoreClient.login("alice", "Alice").blockingAwait()

        val account = EkoDatabase.get().accountDao().getCurrentAccountNow()
        assertEquals("alice", account.userId)
        // The stored token must be one the server issued, and the server must map it to this user
        // id.
        assertEquals("alice", server.tokens[account.accessToken])
        assertEquals("Alice", server.users.getValue("alice").displayName)
        appEvents.assertValues(AppEvent.LoggingIn, AppEvent.LoginSuccess)
        assertEquals(listOf("alice"), lifeCycle.values().map { (it as SessionLifeCycle.Establish).account.userId })

        AmityCoreClient.login("alice").blockingAwait()

        assertEquals(account.accessToken, EkoDatabase.get().accountDao().getCurrentAccountNow().accessToken)
        // A single token on the server shows the repeat login reused the stored token and did not
        // request another.
        assertEquals(1, server.tokens.size)
    }
}
