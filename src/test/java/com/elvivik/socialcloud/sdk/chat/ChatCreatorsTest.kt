/*
 * Checks the channel and message creators against the local server and compares what each returns
 * with what the server stored. The channel test builds a community, a live and a conversation
 * channel from the same avatar, metadata and tags, and expects the same fields back on each. The
 * message tests send image, file, audio and custom messages into one community channel. They check
 * the data, file ids, parents, tags, segments and stored order, and how a missing or empty caption
 * is written.
 */
package com.elvivik.socialcloud.sdk.chat

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.chat.channel.create.AmityCommunityChannelCreator
import com.elvivik.socialcloud.sdk.api.chat.channel.create.AmityConversationChannelCreator
import com.elvivik.socialcloud.sdk.api.chat.channel.create.AmityLiveChannelCreator
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.model.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.model.chat.message.AmityMessageAttachment
import com.elvivik.socialcloud.sdk.model.core.file.AmityFileProperties
import com.elvivik.socialcloud.sdk.model.core.file.AmityImage
import com.elvivik.socialcloud.sdk.model.core.tag.AmityTags
import com.elvivik.socialcloud.stub.server.ChannelRoutes
import com.elvivik.socialcloud.stub.server.StandInServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatCreatorsTest {

    private lateinit var server: StandInServer
    /**
     * A getter over the server's channel map, read fresh each time; getValue throws for a missing
     * channel id, which fails the test.
     */
    private val stored get() = server.module(ChannelRoutes::class.java).channels

    @Before
    fun setUp() {
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A community channel whose only member is alice, the logged-in creator.
     */
    private fun room() = AmityCommunityChannelCreator.Builder("room").build().create().blockingGet().channelId

    @Test
    fun eachChannelCreatorCreatesItsChannel() {
        val avatar = AmityImage(AmityFileProperties("avatar-1"))
        val metadata = JsonObject().apply { addProperty("topic", "tea") }
        val tags = AmityTags(listOf("a", "b"))
        // The conversation creator takes its members as a set in its constructor rather than
        // through userIds.
        val channels = listOf(
            AmityCommunityChannelCreator.Builder("Community").avatar(avatar).metadata(metadata).tags(tags).userIds(listOf("bob")).build(),
            AmityLiveChannelCreator.Builder("Live").avatar(avatar).metadata(metadata).tags(tags).userIds(listOf("bob")).build(),
            AmityConversationChannelCreator.Builder(setOf("bob"), "Conversation").avatar(avatar).metadata(metadata).tags(tags).build()
        ).map { it.create().blockingGet() }

        assertEquals(listOf(AmityChannel.Type.COMMUNITY, AmityChannel.Type.LIVE, AmityChannel.Type.CONVERSATION), channels.map { it.type })
        // The server stores each type as a lowercase name.
        assertEquals(listOf("community", "live", "conversation"), channels.map { stored.getValue(it.channelId).type })
        assertEquals(listOf("Community", "Live", "Conversation"), channels.map { it.displayName })
        channels.forEach {
            assertEquals("avatar-1", it.avatarFileId)
            assertEquals(metadata, it.metadata)
            assertEquals(listOf("a", "b"), it.tags)
            // Two members on each channel: bob from the builder, plus alice as the logged-in
            // creator.
            assertEquals(2, it.memberCount)
            assertEquals(setOf("alice", "bob"), stored.getValue(it.channelId).members.keys)
        }
    }

    @Test
    fun eachMessageCreatorSendsItsMessageThroughThePublicEntry() {
        val channelId = room()
        // The image message goes first so that its id can serve as the custom message's parent.
        val image = AmityCoreClient.newImageMessage(channelId, AmityMessageAttachment("img-1"))
            .caption("look").tags(AmityTags(listOf("pic"))).build().send().blockingGet()
        val sent = listOf(
            image,
            AmityCoreClient.newFileMessage(channelId, AmityMessageAttachment("doc-1")).caption("report").build().send().blockingGet(),
            AmityCoreClient.newAudioMessage(channelId, AmityMessageAttachment("voice-1")).build().send().blockingGet(),
            AmityCoreClient.newCustomMessage(channelId, JsonObject().apply { addProperty("kind", "poll") })
                .parentId(image.messageId).build().send().blockingGet()
        )

        val types = listOf(AmityMessage.DataType.IMAGE, AmityMessage.DataType.FILE, AmityMessage.DataType.AUDIO, AmityMessage.DataType.CUSTOM)
        assertEquals(types, sent.map { it.dataType })
        // Captions go into the data object. The audio message has no caption and sends an empty
        // object, and the custom message's data is its own JSON.
        assertEquals(listOf("""{"caption":"look"}""", """{"caption":"report"}""", "{}", """{"kind":"poll"}"""), sent.map { it.data.toString() })
        assertEquals(listOf("img-1", "doc-1", "voice-1", null), sent.map { it.fileId })
        assertEquals(listOf(null, null, null, image.messageId), sent.map { it.parentId })
        assertEquals(listOf(listOf("pic"), listOf(), listOf(), listOf()), sent.map { it.tags.toList() })
        // Segments count up from 1 in send order within the new channel, so these numbers hold
        // only while the sends stay sequential.
        assertEquals(listOf(1, 2, 3, 4), sent.map { it.segment })
        val messages = stored.getValue(channelId).messages
        assertEquals(sent.map { it.messageId }, messages.map { it.messageId })
        // The server stores each data type as its apiKey, in the order the messages were sent.
        assertEquals(types.map { it.apiKey }, messages.map { it.dataType })
    }

    @Test
    fun anEmptyOrUnsetFileCaptionLeavesTheKeyOut() {
        val channelId = room()
        val file = AmityMessageAttachment("doc-1")
        // All three messages share one attachment and differ only in kind and in the caption call,
        // so any difference in data comes from those.
        val sent = listOf(
            AmityCoreClient.newFileMessage(channelId, file).caption("").build(),
            AmityCoreClient.newFileMessage(channelId, file).build(),
            // An image message keeps the key, empty.
            AmityCoreClient.newImageMessage(channelId, file).build()
        ).map { it.send().blockingGet() }
        assertEquals(listOf("{}", "{}", """{"caption":""}"""), sent.map { it.data.toString() })
    }
}
