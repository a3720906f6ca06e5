/*
 * Checks channel and message markers against the local server as three users take turns. Alice
 * creates a channel with bob and carol and sends three messages, bob reads the channel, and carol
 * asks for the first message's markers. Each login switches whose markers the stores query, so the
 * steps must run in this order.
 */
package com.elvivik.socialcloud.sdk.chat

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.chat.channel.create.AmityCommunityChannelCreator
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.data.marker.channel.ChannelMarkerRemoteDataStore
import com.elvivik.socialcloud.sdk.chat.data.marker.message.MessageMarkerRemoteDataStore
import com.elvivik.socialcloud.sdk.chat.data.marker.readuser.MessageDeliveredUsersRequest
import com.elvivik.socialcloud.sdk.chat.data.marker.readuser.MessageReadUsersRequest
import com.elvivik.socialcloud.stub.server.StandInServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkerRemoteDataStoreTest {

    private lateinit var server: StandInServer
    private val channelMarkers = ChannelMarkerRemoteDataStore()
    private val messageMarkers = MessageMarkerRemoteDataStore()

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun markersFollowWhatEachUserReadAndReceived() {
        val id = AmityCommunityChannelCreator.Builder("room").userIds(listOf("bob", "carol")).build().create().blockingGet().channelId
        val sent = (1..3).map { AmityCoreClient.newCustomMessage(id, JsonObject()).build().send().blockingGet().messageId }
        // The sender has read what it sent.
        val alice = channelMarkers.queryChannelMarkers(listOf(id)).blockingGet().channelMarkers.single()
        // readToSegment and lastSegment are both 3 after three messages, so nothing is unread.
        assertEquals(listOf(3, 3, 0), listOf(alice.readToSegment, alice.lastSegment, alice.unreadCount))

        AmityCoreClient.login("bob").blockingAwait()
        // Without channel ids the query returns bob's markers for every channel he belongs to;
        // only this one exists, with all three messages unread.
        assertEquals(listOf(3), channelMarkers.queryChannelMarkers().blockingGet().channelMarkers.map { it.unreadCount })
        val read = channelMarkers.markChannelAsRead(id).blockingGet().channelMarkers.single()
        assertEquals(listOf(3, 0), listOf(read.readToSegment, read.unreadCount))

        // Asking for a message's markers means carol has received it.
        AmityCoreClient.login("carol").blockingAwait()
        val marker = messageMarkers.queryMessageMarkers(listOf(sent[0])).blockingGet().messageMarkers.single()
        // One read, by bob, and two deliveries, to bob and carol; alice, the sender, is not
        // counted as a reader.
        assertEquals(listOf(1, 2), listOf(marker.readCount, marker.deliveredCount))
        assertEquals(listOf("bob"), messageMarkers.queryMessageReadUsers(MessageReadUsersRequest(sent[0])).blockingGet().userIds)
        val page = messageMarkers.queryMessageDeliveredUsers(MessageDeliveredUsersRequest(sent[0], limit = 1)).blockingGet()
        assertEquals(listOf("bob"), page.userIds)
        // With limit 1, the first page's next token gives the second delivered user.
        val next = MessageDeliveredUsersRequest(sent[0], limit = 1, token = page.paging?.next)
        assertEquals(listOf("carol"), messageMarkers.queryMessageDeliveredUsers(next).blockingGet().userIds)
    }
}
