/*
 * Covers a single user and its live updates, users fetched by id, and flagging, with alice logged
 * in and bob and carol seeded on a fresh server for each test. The live-update test also connects
 * the server's MQTT module to a broker. It waits until the client can subscribe to alice's user
 * topic, then updates alice through UserRemoteDataStore and expects getUser to emit the new
 * values. tearDown disconnects the client and the server's broker link before stopping the server.
 */
package com.elvivik.socialcloud.sdk.user

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.infra.mqtt.AmityMqttClient
import com.elvivik.socialcloud.sdk.model.core.events.AmityTopic
import com.elvivik.socialcloud.sdk.model.core.user.UserUpdateOption
import com.elvivik.socialcloud.stub.server.MqttRoutes
import com.elvivik.socialcloud.stub.server.StandInServer
import com.syvavia.ekosdk.internal.data.UserDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserTest {

    private lateinit var server: StandInServer
    /**
     * This is evaluated on every use, so no repository is built before setUp has logged in.
     */
    private val repository get() = AmityCoreClient.newUserRepository()

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice", "Alice").blockingAwait()
        server.userOrCreate("bob", "Bob")
        server.userOrCreate("carol", "Carol")
    }

    @After
    fun tearDown() {
        // mqttClient can be null, for example when no connection was made, and the wait is capped
        // at 5 s so that teardown always goes on.
        AmityCoreClient.mqttClient?.disconnect()?.blockingAwait(5, TimeUnit.SECONDS)
        server.module(MqttRoutes::class.java).disconnectBroker()
        server.stop()
    }

    /** Needs the broker (stubs/mqtt/broker.sh): the change reaches the store as the server's user-updated event. */
    @Test
    fun getUserEmitsTheStoredUserThenItsNewValuesAfterAnUpdate() {
        server.module(MqttRoutes::class.java).connectBroker("localhost", 443)
        // The TestSubscriber collects every emission of getUser, so values() holds them in order.
        val user = repository.getUser("alice").test()

        // The first emission is the stored alice, whose mid matches both the server's record and
        // the local table.
        user.awaitCount(1).assertNoErrors()
        assertEquals("Alice", user.values()[0].displayName)
        assertEquals(server.users.getValue("alice").mid, user.values()[0].mid)
        assertEquals(user.values()[0].mid, UserDatabase.get().userDao().getByIdNow("alice")?.mid)

        // The client subscribes to its own user topic on connect (after a 500 ms debounce).
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        // subscribe fails until the client is connected, so the loop retries every 50 ms. check
        // fails the test once 10 s have passed.
        while (runCatching { AmityMqttClient.subscribe(AmityTopic.User("alice")).blockingAwait(5, TimeUnit.SECONDS) }.isFailure) {
            check(System.nanoTime() < end) { "no MQTT connection in 10 s" }
            Thread.sleep(50)
        }
        // The update goes through the remote store rather than the repository. The second emission
        // can then only come through the server's event.
        UserRemoteDataStore().updateUser("alice", UserUpdateOption(displayName = "Alice 2", description = "new")).blockingGet()

        user.awaitCount(2).assertNoErrors()
        assertEquals("Alice 2", user.values()[1].displayName)
        assertEquals("new", user.values()[1].description)
        // Cancelling ends the subscription so it does not outlive the test.
        user.cancel()
    }

    @Test
    fun getUserByIdsGivesExactlyThoseUsersTheServerHas() {
        // "nobody" is unknown to the server and is expected to be dropped rather than failing the
        // call.
        val users = repository.getUserByIds(setOf("bob", "carol", "nobody")).blockingFirst()

        assertEquals(setOf("bob" to "Bob", "carol" to "Carol"), users.map { it.userId to it.displayName }.toSet())
        // The size check catches duplicates, which toSet above would hide.
        assertEquals(2, users.size)
    }

    @Test
    fun flagAndUnflagChangeTheServersFlagStateThatIsFlaggedByMeReads() {
        val flagged = { UserRemoteDataStore().isFlaggedByMe("bob").blockingGet().get("isFlaggedByMe").asBoolean }
        // The query joins user_flag to user and reads flag, localFlag and flagCount for bob. use
        // closes the cursor.
        val stored = {
            UserDatabase.get().query("SELECT flag, localFlag, flagCount FROM user_flag JOIN user USING (userId) WHERE userId = ?", arrayOf("bob"))
                .use { it.moveToFirst(); listOf(it.getInt(0), it.getInt(1), it.getInt(2)) }
        }

        repository.flagUser("bob").blockingAwait()
        assertEquals(setOf("alice"), server.users.getValue("bob").flaggedBy)
        assertEquals(true, flagged())
        // After flagUser, all three stored values are 1; after unflagUser, they all return to 0.
        assertEquals(listOf(1, 1, 1), stored())

        repository.unflagUser("bob").blockingAwait()
        assertEquals(emptySet<String>(), server.users.getValue("bob").flaggedBy)
        assertEquals(false, flagged())
        assertEquals(listOf(0, 0, 0), stored())
    }
}
