package com.elvivik.socialcloud.sdk.notification

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.data.notification.channel.ChannelNotificationRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.notification.community.CommunityNotificationRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.notification.user.UserNotificationRemoteDataStore
import com.elvivik.socialcloud.sdk.model.core.notification.AmityUserNotificationModule
import com.elvivik.socialcloud.sdk.model.social.notification.AmityCommunityNotificationEvent
import com.elvivik.socialcloud.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The server is started before the login and kept in a field, so tearDown can stop this
        // same instance.
        server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aSavedSettingIsWhatGetSettingAnswers() {
        val channel = ChannelNotificationRemoteDataStore()
        channel.saveSetting("channel-1", false).blockingGet()
        assertEquals(false, channel.getSetting("channel-1").blockingGet().allowed)
        // channel-2 was never saved, yet it reads as allowed, so an unsaved channel comes back as
        // true.
        assertEquals(true, channel.getSetting("channel-2").blockingGet().allowed)

        val community = CommunityNotificationRemoteDataStore()
        // The first save turns community-1 on and sets two event modifiers, one off and one on.
        community.saveSetting("community-1", true, listOf(
            AmityCommunityNotificationEvent.MODIFIER(AmityCommunityNotificationEvent.POST_CREATED, false),
            AmityCommunityNotificationEvent.MODIFIER(AmityCommunityNotificationEvent.COMMENT_REPLIED, true)
        )).blockingGet()
        // Null modifiers leave the events as they are.
        community.saveSetting("community-1", false, null).blockingGet()
        val communitySetting = community.getSetting("community-1").blockingGet()
        assertEquals(false, communitySetting.allowed)
        // allowed comes from the second save (false). The events still hold the first save's
        // modifiers, in the order they were given.
        assertEquals(listOf("post.created" to false, "comment.replied" to true), communitySetting.events.map { it.name to it.allowed })

        val user = UserNotificationRemoteDataStore()
        user.saveSetting(true, listOf(AmityUserNotificationModule.MODIFIER(AmityUserNotificationModule.VIDEO_STREAMING, false))).blockingGet()
        // This save passes no modifier list. The video-streaming modifier from the earlier save
        // still reads back below, and only allowed changes.
        user.saveSetting(false).blockingGet()
        val userSetting = user.getSetting().blockingGet()
        assertEquals(false, userSetting.allowed)
        assertEquals(listOf("video-streaming" to false), userSetting.modules.map { it.name to it.allowed })
    }
}
