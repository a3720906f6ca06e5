package com.elvivik.socialcloud.sdk.presence

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.data.presence.PresenceRemoteDataStore
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PresenceRemoteDataStoreTest {

    private lateinit var server: StandInServer
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh store, created before
     * setUp's login.
     */
    private val store = PresenceRemoteDataStore()

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun heartbeatMakesTheUserOnlineUntilItDisablesItsPresence() {
        // bob exists but never sends a heartbeat, so he must read as offline.
        server.userOrCreate("bob")
        val setting = store.getPresenceSetting().blockingGet()
        assertTrue(setting.enabled)
        assertEquals(30, setting.heartbeatInterval)

        assertTrue(store.sendPresenceHeartbeat().blockingGet().get("isOnline").asBoolean)
        val presences = store.getUserPresence(listOf("alice", "bob")).blockingGet().userPresences
        assertEquals(listOf("alice" to true, "bob" to false), presences.map { it.userId to it.isOnline })
        assertEquals(listOf("alice"), store.getOnlineUsers().blockingGet().userPresences.map { it.userId })
        assertEquals(1, store.getOnlineUsersCount().blockingGet().get("count").asInt)

        assertEquals(false, store.updatePresenceUserSetting(false).blockingGet().enabled)
        // The count drops as soon as presence is disabled, before any further heartbeat.
        assertEquals(0, store.getOnlineUsersCount().blockingGet().get("count").asInt)
        // test() captures the refusal as an error event instead of throwing, and awaitDone waits
        // for it to arrive.
        store.sendPresenceHeartbeat().test().awaitDone(5, TimeUnit.SECONDS)
            .assertError { it is AmityException && it.error == AmityError.PERMISSION_DENIED }

        store.updatePresenceUserSetting(true).blockingGet()
        // A heartbeat follows the re-enable before alice is expected online again.
        store.sendPresenceHeartbeat().blockingGet()
        assertEquals(listOf("alice"), store.getOnlineUsers().blockingGet().userPresences.map { it.userId })
    }
}
