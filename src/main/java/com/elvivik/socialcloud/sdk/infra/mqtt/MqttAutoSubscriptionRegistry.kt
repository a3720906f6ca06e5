package com.elvivik.socialcloud.sdk.infra.mqtt

import com.elvivik.socialcloud.sdk.log.AmityLog
import com.elvivik.socialcloud.sdk.model.core.events.AmityTopic
import com.syvavia.ekosdk.internal.data.EkoDatabase
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.ConcurrentHashMap

/**
 * The topics that AmityMqttClient subscribes to again on every connect. The default is the
 * signed-in user's own topic; register adds more until resetToDefault, which AmityMqttClient
 * calls when it tears a client down.
 */
object MqttAutoSubscriptionRegistry {

    private const val TAG = "AmityMqtt"

    private val registered: MutableSet<AmityTopic> = ConcurrentHashMap.newKeySet()

    fun register(topic: AmityTopic) {
        registered.add(topic)
    }

    fun resetToDefault() {
        registered.clear()
    }

    /**
     * The default topics (read when called, from the account signed in then) and the registered
     * ones, each once.
     */
    internal fun topics(): List<AmityTopic> {
        val ownUser = EkoDatabase.get().accountDao().getCurrentAccountNow()?.userId
            ?.let { AmityTopic.User(it) }
        return (listOfNotNull(ownUser) + registered).distinct()
    }

    /**
     * Subscribes to every topic on the current client. A topic that fails does not stop the
     * others; the result then fails once all have been tried.
     */
    fun applyAll(): Completable {
        return Completable.defer {
            Completable.mergeDelayError(
                topics().map { topic ->
                    AmityMqttClient.subscribe(topic)
                        .doOnError { AmityLog.tag(TAG).e("mqtt auto subscribe to $topic failed: ${it.message}") }
                }
            )
        }
    }
}
