package com.elvivik.socialcloud.sdk.post

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityFeedQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityCommunityPostQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserFeedQuery
import com.elvivik.socialcloud.sdk.api.social.post.query.AmityUserPostQuery
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost.DataType.IMAGE
import com.elvivik.socialcloud.sdk.model.social.post.AmityPost.DataType.TEXT
import com.elvivik.socialcloud.sdk.post.Feeds.ids
import com.elvivik.socialcloud.sdk.post.Feeds.post
import com.elvivik.socialcloud.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostFeedRulesTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    /** In creation order: a text post t1, its image child kid, an image post img, a text post t2. */
    private fun typedPosts(target: String): Map<String, String> {
        val t1 = server.post(target)
        val kid = server.post(target, "image", parent = t1)
        val img = server.post(target, "image")
        val t2 = server.post(target)
        // Keys let the expected lists be written as names and mapped through c::get or u::get per
        // target.
        return mapOf("t1" to t1.postId, "kid" to kid.postId, "img" to img.postId, "t2" to t2.postId)
    }

    @Test
    fun parentPostsOnlyUnlessTheTypesAreGivenWithoutTextOrTheFlagIsSetFalse() {
        val c = typedPosts("community/c1")
        val u = typedPosts("user/alice")
        // Newest first, without kid, which has a parent.
        val parents = listOf("t2", "img", "t1")
        // With IMAGE alone, kid comes back as well. img precedes it because img was created later.
        val imageOwn = listOf("img", "kid")

        // An empty dataTypes list gives the same parents-only result as no filter.
        assertEquals(parents.map(c::get), ids(AmityCommunityFeedQuery.Builder("c1").dataTypes(emptyList()).build().query()))
        // Having TEXT among the types keeps the parent-only rule, so kid stays out.
        assertEquals(parents.map(c::get), ids(AmityCommunityFeedQuery.Builder("c1").dataTypes(listOf(TEXT, IMAGE)).build().query()))
        assertEquals(imageOwn.map(c::get), ids(AmityCommunityFeedQuery.Builder("c1").dataTypes(listOf(IMAGE)).build().query()))
        assertEquals(parents.map(c::get), ids(AmityCommunityPostQuery.Builder("c1").build().query()))
        assertEquals(imageOwn.map(c::get), ids(AmityCommunityPostQuery.Builder("c1").dataTypes(listOf(IMAGE)).build().query()))
        assertEquals(parents.map(u::get), ids(AmityUserFeedQuery.Builder("alice").build().query()))
        assertEquals(imageOwn.map(u::get), ids(AmityUserFeedQuery.Builder("alice").dataTypes(listOf(IMAGE)).build().query()))

        // An explicit false wins over the types, TEXT among them.
        val all = listOf("t2", "img", "kid", "t1")
        // With false and no types set, every post comes back, kid included, still newest first.
        assertEquals(all.map(c::get), ids(AmityCommunityFeedQuery.Builder("c1").matchingOnlyParentPosts(false).build().query()))
        assertEquals(all.map(c::get), ids(AmityCommunityPostQuery.Builder("c1").dataTypes(listOf(TEXT, IMAGE)).matchingOnlyParentPosts(false).build().query()))
        assertEquals(all.map(u::get), ids(AmityUserFeedQuery.Builder("alice").matchingOnlyParentPosts(false).build().query()))
    }

    /**
     * The suppression covers the deprecated types call used below.
     */
    @Suppress("DEPRECATION")
    @Test
    fun emptyDataTypesFallBackToTheTypesGivenBefore() {
        val c = typedPosts("community/c1")
        val u = typedPosts("user/alice")

        // IMAGE is sent, while the parent flag still comes from the empty dataTypes.
        assertEquals(listOf(c["img"], c["t1"]), ids(AmityCommunityPostQuery.Builder("c1").types(listOf(IMAGE)).dataTypes(emptyList()).build().query()))
        // The same chain on the user post query gives img and kid, the result of IMAGE alone. The
        // community post query above gives img and t1.
        assertEquals(listOf(u["img"], u["kid"]), ids(AmityUserPostQuery.Builder("alice").types(listOf(IMAGE)).dataTypes(emptyList()).build().query()))
    }

    @Test
    fun onlyTheFirstFiveTagsAreSent() {
        // Six tags, where f is the sixth.
        val sixTags = listOf("a", "b", "c", "d", "e", "f")
        // Each target gets a post tagged f first, then a post tagged e. Only the e post is
        // expected, because f is past the first five tags.
        val tagged = listOf("community/c1", "user/alice").associateWith { target ->
            server.post(target, tags = listOf("f"))
            listOf(server.post(target, tags = listOf("e")).postId)
        }

        // The community feed, community posts and user posts all drop the sixth tag.
        assertEquals(tagged["community/c1"], ids(AmityCommunityFeedQuery.Builder("c1").tags(sixTags).build().query()))
        assertEquals(tagged["community/c1"], ids(AmityCommunityPostQuery.Builder("c1").tags(sixTags).build().query()))
        assertEquals(tagged["user/alice"], ids(AmityUserPostQuery.Builder("alice").tags(sixTags).build().query()))
    }
}
