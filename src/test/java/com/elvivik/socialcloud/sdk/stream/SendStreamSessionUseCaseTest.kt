package com.elvivik.socialcloud.sdk.stream

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity
import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity.SyncState
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.stub.server.StandInServer
import com.elvivik.socialcloud.stub.server.StreamRoutes
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.usecase.stream.SendStreamSessionUseCase
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SendStreamSessionUseCaseTest {

    private lateinit var server: StandInServer
    /**
     * Taken when JUnit builds the instance, which runs on the thread that then runs the test. Only
     * workers created on that thread can be held.
     */
    private val testThread = Thread.currentThread()

    /** io work that this thread subscribes while holding waits here until triggered. */
    private val held = TestScheduler()
    /**
     * Read from whichever thread creates a worker, so writes from the test thread must be visible
     * there.
     */
    @Volatile
    private var holding = false

    private val received get() = server.module(StreamRoutes::class.java).sessions

    @Before
    fun setUp() {
        // AmityHttpClient takes Schedulers.io() once, when the login builds it.
        RxJavaPlugins.setIoSchedulerHandler { io ->
            object : Scheduler() {
                override fun createWorker() = (if (holding && Thread.currentThread() === testThread) held else io).createWorker()
            }
        }
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() {
        // Both handlers are reset on every teardown, even though only one test sets the
        // computation handler.
        RxJavaPlugins.setIoSchedulerHandler(null)
        RxJavaPlugins.setComputationSchedulerHandler(null)
        server.stop()
    }

    /**
     * Fixed start and end times one minute apart, with 60 watch seconds.
     */
    private fun session(id: String) =
        EkoStreamSessionEntity(id, "stream-1", DateTime.parse("2024-05-01T10:00:00Z"), DateTime.parse("2024-05-01T10:01:00Z"), 60, "720p")

    /**
     * Reads syncState straight from the table. null means the use case never stored a row for that
     * session.
     */
    private fun stateOf(id: String) =
        EkoDatabase.get().query("SELECT syncState FROM stream_session WHERE sessionId = ?", arrayOf(id))
            .use { if (it.moveToFirst()) SyncState.valueOf(it.getString(0)) else null }

    private fun network(connected: Boolean) {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // The connected flag sets both the detailed state and the isConnected argument of the
        // shadowed network info.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected))
    }

    @Test
    fun sessionsAreMarkedSyncingThenSyncedWhenTheServerAcceptsThem() {
        holding = true
        // Subscribed while holding, so the sending work waits on held. SYNCING is already written
        // while nothing has been received.
        val sending = SendStreamSessionUseCase().execute(listOf(session("s1"), session("s2")), false).test()
        holding = false
        assertEquals(SyncState.SYNCING, stateOf("s1"))
        assertTrue(received.isEmpty())

        held.triggerActions()
        sending.awaitDone(5, TimeUnit.SECONDS).assertComplete()
        assertEquals(listOf(SyncState.SYNCED, SyncState.SYNCED), listOf(stateOf("s1"), stateOf("s2")))
        val kept = received.getValue("s1")
        // startTime arrives as UTC with milliseconds, watchSeconds arrives as "60", and userId is
        // the logged-in alice.
        assertEquals(listOf("stream-1", "alice", "2024-05-01T10:00:00.000Z", "60"),
            listOf("streamId", "userId", "startTime", "watchSeconds").map { kept.get(it).asString })
    }

    @Test
    fun sessionsAreMarkedFailedWhenTheServerRefusesTheCurrentApiKeyOrNoneIsStored() {
        EkoDatabase.get().apiKeyDao().setCurrentApiKey("revoked-key")
        SendStreamSessionUseCase().execute(listOf(session("s1"))).test().awaitDone(5, TimeUnit.SECONDS)
            .assertError { it is AmityException && it.error == AmityError.UNAUTHORIZED_ERROR }
        assertEquals(SyncState.FAILED, stateOf("s1"))
        assertTrue(received.isEmpty())

        // No current key at all: nothing can be sent, so they fail as well.
        EkoDatabase.get().openHelper.writableDatabase.execSQL("UPDATE api_key SET isActive = 0")
        // With no active key the error is NoSuchElementException, and the session is still marked
        // FAILED.
        SendStreamSessionUseCase().execute(listOf(session("s2"))).test().awaitDone(5, TimeUnit.SECONDS)
            .assertError(NoSuchElementException::class.java)
        assertEquals(SyncState.FAILED, stateOf("s2"))
        assertTrue(received.isEmpty())

        // With the test key back, s1, which had failed, is sent again and becomes SYNCED.
        EkoDatabase.get().apiKeyDao().setCurrentApiKey(TestSdk.API_KEY)
        SendStreamSessionUseCase().execute(listOf(session("s1"))).test().awaitDone(5, TimeUnit.SECONDS).assertComplete()
        assertEquals(SyncState.SYNCED, stateOf("s1"))
    }

    @Test
    fun anEmptyListCompletesAtOnceWithoutSending() {
        holding = true
        // Completes at once while holding is true and held is never triggered, for both network
        // settings.
        SendStreamSessionUseCase().execute(emptyList(), false).test().assertComplete()
        SendStreamSessionUseCase().execute(emptyList(), true).test().assertComplete()
        holding = false
    }

    @Test
    fun requireNetworkWaitsForTheNetworkAndStopsAfter60FailedChecks() {
        val clock = TestScheduler()
        // Only computation work from the test thread uses the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { if (Thread.currentThread() === testThread) clock else it }
        network(false)
        val waiting = SendStreamSessionUseCase().execute(listOf(session("s1")), true).test()
        // Ten virtual seconds without a network: still waiting, and no row is written yet.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        waiting.assertNotComplete()
        assertNull(stateOf("s1"))

        network(true)
        // One more virtual second after the network comes back is enough to send and complete.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        waiting.awaitDone(5, TimeUnit.SECONDS).assertComplete()
        assertEquals(SyncState.SYNCED, stateOf("s1"))

        network(false)
        val givingUp = SendStreamSessionUseCase().execute(listOf(session("s2")), true).test()
        // After 60 virtual seconds it is still waiting without error. The 61st second ends it with
        // NoSuchElementException.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        givingUp.assertNotComplete().assertNoErrors()
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        givingUp.assertError(NoSuchElementException::class.java)
        // Giving up leaves no row for s2.
        assertNull(stateOf("s2"))
    }
}
