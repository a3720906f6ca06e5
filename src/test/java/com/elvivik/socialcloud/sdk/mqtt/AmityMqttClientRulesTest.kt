/*
 * Tests the rules AmityMqttClient exposes as plain functions: when a reconnect is suppressed, how
 * the connect and user-fetch backoffs grow, and how the MQTT user name is resolved from a stored
 * mid. Time runs on TestScheduler instances, so backoff waits pass only when a test advances them.
 * FakeUser supplies the mid reader and the fetch that resolveMqttUsername takes as functions.
 */
package com.elvivik.socialcloud.sdk.mqtt

import com.elvivik.socialcloud.sdk.infra.mqtt.AmityMqttClient
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.hivemq.client.internal.mqtt.datatypes.MqttUserPropertiesImpl
import com.hivemq.client.internal.mqtt.message.connect.connack.MqttConnAck
import com.hivemq.client.internal.mqtt.message.connect.connack.MqttConnAckRestrictions
import com.hivemq.client.mqtt.mqtt5.exceptions.Mqtt5ConnAckException
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAckReasonCode
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAckReasonCode.BAD_USER_NAME_OR_PASSWORD
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAckReasonCode.BANNED
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAckReasonCode.CLIENT_IDENTIFIER_NOT_VALID
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAckReasonCode.UNSUPPORTED_PROTOCOL_VERSION
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The rules that AmityMqttClient's connect, reconnect and retries rest on. */
class AmityMqttClientRulesTest {

    @Test
    fun reconnectIsSuppressedForAStaleListenerOrARejectionThatWouldRepeat() {
        // Differing first two arguments suppress the reconnect even with no cause, while equal
        // ones with no cause or with an IOException allow it.
        assertEquals(true, AmityMqttClient.shouldSuppressMqttReconnect(3, 4, null))
        assertEquals(false, AmityMqttClient.shouldSuppressMqttReconnect(4, 4, null))
        assertEquals(false, AmityMqttClient.shouldSuppressMqttReconnect(4, 4, IOException("reset")))
        // Every ConnAck reason code is tried, and only the four listed below suppress a reconnect.
        val suppressed = Mqtt5ConnAckReasonCode.values().filter {
            AmityMqttClient.shouldSuppressMqttReconnect(4, 4, rejected(it))
        }
        assertEquals(setOf(CLIENT_IDENTIFIER_NOT_VALID, UNSUPPORTED_PROTOCOL_VERSION, BAD_USER_NAME_OR_PASSWORD, BANNED), suppressed.toSet())
    }

    @Test
    fun backoffsDoubleUpToTheirCaps() {
        // Starts at 1000 ms and doubles per attempt, capped at 5000: attempt 3 would give 8000 but
        // yields 5000.
        assertEquals(listOf(1000L, 2000L, 4000L, 5000L, 5000L), listOf(0, 1, 2, 3, 10).map { AmityMqttClient.backoffDelayMs(it) })
        // The user-fetch backoff gives 1000 for both -1 and 0 and doubles to 16000 at 4. From 5 it
        // stays at the 30000 cap, where doubling would give 32000.
        assertEquals(listOf(1000L, 1000L, 2000L, 16000L, 30000L, 30000L),
            listOf(-1, 0, 1, 4, 5, 40).map { AmityMqttClient.userFetchBackoffMs(it) })
    }

    @Test
    fun usernameIsTheCachedMidOrTheMidReadAgainAfterAFetch() {
        // Cached: no fetch.
        val cached = FakeUser("mid-1")
        resolve(cached).test().assertResult("mid-1")
        assertEquals(0, cached.fetches)

        // Blank counts as missing: fetched, then read again.
        val blank = FakeUser(" ", fetched = "mid-2")
        resolve(blank).test().assertResult("mid-2")
        assertEquals(1, blank.fetches)

        // Still missing after the fetch: no user name.
        val missing = FakeUser(null, fetched = "")
        // assertResult with no values means the user name completes empty rather than failing.
        resolve(missing).test().assertResult()
        assertEquals(1, missing.fetches)
    }

    @Test
    fun aFailedFetchRetriesWithBackoffUntilTheAttemptIsStale() {
        val time = TestScheduler()
        val retried = FakeUser(null, fetched = "mid-3", failures = mutableListOf(IOException("down"), IOException("down")))
        val username = resolve(retried, time).test()
        // Waits of 1000 and 2000 ms after the two failures put the third fetch at 3000 ms. At 2999
        // only two fetches have run, and one more millisecond yields mid-3.
        time.advanceTimeBy(2999, TimeUnit.MILLISECONDS)
        assertEquals(2, retried.fetches)
        time.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        username.assertResult("mid-3")

        // The session ends while a retry waits: no further fetch, no user name.
        var current = true
        val stale = FakeUser(null, fetched = "mid-4", failures = mutableListOf(IOException("down")))
        // This is the same scheduler, now at 3000 ms, and isCurrent reads the local flag, which
        // turns false while the first retry waits.
        val ended = resolve(stale, time) { current }.test()
        current = false
        time.advanceTimeBy(5, TimeUnit.SECONDS)
        ended.assertResult()
        assertEquals(1, stale.fetches)

        // A fetch error that would repeat is not retried.
        val notFound = AmityException.create("no user", null, AmityError.ITEM_NOT_FOUND)
        val refused = FakeUser(null, fetched = "mid-5", failures = mutableListOf(notFound))
        // ITEM_NOT_FOUND reaches the subscriber after one fetch, without any backoff wait.
        resolve(refused, time).test().assertError(notFound)
        assertEquals(1, refused.fetches)
    }

    /** A user whose stored mid is [mid] until a fetch fails with the next of [failures] or stores [fetched]. */
    private class FakeUser(var mid: String?, val fetched: String? = null, val failures: MutableList<Throwable> = mutableListOf()) {
        var fetches = 0
        /**
         * defer runs the block on each subscription, so each retry counts a fetch and takes the
         * next failure in order. Once the failures run out, the fetch stores fetched as the mid.
         */
        val fetch = Completable.defer {
            fetches++
            if (failures.isNotEmpty()) Completable.error(failures.removeAt(0))
            else Completable.fromAction { mid = fetched }
        }
    }

    /**
     * Uses a fresh TestScheduler by default, so tests that pass none never advance time; isCurrent
     * defaults to always current.
     */
    private fun resolve(user: FakeUser, time: TestScheduler = TestScheduler(), isCurrent: () -> Boolean = { true }) =
        AmityMqttClient.resolveMqttUsername({ user.mid }, { user.fetch }, isCurrent, time)

    /**
     * Builds the exception a rejected connect raises, with only the reason code varying.
     */
    private fun rejected(code: Mqtt5ConnAckReasonCode) = Mqtt5ConnAckException(
        MqttConnAck(code, false, -1, -1, null, null, MqttConnAckRestrictions.DEFAULT, null, null, null,
            MqttUserPropertiesImpl.NO_USER_PROPERTIES),
        "rejected"
    )
}
