/*
 * Runs the SDK's MQTT client against a local mosquitto broker and the local server, and checks its
 * behaviour through outside evidence. That evidence is the broker's log, whether the broker keeps
 * a session for the device id, rows in the local databases, and log lines under the client's tag.
 * Each test logs in through AmityCoreClient and then advances the test clock 500 ms so the
 * debounced connect starts. setUp installs the clock before the SDK is set up and links the server
 * to the broker. tearDown disconnects the client before unlinking and stopping the server, and
 * then restores RxJava's defaults.
 */
package com.elvivik.socialcloud.sdk.mqtt

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.core.data.settings.network.NetworkSettingsRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.core.session.model.SessionState
import com.elvivik.socialcloud.sdk.infra.mqtt.AmityMqttClient
import com.elvivik.socialcloud.sdk.infra.mqtt.MqttAutoSubscriptionRegistry
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.events.AmityTopic
import com.elvivik.socialcloud.sdk.model.core.user.UserUpdateOption
import com.elvivik.socialcloud.stub.server.MqttRoutes
import com.elvivik.socialcloud.stub.server.StandInServer
import com.hivemq.client.mqtt.MqttClient
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.UserDatabase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * AmityMqttClient against the local broker (stubs/mqtt/broker.sh). Computation time is a
 * TestScheduler, so the 500 ms connect debounce and the user-fetch backoff run when a test says.
 */
@RunWith(RobolectricTestRunner::class)
class AmityMqttClientTest {

    private val time = TestScheduler()
    private lateinit var server: StandInServer
    private lateinit var mqtt: MqttRoutes

    @Before
    fun setUp() {
        // Installed before TestSdk.start, so computation work the SDK schedules from then on waits
        // on time.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // The registry is shared across tests, so topics registered by an earlier test are cleared
        // here.
        MqttAutoSubscriptionRegistry.resetToDefault()
        server = TestSdk.start()
        mqtt = server.module(MqttRoutes::class.java).apply { connectBroker() }
    }

    @After
    fun tearDown() {
        // Bounded at 5 seconds, and ?. skips the disconnect when there is no client.
        AmityCoreClient.mqttClient?.disconnect()?.blockingAwait(5, TimeUnit.SECONDS)
        mqtt.disconnectBroker()
        server.stop()
        // This reset also removes the error handler that one test installs.
        RxJavaPlugins.reset()
    }

    @Test
    fun loginConnectsWithTheFetchedMidAsUserNameAndTheDeviceIdAsClientId() {
        login("alice")

        val account = EkoDatabase.get().accountDao().getCurrentAccountNow()
        // The mid the server holds for alice, which is expected as the MQTT user name.
        val mid = server.users.getValue("alice").mid
        // mosquitto logs the client id, clean start (c0) and the user name of each connection.
        eventually("alice connected") { brokerLog().contains("as ${account.deviceId} (p5, c0, k60, u'$mid')") }
        // The fetched mid was also written to the local user table.
        assertEquals(mid, UserDatabase.get().userDao().getByIdNow("alice")?.mid)
    }

    @Test
    fun subscriptionsFollowTopicsAndTheAutoSubscriptionsAreReplayedThenReset() {
        val bob = server.userOrCreate("bob", "Bob")
        val carol = server.userOrCreate("carol", "Carol")
        // Registered before login, so the topic is replayed when the client connects.
        MqttAutoSubscriptionRegistry.register(AmityTopic.User("bob"))
        login("alice")

        // Replayed on connect: bob's events arrive without a subscribe call.
        eventually("bob's event") { mqtt.publishUserUpdated(bob); storedName("bob") == "Bob" }

        AmityMqttClient.subscribe(AmityTopic.User("carol")).await()
        mqtt.publishUserUpdated(carol)
        eventually("carol's event") { storedName("carol") == "Carol" }

        AmityMqttClient.unsubscribe(AmityTopic.User("carol")).await()
        carol.displayName = "Carol 2"
        mqtt.publishUserUpdated(carol)
        bob.displayName = "Bob 2"
        mqtt.publishUserUpdated(bob)
        eventually("bob's second event") { storedName("bob") == "Bob 2" }
        // Carol's update went out before bob's, so once bob's has arrived, carol's unchanged name
        // shows her event was not delivered after the unsubscribe.
        assertEquals("Carol", storedName("carol"))

        AmityCoreClient.mqttClient!!.disconnect().await()
        // After disconnect the registry holds only the logged-in user's own topic, and bob's
        // registration is gone.
        assertEquals(listOf(AmityTopic.User("alice")), MqttAutoSubscriptionRegistry.topics())
    }

    @Test
    fun aUserChangedOnTheServerReachesGetUserWithoutAnotherFetch() {
        login("alice", "Alice")
        // test() subscribes now, and the first emission is the user as logged in.
        val user = AmityCoreClient.newUserRepository().getUser("alice").test()
        user.awaitCount(1)
        // Waiting for an active client before the update gives its event a connection to arrive
        // on.
        awaitActive("alice")

        // The update's own answer is not stored: only the event the server publishes is.
        UserRemoteDataStore().updateUser("alice", UserUpdateOption(displayName = "Alice 2", description = "new")).blockingGet()

        user.awaitCount(2).assertNoErrors()
        // Two emissions in all: the login's value and the one that the published event stored.
        assertEquals(listOf("Alice", "Alice 2"), user.values().map { it.displayName })
        assertEquals("new", user.values()[1].description)
    }

    @Test
    fun logoutEndsTheBrokerSessionTokenExpiryKeepsItAndDisconnectStopsAConnect() {
        login("alice")
        // The device id is the client id, so the probe below asks the broker about this client's
        // session.
        val deviceId = EkoDatabase.get().accountDao().getCurrentAccountNow().deviceId
        awaitActive("alice")
        AmityCoreClient.logout().blockingAwait()
        awaitInactive()
        // After logout the broker holds no session for the device.
        assertFalse(sessionPresent(deviceId))

        login("alice")
        awaitActive("alice")
        // With its tokens cleared, the server refuses the next request as unauthorized, and that
        // puts the session into TokenExpired.
        server.tokens.clear()
        NetworkSettingsRemoteDataStore().getChatSettings().test().await()
            .assertError { AmityError.from(it) == AmityError.UNAUTHORIZED_ERROR }
        assertEquals(SessionState.TokenExpired, CoreClient.sessionStateEventBus.currentEvent)
        awaitInactive()
        // Token expiry drops the connection, but the broker still keeps the session.
        assertTrue(sessionPresent(deviceId))

        // After the handshake: disconnect() ends the connection.
        login("alice")
        awaitActive("alice")
        AmityCoreClient.mqttClient!!.disconnect().await()
        assertInactive()

        // Before the handshake: a connect still fetching its user name stands down.
        UserDatabase.get().userDao().deleteAll()
        // With no stored user the connect must fetch the mid, and stopping the server makes that
        // fetch fail.
        AmityCoreClient.login("alice").blockingAwait()
        server.stop()
        // Passes the 500 ms debounce so the connect is already fetching when disconnect is called.
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        AmityCoreClient.mqttClient!!.disconnect().await()
        eventually("the connect stood down") {
            // Each poll moves the clock on one second so the fetch backoff can run out and the
            // connect can log that it stood down.
            time.advanceTimeBy(1, TimeUnit.SECONDS)
            logged("no MQTT username") > 0
        }
        assertInactive()
    }

    @Test
    fun aClientRetiredDuringItsHandshakeDoesNotBecomeActive() {
        // -STOP pauses the broker process, so the connect sent after login gets no answer yet.
        broker("-STOP")
        try {
            AmityCoreClient.login("alice").blockingAwait()
            time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
            // The client has logged the start of its handshake, so the logout below lands during
            // it.
            eventually("the handshake started") { logged("Connecting client") > 0 }
            AmityCoreClient.logout().blockingAwait()
        } finally {
            // In finally, so the broker resumes even when a step above fails; the later steps and
            // tests need it running.
            broker("-CONT")
        }
        // The handshake completes once the broker resumes. The 200 ms pause gives a retired client
        // time to show as active before the check that it did not.
        eventually("the handshake ended") { logged("Connected client") > 0 }
        Thread.sleep(200)
        assertInactive()
    }

    @Test
    fun logoutOrTokenExpiryWhileTheConnectionIsDownRaisesNoUnhandledError() {
        val unhandled = Collections.synchronizedList(mutableListOf<Throwable>())
        // Collects errors that RxJava would otherwise report as unhandled; tearDown's reset
        // removes this handler.
        RxJavaPlugins.setErrorHandler { unhandled.add(it) }
        dropConnection()
        AmityCoreClient.logout().blockingAwait()
        // The connection has already been taken over, so logout's disconnect fails and is logged
        // once.
        eventually("the logout's disconnect failed") { logged("Disconnect exception") == 1 }

        dropConnection()
        // The count so far, so that the next wait looks only for a new failure.
        val failed = logged("Disconnect exception")
        server.tokens.clear()
        NetworkSettingsRemoteDataStore().getChatSettings().test().await()
        eventually("the expiry's disconnect failed") { logged("Disconnect exception") > failed }
        // Both failures were logged, and none reached the error handler.
        assertEquals(emptyList<Throwable>(), unhandled.toList())
        // A normal login still brings the client up afterwards.
        login("alice")
        awaitActive("alice")
    }

    /**
     * Logs alice in, then a probe with her client id takes the connection over; the SDK's
     * reconnect then waits on the test clock.
     */
    private fun dropConnection() {
        login("alice")
        awaitActive("alice")
        val drops = logged("mqtt disconnected || cause")
        // Called only for its connect under alice's client id, which takes the connection over;
        // its answer is unused.
        sessionPresent(EkoDatabase.get().accountDao().getCurrentAccountNow().deviceId)
        eventually("the connection dropped") { logged("mqtt disconnected || cause") > drops }
    }

    /**
     * Counts SDK log lines under the client's tag whose message contains text; Robolectric's
     * ShadowLog captures these lines.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag(AmityMqttClient.TAG).count { text in it.msg }

    /** Stops or continues the broker process, as a broker that answers late would. */
    private fun broker(signal: String) {
        val pid = brokerFile("mosquitto.pid").readText().trim()
        // kill exiting with 0 shows that the signal was delivered.
        assertEquals(0, ProcessBuilder("kill", signal, pid).start().waitFor())
    }

    private fun login(userId: String, displayName: String? = null) {
        AmityCoreClient.login(userId, displayName).blockingAwait()
        // Moves the test clock past the 500 ms connect debounce.
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
    }

    /**
     * blockingAwait returns false on timeout and rethrows an error, so the assertion fails in
     * either case.
     */
    private fun Completable.await() = assertTrue(blockingAwait(5, TimeUnit.SECONDS))

    private fun storedName(userId: String) = UserDatabase.get().userDao().getByIdNow(userId)?.displayName

    /**
     * A subscribe that completes within 5 seconds counts as an active client, and eventually
     * retries on failure.
     */
    private fun awaitActive(userId: String) =
        eventually("an active client") { AmityMqttClient.subscribe(AmityTopic.User(userId)).blockingAwait(5, TimeUnit.SECONDS) }

    /**
     * True only when subscribe fails with the client's failure message. A timeout returns false
     * without throwing, so it does not count as inactive.
     */
    private fun inactive() =
        runCatching { AmityMqttClient.subscribe(AmityTopic.User("alice")).blockingAwait(1, TimeUnit.SECONDS) }.exceptionOrNull()?.message == "Failed to subscribe"

    private fun awaitInactive() = eventually("no active client") { inactive() }

    private fun assertInactive() = assertTrue(inactive())

    /** Whether the broker still holds a session for the client id; the probe's own ends with it. */
    private fun sessionPresent(clientId: String): Boolean {
        // Port 443 over TLS with the default trust store, the one that brokerFile locates.
        val probe = MqttClient.builder().useMqttVersion5().identifier(clientId)
            .serverHost("localhost").serverPort(443).sslWithDefaultConfig().buildBlocking()
        // cleanStart false makes the broker report and keep any session it stores for the id.
        val connAck = probe.connectWith().cleanStart(false).send()
        probe.disconnect()
        return connAck.isSessionPresent
    }

    private fun brokerLog() =
        brokerFile("mosquitto.log").readText()

    /** The broker's files lie beside the truststore that stubs/mqtt/broker.sh made. */
    private fun brokerFile(name: String) = File(File(System.getProperty("javax.net.ssl.trustStore")).parentFile, name)

    /**
     * Polls every 50 ms for up to 10 seconds, and an exception counts as false. The check's side
     * effects, such as advancing the clock or publishing, repeat on each poll.
     */
    private fun eventually(what: String, check: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!(runCatching(check).getOrDefault(false))) {
            if (System.nanoTime() > end) fail("timed out waiting for $what")
            Thread.sleep(50)
        }
    }
}
