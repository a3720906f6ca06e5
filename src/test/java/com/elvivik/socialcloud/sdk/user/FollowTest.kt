/*
 * Runs the follow, follower-approval and block operations of AmityCoreClient's user repository
 * against the server that TestSdk.start() returns. It checks both what each call answers and the
 * status rows that land in the local user_follow table. Each test seeds bob and carol, logs in as
 * alice, and stops the server afterwards. login() switches the acting user, so the order of logins
 * and calls inside a test matters: later assertions read state that earlier steps left. The last
 * test skips the repository and checks the raw answers of the remote data stores directly.
 */
package com.elvivik.socialcloud.sdk.user

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.data.follow.FollowRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter.ACCEPTED
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter.ALL
import com.elvivik.socialcloud.sdk.model.core.follow.AmityFollowStatusFilter.PENDING
import com.elvivik.socialcloud.sdk.model.core.user.UserUpdateOption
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
class FollowTest {

    private lateinit var server: StandInServer
    /**
     * A getter with an expression body is evaluated on every use. A plain val would be built when
     * the test instance is constructed, which happens before setUp has started the server or
     * logged in.
     */
    private val repository get() = AmityCoreClient.newUserRepository()
    private val relationship get() = repository.relationship()

    @Before
    fun setUp() {
        // The server is kept in a field so the tests can seed and change its users and tearDown
        // can stop it.
        server = TestSdk.start()
        server.userOrCreate("bob", "Bob")
        server.userOrCreate("carol", "Carol")
        // Alice logs in last, so every test begins acting as alice.
        login("alice")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * blockingAwait returns only once login has completed, so the next repository call already
     * runs as userId.
     */
    private fun login(userId: String) = AmityCoreClient.login(userId).blockingAwait()

    /** The status stored in user_follow, as EkoFollowDao.getUserFollowById shows it. */
    private fun status(source: String, target: String) =
        UserDatabase.get().followDao().getUserFollowById(source, target).timeout(5, TimeUnit.SECONDS).blockingFirst().status

    @Test
    fun relationshipRunsEachFollowOperationAndStoresTheStatuses() {
        // The test expects a follow request to wait for acceptance, so the stored status is
        // "pending" rather than "accepted".
        relationship.follow("bob").blockingAwait()
        assertEquals("pending", status("alice", "bob"))
        // Carol also asks to follow bob, which gives bob two pending requests: pendingCount 2
        // below.
        login("carol")
        relationship.follow("bob").blockingAwait()

        login("bob")
        assertEquals(2, relationship.getMyFollowInfo().blockingGet().pendingCount)
        // The expected order is carol then alice, the reverse of the order of the requests, so
        // pending followers are listed latest first.
        assertEquals(listOf("carol", "alice"), read(relationship.getMyFollowers(PENDING)))
        relationship.acceptFollower("alice").blockingAwait()
        assertEquals("accepted", status("alice", "bob"))
        // Declining sets carol's row to "none" instead of leaving it pending. That is why the
        // default getMyFollowers lists only the accepted alice.
        relationship.declineFollower("carol").blockingAwait()
        assertEquals("none", status("carol", "bob"))
        assertEquals(listOf("alice"), read(relationship.getMyFollowers()))

        // Back as alice, the accepted follow is seen from both sides: in alice's followings and in
        // bob's followers.
        login("alice")
        assertEquals(listOf("bob"), read(relationship.getMyFollowings()))
        assertEquals(listOf("alice"), read(relationship.getFollowers("bob")))
        assertEquals(listOf("bob"), read(relationship.getFollowings("alice", ACCEPTED)))
        assertEquals(1, relationship.getFollowInfo("bob").blockingGet().followerCount)
        // Unfollowing and unblocking both reset the stored status to "none" rather than leaving
        // the previous one.
        relationship.unfollow("bob").blockingAwait()
        assertEquals("none", status("alice", "bob"))
        relationship.blockUser("carol").blockingAwait()
        assertEquals("blocked", status("alice", "carol"))
        relationship.unblockUser("carol").blockingAwait()
        assertEquals("none", status("alice", "carol"))
    }

    /** Blocked users that the server marks deleted, or no longer holds, are left out of both lists. */
    @Test
    fun blockedUsersArePagedLatestFirstAndTheStoredListLeavesOutDeletedAndUnknownUsers() {
        // There are 21 ids, b00 to b20, blocked in that order, with dan inserted after b09 and
        // ghost added last.
        val blocked = (0 until 21).map { "b%02d".format(it) }
        (blocked.take(10) + "dan" + blocked.drop(10) + "ghost").forEach {
            server.userOrCreate(it)
            relationship.blockUser(it).blockingAwait()
        }
        // These changes happen after the blocks. dan is still known to the server but flagged as
        // deleted, while ghost is gone from the server altogether.
        server.users.getValue("dan").isDeleted = true
        server.users.remove("ghost")

        // Neither dan nor ghost appears, and the rest come latest first: b20, b19 … b00.
        assertEquals(blocked.reversed(), read(repository.getBlockedUsers()))
        // The list is compared as a set, so only membership is checked here and not order.
        assertEquals(blocked.toSet(), repository.getAllBlockedUsers().blockingGet().map { it.userId }.toSet())
        // Leaving dan out of the lists does not touch the stored follow row, which stays
        // "blocked".
        assertEquals("blocked", status("alice", "dan"))
    }

    @Test
    fun remoteDataStoresCalledDirectlyAnswerFromTheServersState() {
        val users = UserRemoteDataStore()
        // The arguments are a null keyword, sort by displayName, 2 and a null token. The first
        // page holds alice and bob, and its paging.next token leads to carol.
        val first = users.getUsers(null, "displayName", 2, null).blockingGet()
        assertEquals(listOf("alice", "bob"), first.users.map { it.userId })
        // An empty keyword is expected to match like null, giving the remaining user carol.
        assertEquals(listOf("carol"), users.getUsers("", "displayName", 2, first.paging?.next).blockingGet().users.map { it.userId })
        // "CA" matches carol, so the keyword match ignores case.
        assertEquals(listOf("carol"), users.getUsers("CA", null, null, null).blockingGet().users.map { it.userId })
        assertEquals("Bob", users.getUser("bob").blockingGet().users.single().displayName)
        assertEquals(setOf("bob", "carol"), users.getUserByIds(listOf("bob", "carol")).blockingGet().users.map { it.userId }.toSet())
        // The update is checked twice: in the answer, and on the server's own record on the next
        // line.
        assertEquals("hi", users.updateUser("alice", UserUpdateOption(description = "hi")).blockingGet().users.single().description)
        assertEquals("hi", server.users.getValue("alice").description)
        // flagCount goes from 0 to 1 and back to 0 with unflagUser, and isFlaggedByMe reads the
        // flag in between.
        assertEquals(1, users.flagUser("bob").blockingGet().users.single().flagCount)
        assertEquals(true, users.isFlaggedByMe("bob").blockingGet().get("isFlaggedByMe").asBoolean)
        assertEquals(0, users.unflagUser("bob").blockingGet().users.single().flagCount)

        val follows = FollowRemoteDataStore()
        // Here the requests go straight to FollowRemoteDataStore, and each answer is checked
        // through its follows or users list.
        assertEquals("pending", follows.requestFollow("bob").blockingGet().follows.single().status)
        assertEquals(listOf("bob"), follows.getMyFollowings(PENDING).blockingGet().users.map { it.userId })
        assertEquals(listOf("alice"), follows.getUserFollowers("bob", ALL).blockingGet().follows.map { it.sourceUserId })
        assertEquals(1, follows.getUserFollowInfo("bob").blockingGet().followCounts.single().pendingCount)
        login("bob")
        // Only bob, as the target of the request, is logged in when the request is accepted.
        assertEquals("accepted", follows.acceptFollow("alice").blockingGet().follows.single().status)
        assertEquals(1, follows.getMyFollowInfo().blockingGet().followCounts.single().followerCount)
        assertEquals(listOf("alice"), follows.getMyFollowers(ACCEPTED, 1).blockingGet().users.map { it.userId })
        assertEquals(listOf("bob"), follows.getUserFollowings("alice", ACCEPTED).blockingGet().follows.map { it.targetUserId })
        // Declining also drops a follower that was already accepted, giving status "none".
        assertEquals("none", follows.declineFollow("alice").blockingGet().follows.single().status)
        login("alice")
        // Alice's request is pending again, so the following unfollow withdraws a pending request
        // rather than an accepted one.
        follows.requestFollow("bob").blockingGet()
        assertEquals("none", follows.unfollow("bob").blockingGet().follows.single().status)
        follows.blockUser("bob").blockingGet()
        assertEquals("blocked", follows.blockUser("carol").blockingGet().follows.single().status)
        // With 1 as the first argument, the first page holds only carol, the later block. Its
        // paging.next token leads to bob.
        val blocked = follows.getBlockedUsers(1).blockingGet()
        assertEquals(listOf("carol"), blocked.users.map { it.userId })
        assertEquals(listOf("bob"), follows.getBlockedUsers(1, blocked.paging?.next).blockingGet().users.map { it.userId })
        assertEquals("none", follows.unblockUser("carol").blockingGet().follows.single().status)
    }
}
