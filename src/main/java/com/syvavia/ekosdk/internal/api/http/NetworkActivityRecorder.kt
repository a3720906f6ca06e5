package com.syvavia.ekosdk.internal.api.http

import com.elvivik.socialcloud.sdk.model.core.network.AmityNetworkActivityType
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Keeps a record of the SDK's network state changes while it is started, for diagnosis. Callers
 * check isActive() before they build an entry, so nothing is recorded while it is stopped. Only
 * the newest MAX_ENTRIES entries are kept.
 */
object NetworkActivityRecorder {

    /**
     * One state change: previousState and trigger are null when the caller did not know them.
     */
    data class Entry(
        val activityType: AmityNetworkActivityType,
        val stateType: String,
        val state: String,
        val previousState: String?,
        val trigger: String?,
        val recordedAt: DateTime
    )

    private const val MAX_ENTRIES = 200

    @Volatile
    private var active = false
    private val entries = ArrayDeque<Entry>()

    fun start() {
        active = true
    }

    /**
     * Stops recording; the entries recorded so far stay readable.
     */
    fun stop() {
        active = false
    }

    fun isActive(): Boolean = active

    fun recordStateChange(
        activityType: AmityNetworkActivityType,
        stateType: String,
        state: String,
        previousState: String? = null,
        trigger: String? = null
    ) {
        if (!active) return
        val entry = Entry(activityType, stateType, state, previousState, trigger, DateTime.now(DateTimeZone.UTC))
        synchronized(entries) {
            entries.addLast(entry)
            while (entries.size > MAX_ENTRIES) entries.removeFirst()
        }
    }

    /**
     * The recorded entries, oldest first.
     */
    fun getEntries(): List<Entry> = synchronized(entries) { entries.toList() }
}
