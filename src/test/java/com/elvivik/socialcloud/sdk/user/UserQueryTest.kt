/*
 * Checks the paged user lists of the user repository: getUsers in each sort order, searchUsers,
 * and getReachedUsers. Each list is read to its end and compared with id lists built from the
 * seed. It also checks that the local user table's searchAll and getAll queries agree with the
 * server's prefix matching. setUp logs in alice, seeds the Ann users with display names shuffled
 * against id order, then bob, joann and annie, and records that creation order in created.
 */
package com.elvivik.socialcloud.sdk.user

import androidx.paging.DataSource
import androidx.room.paging.LimitOffsetDataSource
import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption
import com.elvivik.socialcloud.sdk.model.core.analytics.AmityViewedType
import com.elvivik.socialcloud.stub.server.StandInServer
import com.elvivik.socialcloud.stub.server.UserRoutes
import com.syvavia.ekosdk.EkoInternalUser
import com.syvavia.ekosdk.internal.data.UserDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Paged user lists: 26 users on the stand-in, 23 of them named "ann...", so lists go past a page.
 */
@RunWith(RobolectricTestRunner::class)
class UserQueryTest {

    private lateinit var server: StandInServer
    private val repository get() = AmityCoreClient.newUserRepository()

    /** alice, then u00..u21 named "Ann 00".."Ann 21" out of id order, then bob, joann, annie: in creation order */
    private lateinit var created: List<String>
    /**
     * The ids run from u00 to u21.
     */
    private val anns = (0 until 22).map { "u%02d".format(it) }

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice", "Alice").blockingAwait()
        // Because 5 and 22 share no factor, i * 5 % 22 gives each number from 0 to 21 exactly
        // once. For example, u01 is named "Ann 05" and u05 is named "Ann 03" (25 % 22). Name order
        // therefore differs from creation order.
        anns.forEachIndexed { i, id -> server.userOrCreate(id, "Ann %02d".format(i * 5 % 22)) }
        server.userOrCreate("bob", "Bob")
        server.userOrCreate("joann", "Joann")
        server.userOrCreate("annie", "annie")
        created = listOf("alice") + anns + listOf("bob", "joann", "annie")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Sorting ignores case, so "annie" ends up after every "Ann NN": comparing "ann " with "anni",
     * the space sorts before 'i'.
     */
    private fun byName(ids: List<String>) =
        ids.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { server.users.getValue(it).displayName })

    @Test
    fun getUsersPagesAllUsersInTheChosenOrder() {
        val query = { sort: AmityUserSortOption -> read(repository.getUsers().sortBy(sort).build().query()) }

        // With no sortBy, the expected order is by display name.
        assertEquals(byName(created), read(repository.getUsers().build().query()))
        assertEquals(created, query(AmityUserSortOption.FIRST_CREATED))
        assertEquals(created.reversed(), query(AmityUserSortOption.LAST_CREATED))
        // The locally stored u21 carries the same mid as the server's record.
        assertEquals(server.users.getValue("u21").mid, UserDatabase.get().userDao().getByIdNow("u21")?.mid)
    }

    @Test
    fun searchUsersPagesTheServersPrefixMatchesAndTheStoredSearchMatchesByPrefixOrFallsBackToAll() {
        // joann is left out because "Joann" holds "ann" inside the name but not at its start.
        val matches = byName(anns + "annie")

        assertEquals(matches, read(repository.searchUsers("ann").build().query()))

        // EkoUserDao.searchAll over what is stored: a prefix match ("Joann" is stored but left
        // out); an empty or null keyword gives getAll.
        repository.getUserByIds(setOf("joann", "bob")).blockingFirst()
        // The DAO's factories are read by casting to LimitOffsetDataSource and loading rows 0 to
        // 100, which covers every stored user here.
        val dao = UserDatabase.get().userDao()
        val stored = { factory: DataSource.Factory<Int, EkoInternalUser> ->
            (factory.create() as LimitOffsetDataSource<EkoInternalUser>).loadRange(0, 100).map { it.userId }
        }
        // joann has been stored by the getUserByIds call just above, yet the local search still
        // leaves it out. This matches the server's list.
        assertEquals(matches, stored(dao.searchAll("ann", AmityUserSortOption.DISPLAYNAME)))
        val all = stored(dao.searchAll("", AmityUserSortOption.DISPLAYNAME))
        assertEquals(stored(dao.getAll(AmityUserSortOption.DISPLAYNAME)), all)
        assertEquals(all, stored(dao.searchAll(null, AmityUserSortOption.DISPLAYNAME)))
        // The empty keyword returns every stored user, including bob and joann, which "ann"
        // excluded.
        assertTrue(all.containsAll(matches + listOf("bob", "joann")))
    }

    @Test
    fun getReachedUsersPagesTheRecordedViewersLatestFirst() {
        val views = server.module(UserRoutes::class.java)
        // Every Ann views post p1 in id order, then u00 views it again. Bob's view is on p2, so it
        // does not count for p1.
        anns.forEach { views.recordView("post", "p1", it) }
        views.recordView("post", "p1", "u00")
        views.recordView("post", "p2", "bob")

        // u00's second view puts it first, followed by u21 down to u01, so each viewer appears
        // once, at its latest view.
        assertEquals(listOf("u00") + anns.drop(1).reversed(), read(repository.getReachedUsers(AmityViewedType.POST, "p1")))
    }
}
