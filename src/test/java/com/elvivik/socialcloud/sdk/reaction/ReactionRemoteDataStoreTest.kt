package com.elvivik.socialcloud.sdk.reaction

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.data.reaction.ReactionRemoteDataStore
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.elvivik.socialcloud.sdk.model.core.reaction.AmityReactionReferenceType
import com.elvivik.socialcloud.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReactionRemoteDataStoreTest {

    private lateinit var server: StandInServer
    /**
     * Each test gets its own store, built with the test instance.
     */
    private val store = ReactionRemoteDataStore()

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun addRemoveAndGetReactionsOnEachReferenceType() {
        // The same reference id under each type: the server tells them apart by the type's value,
        // and refuses a message reference without version 5 or another with a version.
        for (type in AmityReactionReferenceType.values()) {
            // Each type gets three reactions from alice, and then love is removed.
            listOf("like", "love", "wow").forEach { store.addReaction(type, "ref-1", it).blockingGet() }
            val removed = store.removeReaction(type, "ref-1", "love").blockingGet()
            // The removal returns the remaining counts by name.
            assertEquals(mapOf("like" to 1, "wow" to 1), removed.reactions)

            // An empty name lists every reaction on the reference, newest first: wow, then like.
            val all = store.getReactions(type, "ref-1", "").blockingGet()
            assertEquals(listOf("wow", "like"), all.reactions.map { it.reactionName })
            assertEquals(listOf("alice"), all.users.map { it.userId })
            // A name keeps only that reaction.
            assertEquals(listOf("like"), store.getReactions(type, "ref-1", "like").blockingGet().reactions.map { it.reactionName })
        }

        // MESSAGE's ref-1 still holds wow and like. With a limit of 1, the first page has wow and
        // a next token.
        val first = store.getReactions(AmityReactionReferenceType.MESSAGE, "ref-1", limit = 1).blockingGet()
        assertEquals(listOf("wow"), first.reactions.map { it.reactionName })
        // The token gives like, and there is no further page.
        val second = store.getReactions(AmityReactionReferenceType.MESSAGE, "ref-1", limit = 1, token = first.paging.next).blockingGet()
        assertEquals(listOf("like"), second.reactions.map { it.reactionName })
        assertNull(second.paging.next)
    }

    @Test
    fun failuresReachTheSubscriber() {
        // A blank name fails in the request's constructor: an error to the subscriber, not a throw.
        store.addReaction(AmityReactionReferenceType.POST, "post-1", " ").test()
            .assertError(IllegalArgumentException::class.java)
        // A blank reference id is likewise delivered as an IllegalArgumentException error.
        store.removeReaction(AmityReactionReferenceType.POST, " ", "like").test()
            .assertError(IllegalArgumentException::class.java)

        // A refusal comes as the server's error.
        store.addReaction(AmityReactionReferenceType.POST, "post-1", "like").blockingGet()
        // The like was stored under POST, so the same id under COMMENT finds nothing. The refusal
        // arrives asynchronously, hence awaitDone.
        store.removeReaction(AmityReactionReferenceType.COMMENT, "post-1", "like").test().awaitDone(5, TimeUnit.SECONDS)
            .assertError { it is AmityException && it.error == AmityError.ITEM_NOT_FOUND }
    }
}
