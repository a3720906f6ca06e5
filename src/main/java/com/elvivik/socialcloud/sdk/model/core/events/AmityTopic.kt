package com.elvivik.socialcloud.sdk.model.core.events

import io.reactivex.rxjava3.core.Single

/**
 * A realtime topic that the SDK can subscribe to with AmityMqttClient.subscribe. generateTopic
 * gives the MQTT topic string; the server publishes that topic's events on the same string.
 */
sealed class AmityTopic {

    abstract fun generateTopic(): Single<String>

    /**
     * Changes to one user: `user/<userId>`, the id escaped so it stays one topic level.
     */
    data class User(val userId: String) : AmityTopic() {
        override fun generateTopic(): Single<String> =
            Single.fromCallable { "user/${escapeLevel(userId)}" }
    }

    companion object {
        /**
         * MQTT gives '/' (level separator), '+' and '#' (wildcards) and NUL a meaning in topics,
         * so they are percent-escaped, and '%' with them to keep the escape reversible.
         */
        internal fun escapeLevel(value: String): String {
            val out = StringBuilder(value.length)
            for (c in value) {
                when (c) {
                    '%' -> out.append("%25")
                    '/' -> out.append("%2F")
                    '+' -> out.append("%2B")
                    '#' -> out.append("%23")
                    '\u0000' -> out.append("%00")
                    else -> out.append(c)
                }
            }
            return out.toString()
        }
    }
}
