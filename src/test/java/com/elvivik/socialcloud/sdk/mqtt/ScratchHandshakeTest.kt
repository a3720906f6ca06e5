package com.elvivik.socialcloud.sdk.mqtt

import com.elvivik.socialcloud.sdk.TestSdk
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.infra.mqtt.AmityMqttClient
import com.elvivik.socialcloud.sdk.model.core.events.AmityTopic
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScratchHandshakeTest {
    @Test
    fun retireDuringHandshake() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val server = TestSdk.start()
        AmityCoreClient.login("alice").blockingAwait()
        UserRepository().fetchAndSave("alice").blockingAwait()
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        AmityCoreClient.mqttClient!!.disconnect().blockingAwait()
        Thread.sleep(3000)
        val r = runCatching { AmityMqttClient.subscribe(AmityTopic.User("alice")).blockingAwait(1, TimeUnit.SECONDS) }
        println("SCRATCH after retire during handshake: $r")
        server.stop()
        RxJavaPlugins.reset()
    }
}
