/*
 * Runs the SDK end to end as a Robolectric test against a local server and the MQTT broker. It
 * starts the server, registers an API key, links the server to the broker and sets the SDK up
 * against both. It then adds two posts as bob, logs in as alice, and prints a created channel, a
 * sent message, a user, a feed page and a follow result. Every SDK call is blocked on, so each
 * step ends before the next, and setup must run before any login. firstPage drives a
 * PagingDataPresenter to turn a paged Flowable into a plain list.
 */
package com.elvivik.socialcloud.example

import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.elvivik.socialcloud.sdk.api.chat.channel.create.AmityCommunityChannelCreator
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityFeedQuery
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost
import com.elvivik.socialcloud.stub.server.MqttRoutes
import com.elvivik.socialcloud.stub.server.PostRoutes
import com.elvivik.socialcloud.stub.server.StandInServer
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK's example, run under Robolectric (the Android host here) by the README's command. It
 * starts the stand-in server, connects it to the MQTT broker that the command started, sets the SDK
 * up against both, logs in and prints what a few jobs bring back.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        val server = StandInServer().start()
        // The same key string is passed to setup below, so the two must match.
        server.apiKeys.add("example-api-key")
        // setup below gives the SDK "localhost" as its MQTT host, the same host the server is
        // linked to here.
        server.module(MqttRoutes::class.java).connectBroker("localhost", 443)
        AmityCoreClient.setup(ApplicationProvider.getApplicationContext(), "example-api-key", server.baseUrl, "localhost")

        // Bob writes two posts in the community "gardening".
        AmityCoreClient.login("bob", "Bob").blockingAwait()
        // The posts go straight into the server's post routes with bob as author in community
        // "gardening", the community the feed query below reads.
        listOf("Tomatoes are in", "First frost tonight").forEach {
            val data = JsonObject().apply { addProperty("text", it) }
            server.module(PostRoutes::class.java).add("bob", "community", "gardening", data = data)
        }

        // A second login with no logout in between; the channel, message and follow below are made
        // as alice.
        AmityCoreClient.login("alice", "Alice").blockingAwait()
        println("example: logged in as ${AmityCoreClient.getUserId()}")

        // Per the creator, the caller and the listed users become members, so alice and bob are
        // the members here.
        val channel = AmityCommunityChannelCreator.Builder("Gardeners").userIds(listOf("bob")).build().create().blockingGet()
        println("example: created channel ${channel.channelId} '${channel.displayName}' with ${channel.memberCount} members")

        // The channel's id is given as the sub-channel id.
        val message = AmityCoreClient.newCustomMessage(channel.channelId, JsonObject().apply { addProperty("text", "Hello, Bob") })
            .build().send().blockingGet()
        println("example: sent ${message.dataType} message ${message.messageId} (segment ${message.segment}): ${message.data}")

        val users = AmityCoreClient.newUserRepository()
        // blockingFirst takes only the first emission of the user stream.
        val bob = users.getUser("bob").blockingFirst()
        println("example: user ${bob.userId}: ${bob.displayName}")

        val feed = AmityCommunityFeedQuery.Builder("gardening").build().query()
        firstPage(feed).forEach { println("example: post ${it.postId} by ${it.postedUserId}: ${it.data}") }

        // The follow stays pending until bob accepts, so the follow info printed next reflects a
        // request.
        users.relationship().follow("bob").blockingAwait()
        println("example: bob's follow info: ${users.relationship().getFollowInfo("bob").blockingGet()}")

        // Logout runs while the server and broker are still up; the broker is unlinked and the
        // server stopped only afterwards.
        AmityCoreClient.logout().blockingAwait()
        server.module(MqttRoutes::class.java).disconnectBroker()
        server.stop()
    }

    /**
     * Collects the paged Flowable on a background scope. It waits up to 10 seconds for a refresh
     * that has finished and left at least one item, then returns that snapshot and cancels the
     * scope. An empty feed never meets the condition, so withTimeout throws.
     */
    private fun firstPage(feed: io.reactivex.rxjava3.core.Flowable<androidx.paging.PagingData<AmityPost>>): List<AmityPost> {
        val presenter = object : PagingDataPresenter<AmityPost>(Dispatchers.Default) {
            // Change events are ignored because only the snapshot is read.
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<AmityPost>) {}
        }
        val scope = CoroutineScope(Dispatchers.Default)
        // Each PagingData the Flowable emits is handed to the presenter.
        scope.launch { feed.asFlow().collect { presenter.collectFrom(it) } }
        return runBlocking {
            // The first value of loadStateFlow may be null, hence it?. The size check keeps the
            // wait going until items have actually arrived, not just until some NotLoading state
            // appears.
            withTimeout(10_000) { presenter.loadStateFlow.first { it?.refresh is LoadState.NotLoading && presenter.size > 0 } }
            presenter.snapshot().items
        }.also { scope.cancel() }
    }
}
