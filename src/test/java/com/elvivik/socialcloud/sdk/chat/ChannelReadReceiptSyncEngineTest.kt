/*
 * Checks the read receipt sync engine against the local server. markRead records a channel's read
 * position locally at once, and the engine later sends unsynced receipts to the server's mark-read
 * endpoint in batches. The tests switch the network bus between connected and disconnected to hold
 * receipts back. They then poll until the local store reports nothing unsynced, and they count
 * server calls to show what each batch contained.
 */
package com.elvivik.socialcloud.sdk.chat

import androidx.test.core.app.ApplicationProvider
import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.chat.channel.create.AmityCommunityChannelCreator
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.data.channel.membership.ChannelMembershipRemoteDataStore
import com.elvivik.socialcloud.sdk.chat.data.marker.channel.ChannelMarkerRepository
import com.elvivik.socialcloud.sdk.chat.data.marker.readreceipt.ReadReceiptRepository
import com.elvivik.socialcloud.sdk.core.session.eventbus.NetworkConnectionEventBus
import com.elvivik.socialcloud.sdk.core.session.model.NetworkConnectionEvent
import com.elvivik.socialcloud.stub.server.MarkerRoutes
import com.elvivik.socialcloud.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelReadReceiptSyncEngineTest {

    private lateinit var server: StandInServer
    /**
     * A getter rather than a stored value, so each use reads whatever engine AmityCoreClient holds
     * at that moment.
     */
    private val engine get() = AmityCoreClient.readReceiptSyncEngine!!

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
        // Setup announces a connected network so the engine may send. tearDown announces it again
        // so that a test which ends disconnected does not leave the shared bus that way.
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Connected)
    }

    @After
    fun tearDown() {
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Connected)
        server.stop()
    }

    private fun channel() = AmityCommunityChannelCreator.Builder("room").build().create().blockingGet().channelId

    private fun serverRead(channelId: String) = server.module(MarkerRoutes::class.java).readToSegment(channelId, "alice")

    /**
     * Counts requests to the mark-read endpoint, or gives 0 when it was never called.
     */
    private fun markCalls() = server.calls["PUT api/v3/markers/channels/read"]?.get() ?: 0

    /**
     * Channel ids of the receipts the local store still holds as unsynced, read fresh on each
     * call.
     */
    private fun unsynced() = ReadReceiptRepository().getUnsyncReadReceipt().map { it.channelId }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // Gives up after 15 seconds and reports the unsynced count and the call count, which
            // show how far sync got.
            check(System.currentTimeMillis() < end) { "timed out: ${unsynced().size} unsynced, ${markCalls()} calls" }
            Thread.sleep(50)
        }
    }

    @Test
    fun markReadKeepsThePositionAndSendsItOnce() {
        val (first, second) = listOf(channel(), channel())
        engine.markRead(first, 3)
        // The local channel marker changes as soon as markRead returns, before anything is sent.
        assertEquals(3, ChannelMarkerRepository().getChannelUnread(first)!!.readToSegment)
        await { unsynced().isEmpty() }
        assertEquals(3, serverRead(first))
        assertEquals(3, ReadReceiptRepository().getReadReceipt(first)!!.latestSyncSegment)

        // Once alice has left, a batch holding the first channel would be refused as a whole: the
        // second channel's receipt gets through only because the synced segment is not sent again.
        ChannelMembershipRemoteDataStore().removeChannelMembers(first, listOf("alice")).blockingGet()
        engine.markRead(first, 3)
        engine.markRead(second, 1)
        await { serverRead(second) == 1 }
        // Two calls: the first sync, and one batch that carries only the second channel.
        assertEquals(2, markCalls())
    }

    @Test
    fun unsentReceiptsStoredLocallyAreSentByTheNextEngine() {
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Disconnected)
        // Fewer channels than the queue's cap of 120, so every stored receipt must go out.
        val channels = (1..70).map { channel() }
        // While the network is down, each receipt is only kept locally.
        channels.forEach { engine.markRead(it, 2) }
        // The network is down: a tick passes and nothing is sent.
        Thread.sleep(1500)
        assertEquals(0, markCalls())

        // Setting up and logging in again starts from the receipts already stored locally. Once
        // connected, all 70 must reach the server at segment 2.
        AmityCoreClient.setup(ApplicationProvider.getApplicationContext(), TestSdk.API_KEY, server.baseUrl, "localhost")
        AmityCoreClient.login("alice").blockingAwait()
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Connected)
        await { unsynced().isEmpty() }
        assertEquals(listOf(2), channels.map { serverRead(it) }.distinct())
    }

    @Test
    fun aFailingJobIsDroppedOnlyAfterItsFifthFailure() {
        val channel = channel()
        // The stand-in refuses every batch that names a channel it does not have.
        engine.markRead("no-such-channel", 1)
        // The batch that names the unknown channel is refused each time, and waiting for five
        // calls lets the job reach its fifth failure.
        await { markCalls() == 5 }
        engine.markRead(channel, 1)
        await { serverRead(channel) == 1 }
        // Six calls in total means the real channel went out alone; had the failed job stayed
        // queued, its batch would have been refused again.
        assertEquals(6, markCalls())
    }

    @Test
    fun theQueueHoldsOneJobPerChannelAtItsHighestSegmentAndDropsTheOldestPastItsCap() {
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Disconnected)
        // 122 channels: indexes 0 and 1, plus the 119 from 2 to 120, are marked now, and index 121
        // only in the second part.
        val channels = (0..121).map { channel() }
        // 121 channels fill the queue to its cap, one of them marked three times.
        engine.markRead(channels[0], 1)
        (1..3).forEach { engine.markRead(channels[1], it) }
        channels.subList(2, 121).forEach { engine.markRead(it, 1) }
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Connected)
        await { unsynced().isEmpty() }
        // channels[1] was marked at 1, 2 and 3 but reaches the server only at 3, its highest
        // segment.
        assertEquals(listOf(1, 3), channels.take(2).map { serverRead(it) })
        assertEquals(listOf(1), channels.subList(2, 121).map { serverRead(it) }.distinct())

        // One channel more than the queue holds: the oldest job is dropped.
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Disconnected)
        channels.forEach { engine.markRead(it, 5) }
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Connected)
        // All 122 channels are marked at 5. channels[0], marked first, is the job that is dropped,
        // so it alone stays unsynced locally and the server keeps its earlier segment 1.
        await { unsynced() == listOf(channels[0]) }
        assertEquals(1, serverRead(channels[0]))
        assertEquals(listOf(5), channels.drop(1).map { serverRead(it) }.distinct())
    }
}
