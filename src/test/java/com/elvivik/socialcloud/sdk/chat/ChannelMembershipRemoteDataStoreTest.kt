/*
 * Drives the channel membership remote data store against a local server through one scenario.
 * Alice creates a channel with bob, and then members are added, given and stripped of a role,
 * removed, banned, queried by keyword, role, membership and page, muted and unbanned. Each
 * assertion depends on the server state the earlier calls left, so the steps cannot be reordered
 * or split into separate tests.
 */
package com.elvivik.socialcloud.sdk.chat

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.chat.channel.create.AmityCommunityChannelCreator
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.data.channel.membership.ChannelMembershipRemoteDataStore
import com.elvivik.socialcloud.sdk.infra.retrofit.request.QueryOptionsRequestParams
import com.elvivik.socialcloud.stub.server.StandInServer
import com.syvavia.ekosdk.internal.api.dto.ChannelMembershipQueryDto
import org.joda.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelMembershipRemoteDataStoreTest {

    private lateinit var server: StandInServer
    private val store = ChannelMembershipRemoteDataStore()

    @Before
    fun setUp() {
        server = TestSdk.start()
        // The login gives the store's requests a session, and it makes alice the creator and a
        // member of the channel the test creates.
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Reduces a membership answer to its user ids in the order the server returned them, and the
     * assertions compare these as lists.
     */
    private fun ChannelMembershipQueryDto.users() = channelUsers.map { it.userId }

    @Test
    fun eachCallChangesTheChannelsMembersOnTheServer() {
        val id = AmityCommunityChannelCreator.Builder("room").userIds(listOf("bob")).build().create().blockingGet().channelId
        val all = QueryOptionsRequestParams()
        fun query(keyword: String? = null, roles: List<String>? = null, memberships: List<String>? = null) =
            store.queryChannelMembers(id, keyword, roles, memberships, options = all).blockingGet().users()

        val added = store.addChannelMembers(id, listOf("carol", "dave")).blockingGet()
        assertEquals(listOf("carol", "dave"), added.users())
        // Four members: alice as creator, bob from the creator's list, and the two just added.
        assertEquals(4, added.channels.single().memberCount)
        assertEquals(listOf(listOf("helper"), listOf("helper")),
            store.assignChannelRole(id, "helper", listOf("carol", "dave")).blockingGet().channelUsers.map { it.roles })
        // Only dave's entry comes back, with its roles now empty, while carol keeps the helper
        // role that the role query below relies on.
        assertEquals(listOf(listOf<String>()), store.unassignChannelRole(id, "helper", listOf("dave")).blockingGet().channelUsers.map { it.roles })
        assertEquals(listOf("none"), store.removeChannelMembers(id, listOf("dave")).blockingGet().channelUsers.map { it.membership })
        assertEquals(listOf(true), store.banChannelMembers(id, listOf("bob")).blockingGet().channelUsers.map { it.isBanned })

        // Dave was removed, so he is left out, while bob is banned but still listed.
        assertEquals(listOf("alice", "bob", "carol"), query())
        assertEquals(listOf("carol"), query(keyword = "car"))
        assertEquals(listOf("carol"), query(roles = listOf("helper")))
        assertEquals(listOf("bob"), query(memberships = listOf("banned")))
        // Newest first with two per page: carol and bob fill the first page. Its next token leads
        // to a last page that holds only alice and has no further token.
        val first = store.queryChannelMembers(id, sortBy = "lastCreated", options = QueryOptionsRequestParams(limit = 2)).blockingGet()
        assertEquals(listOf("carol", "bob"), first.users())
        val second = store.queryChannelMembers(id, sortBy = "lastCreated", options = QueryOptionsRequestParams(2, first.paging?.next)).blockingGet()
        assertEquals(listOf("alice"), second.users())
        assertNull(second.paging?.next)

        store.muteChannel(id, Duration.standardMinutes(5)).blockingAwait()
        store.muteChannelMembers(id, Duration.standardMinutes(2), listOf("carol")).blockingAwait()
        val unbanned = store.unbanChannelMembers(id, listOf("bob")).blockingGet()
        // Unbanning sets bob's membership to none, so the next full query drops him and leaves
        // only alice and carol.
        assertEquals(listOf("none"), unbanned.channelUsers.map { it.membership })
        assertEquals(true, unbanned.channels.single().isMuted)
        assertEquals(listOf("alice", "carol"), query())
        // The second positional argument is the keyword, so this query narrows to carol and shows
        // her member mute from the call above.
        val carol = store.queryChannelMembers(id, "carol", options = all).blockingGet().channelUsers.single()
        assertEquals(true, carol.isMuted)
    }
}
