package com.elvivik.socialcloud.sdk.post

import androidx.paging.PagingConfig
import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityFeedQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityPostQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCustomRankingGlobalFeedQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityFeedSource
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityGlobalFeedQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserFeedQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserFeedSortOption
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserPostQuery
import com.elvivik.socialcloud.sdk.api.social.post.review.AmityReviewStatus
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost.DataType.IMAGE
import com.elvivik.socialcloud.sdk.post.Feeds.ids
import com.elvivik.socialcloud.sdk.post.Feeds.post
import com.elvivik.socialcloud.sdk.post.Feeds.read
import com.elvivik.socialcloud.stub.server.PostRecord
import com.elvivik.socialcloud.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostFeedTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Overloads Feeds.ids by argument type. This one takes seeded PostRecords, and the imported
     * one takes a query's flowable.
     */
    private fun ids(vararg posts: PostRecord) = posts.map { it.postId }

    @Test
    fun communityFeedAndPostsShowThatCommunitysPostsFilteredByTheServer() {
        val t1 = server.post("community/c1", tags = listOf("news"))
        val kid = server.post("community/c1", "image", parent = t1)
        val img = server.post("community/c1", "image")
        val mix = server.post("community/c1")
        server.post("community/c1", "image", parent = mix)
        server.post("community/c1", "video", parent = mix)
        val rev = server.post("community/c1", feedType = "reviewing")
        val del = server.post("community/c1", isDeleted = true)
        // Puts late at least 5 ms after del, so untilAt at del's time can include del and leave
        // late out.
        Thread.sleep(5)
        val late = server.post("community/c1")
        // A post in c2 must not appear in any c1 result.
        server.post("community/c2")
        val feed = { AmityCommunityFeedQuery.Builder("c1") }
        val posts = { AmityCommunityPostQuery.Builder("c1") }

        // Default: newest first and parents only, so kid and mix's children are left out. The
        // deleted del is kept, the reviewing rev is left out, and mix is absent.
        assertEquals(ids(late, del, img, t1), ids(feed().build().query()))
        // FIRST_CREATED gives oldest first, and includeDeleted(false) drops del.
        assertEquals(ids(t1, img, late), ids(feed().sortBy(AmityCommunityFeedSortOption.FIRST_CREATED).includeDeleted(false).build().query()))
        // Only the post seeded with the reviewing feed type comes back.
        assertEquals(ids(rev), ids(feed().reviewStatus(AmityReviewStatus.REVIEWING).build().query()))
        assertEquals(ids(t1), ids(feed().tags(listOf("news")).build().query()))
        // t1 is a text post, but its child kid is an image. It comes back with img when the
        // parent-only flag is true.
        assertEquals(ids(img, t1), ids(posts().dataTypes(listOf(IMAGE)).matchingOnlyParentPosts(true).build().query()))
        // Turning the parent-only flag off adds kid, but neither mix nor mix's children.
        assertEquals(ids(late, del, img, kid, t1), ids(posts().matchingOnlyParentPosts(false).build().query()))
        // mix shows up only when includeMixedStructure is set.
        assertEquals(ids(late, del, mix, img, t1), ids(posts().includeMixedStructure(true).build().query()))
        // untilAt includes the post created at exactly that time, here del, and excludes the later
        // late.
        assertEquals(ids(del, img, t1), ids(posts().untilAt(del.createdAt).build().query()))
    }

    @Test
    fun userFeedAndUserPostsShowThatUsersPostsFilteredByTheServer() {
        // Posts seeded while bob is logged in belong to bob, so they must not appear in alice's
        // results.
        AmityCoreClient.login("bob").blockingAwait()
        server.post("user/bob")
        server.post("community/c1")
        AmityCoreClient.login("alice").blockingAwait()
        val u1 = server.post("user/alice")
        val kid = server.post("user/alice", "image", parent = u1)
        val u2 = server.post("user/alice", "image", tags = listOf("t"))
        val mix = server.post("user/alice")
        val mixImg = server.post("user/alice", "image", parent = mix)
        server.post("user/alice", "video", parent = mix)
        // del and c are created at least 5 ms after the posts above.
        Thread.sleep(5)
        val del = server.post("user/alice", isDeleted = true)
        val c = server.post("community/c1")
        val feed = { AmityUserFeedQuery.Builder("alice") }
        val posts = { AmityUserPostQuery.Builder("alice") }

        // Alice's user feed by default: her parent posts, deleted ones included. mix, c and bob's
        // posts are left out.
        assertEquals(ids(del, u2, u1), ids(feed().build().query()))
        assertEquals(ids(del, mix, u2, u1), ids(feed().includeMixedStructure(true).build().query()))
        // COMMUNITY as the source gives alice's community post c. Bob's post in c1 is left out.
        assertEquals(ids(c), ids(feed().feedSources(listOf(AmityFeedSource.COMMUNITY)).build().query()))
        // Both sources, oldest first and without del: u1, u2, then the community post c.
        assertEquals(ids(u1, u2, c), ids(feed().feedSources(listOf(AmityFeedSource.USER, AmityFeedSource.COMMUNITY))
            .sortBy(AmityUserFeedSortOption.FIRST_CREATED).includeDeleted(false).build().query()))
        // IMAGE with the parent-only flag off gives u2 and kid, but not mixImg.
        assertEquals(ids(u2, kid), ids(feed().dataTypes(listOf(IMAGE)).matchingOnlyParentPosts(false).build().query()))
        assertEquals(ids(u2, u1), ids(feed().untilAt(u2.createdAt).build().query()))

        // Unlike the feed, the user post query includes the child kid by default.
        assertEquals(ids(del, u2, kid, u1), ids(posts().build().query()))
        assertEquals(ids(u1, kid, u2), ids(posts().sortBy(AmityUserFeedSortOption.FIRST_CREATED).includeDeleted(false).build().query()))
        assertEquals(ids(u2), ids(posts().tags(listOf("t")).build().query()))
        // Including mixed structure lets mixImg, a child of mix, match IMAGE.
        assertEquals(ids(mixImg, u2, kid), ids(posts().dataTypes(listOf(IMAGE)).includeMixedStructure(true).build().query()))
        // Up to u2's creation time: u2, kid, u1, while mix and later posts are cut.
        assertEquals(ids(u2, kid, u1), ids(posts().untilAt(u2.createdAt).build().query()))
    }

    @Test
    fun globalFeedShowsPublishedParentPostsNewestFirstFilteredByDataType() {
        val a = server.post("community/c1")
        server.post("community/c1", "image", parent = a)
        val b = server.post("user/alice", "image")
        server.post("community/c1", feedType = "reviewing")
        server.post("user/alice", isDeleted = true)
        val c = server.post("community/c2")
        val mix = server.post("user/alice")
        server.post("user/alice", "image", parent = mix)
        server.post("user/alice", "video", parent = mix)

        // The global feed leaves out the deleted, reviewing and child posts and mix, across both
        // communities and alice's feed.
        assertEquals(ids(c, b, a), ids(AmityGlobalFeedQuery.Builder().build().query()))
        assertEquals(ids(b, a), ids(AmityGlobalFeedQuery.Builder().dataTypes(listOf(IMAGE)).build().query()))
        // includeMixedStructure adds mix, the newest post.
        assertEquals(ids(mix, c, b, a), ids(AmityGlobalFeedQuery.Builder().includeMixedStructure(true).build().query()))
    }

    @Test
    fun customRankingFeedShowsTheGlobalFeedInTheServersRanking() {
        val b = server.post("community/c1")
        // b gets two children, c gets one and a gets none.
        repeat(2) { server.post("community/c1", "image", parent = b) }
        val c = server.post("user/alice")
        server.post("user/alice", "image", parent = c)
        val a = server.post("community/c2")

        assertEquals(ids(a, c, b), ids(AmityGlobalFeedQuery.Builder().build().query()))
        // The ranked order b, c, a matches the child counts of two, one and none. It is the
        // reverse of the newest-first order a, c, b.
        assertEquals(ids(b, c, a), ids(AmityCustomRankingGlobalFeedQuery.Builder().build().query()))
    }

    @Test
    fun everyFeedLoadsItsNextPagesAsTheListIsRead() {
        // 25 community posts, reversed to match newest first.
        val community = (1..25).map { server.post("community/c1") }.map { it.postId }.reversed()
        val own = (1..3).map { server.post("user/alice") }.map { it.postId }.reversed()
        // Alice's own posts were created last, so they come first in every newest-first result.
        val all = own + community

        // With the default config the first page holds 20 of the 25 posts, and later pages load
        // the rest.
        assertEquals(20 to community, read(AmityCommunityFeedQuery.Builder("c1").build().query()))
        // PagingConfig(4) defaults initialLoadSize to three times the page size, so the first page
        // is 4 × 3 = 12.
        assertEquals(12 to community, read(AmityCommunityPostQuery.Builder("c1").pagingConfig(PagingConfig(4)).build().query()))
        assertEquals(20 to community, read(AmityUserFeedQuery.Builder("alice").feedSources(listOf(AmityFeedSource.COMMUNITY)).build().query()))
        // An initial load of 2 still reads all 3 of alice's own posts by loading further pages.
        assertEquals(2 to own, read(AmityUserPostQuery.Builder("alice").pagingConfig(PagingConfig(2, initialLoadSize = 2)).build().query()))
        // Both feeds return alice's 3 posts followed by the 25 community posts.
        assertEquals(10 to all, read(AmityGlobalFeedQuery.Builder().pagingConfig(PagingConfig(10, initialLoadSize = 10)).build().query()))
        assertEquals(5 to all, read(AmityCustomRankingGlobalFeedQuery.Builder().pagingConfig(PagingConfig(5, initialLoadSize = 5)).build().query()))
    }
}
