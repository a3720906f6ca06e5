/*
 * Batches channel read positions and reports them to the server on a once-per-second timer while
 * the session and network are up. The public markRead saves the local read position and enqueues a
 * job. Each timer tick in syncReadReceipts picks one ready job per channel, refreshes its segment
 * from the stored receipt, and sends them all in one MarkChannelReadUseCase call. On success the
 * covered jobs are dropped and the synced segment is recorded; on failure the jobs go back to
 * CREATED with a higher retry count. jobQueue is shared between the timer thread and callers and
 * is guarded by queueLock, while session, token and network events start or stop the timer.
 */
package com.elvivik.socialcloud.sdk.core

import com.elvivik.socialcloud.sdk.chat.data.marker.channel.ChannelMarkerRepository
import com.elvivik.socialcloud.sdk.chat.data.marker.readreceipt.ReadReceiptRepository
import com.elvivik.socialcloud.sdk.chat.domain.marker.reader.MarkChannelReadUseCase
import com.elvivik.socialcloud.sdk.chat.domain.marker.reader.UpdateChannelReadReceiptLatestSyncSegmentUseCase
import com.elvivik.socialcloud.sdk.core.session.component.SessionComponent
import com.elvivik.socialcloud.sdk.core.session.eventbus.NetworkConnectionEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionLifeCycleEventBus
import com.elvivik.socialcloud.sdk.core.session.eventbus.SessionStateEventBus
import com.elvivik.socialcloud.sdk.core.session.model.NetworkConnectionEvent
import com.elvivik.socialcloud.sdk.core.session.model.SessionState
import com.syvavia.ekosdk.internal.ChannelReadReceiptEntity
import com.syvavia.ekosdk.internal.ChannelUnreadEntity
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class ChannelReadReceiptSyncEngine(
    sessionLifeCycleEventBus: SessionLifeCycleEventBus,
    sessionStateEventBus: SessionStateEventBus
) : SessionComponent(
    sessionLifeCycleEventBus,
    sessionStateEventBus
) {
    companion object {
        val MAX_RETRY = 3
        val JOB_QUEUE_SIZE = 120
        val RECEIPT_SYNC_INTERVAL: Long = 1
    }

    /**
     * segment and syncState are changed in place on jobs already in the queue, so a job's segment
     * can rise after it is enqueued.
     */
    data class ReadReceiptSyncJob(val channelId: String, var segment: Int, var syncState: ReadReceiptSyncState, var retryCount: Int)
    enum class ReadReceiptSyncState {
        CREATED,
        SYNCING
    }

    /**
     * Cold until subscribed in startObservingReadReceiptQueue. onErrorComplete stops a failed sync
     * from ending the interval, so the next tick still runs.
     */
    private val timer: Completable
    private val disposable = CompositeDisposable()
    /**
     * Checked on every tick, so even a subscribed timer sends nothing while this is false.
     */
    private var isActive = false
    private val jobQueue = mutableListOf<ReadReceiptSyncJob>()
    private val queueLock = Any()

    init {
        timer = Flowable.interval(RECEIPT_SYNC_INTERVAL, TimeUnit.SECONDS)
            .flatMapCompletable {
                syncReadReceipts().onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
        // Reloads receipts that were never synced from storage, so pending reads are retried after
        // the engine is rebuilt.
        val readReceipts = ReadReceiptRepository().getUnsyncReadReceipt()
        readReceipts.forEach {
            enqueueReadReceipt(it.channelId, it.latestSegment)
        }

        // If the session is not yet established, the timer waits for establish or
        // onSessionStateChange.
        if (sessionStateEventBus.currentEvent == SessionState.Established) startObservingReadReceiptQueue()
        // Only a Connected event starts the timer; any other network event stops it.
        NetworkConnectionEventBus.observe().doOnNext {
            if (it is NetworkConnectionEvent.Connected) startObservingReadReceiptQueue()
            else stopObservingReadReceiptQueue()
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    private fun syncReadReceipts(): Completable {
        return if (synchronized(queueLock) { jobQueue.isEmpty() } || !isActive) Completable.complete()
        else {
            val readyReceipts = getReadReceipts()
            if (readyReceipts.isNotEmpty()) markRead(readyReceipts) else Completable.complete()
        }
    }

    private fun markRead(syncJobs: List<ReadReceiptSyncJob>): Completable {
        // Marking jobs SYNCING before the request keeps getReadReceipts and enqueueReadReceipt
        // from choosing or changing them while the request is in flight.
        synchronized(queueLock) { syncJobs.forEach { it.syncState = ReadReceiptSyncState.SYNCING } }
        val channelsRead = syncJobs.map { Pair(it.channelId, it.segment) }
        return MarkChannelReadUseCase().execute(channelsRead).doOnComplete {
            syncJobs.forEach {
                removeSyncedReceipt(it.channelId, it.segment)
                UpdateChannelReadReceiptLatestSyncSegmentUseCase().execute(it.channelId, it.segment)
            }
        }.doOnError {
            syncJobs.forEach {
                // retryCount starts at 0 and rises to 1, 2, 3 and 4 on failures, so a job is
                // dropped only on its fifth failed attempt.
                if (it.retryCount > MAX_RETRY) synchronized(queueLock) { jobQueue.remove(it) }
                else {
                    it.retryCount ++
                    it.syncState = ReadReceiptSyncState.CREATED
                }
            }
        }
    }

    private fun getReadReceipts(): List<ReadReceiptSyncJob> {
        // one job per channel: the one with the highest segment that is not already syncing
        val result = synchronized(queueLock) {
            if (jobQueue.isEmpty()) return emptyList()
            jobQueue.filter { it.syncState != ReadReceiptSyncState.SYNCING }.groupBy { it.channelId }
                .mapValues { entry -> entry.value.maxByOrNull { it.segment } }.values.filterNotNull()
        }
        // Example: the picked job has segment 5 and the receipt has latestSegment 7 and
        // latestSyncSegment 4, so the job is sent with 7. If instead both are 5, the job's covered
        // entries are removed and nothing is sent. With no stored receipt, the job is sent
        // unchanged.
        return result.mapNotNull { syncJob ->
            val receipt = ReadReceiptRepository().getReadReceipt(syncJob.channelId)
            when {
                receipt != null && receipt.latestSegment > receipt.latestSyncSegment -> {
                    syncJob.segment = receipt.latestSegment
                    syncJob
                }

                receipt != null -> {
                    removeSyncedReceipt(receipt.channelId, receipt.latestSyncSegment)
                    null
                }

                else -> syncJob
            }
        }
    }

    private fun removeSyncedReceipt(channelId: String, segment: Int) {
        // Also clears older jobs for the channel. After syncing 5, jobs at 3 and 5 are removed,
        // but a job at 6 stays.
        synchronized(queueLock) { jobQueue.removeAll { it.channelId == channelId && it.segment <= segment } }
    }

    private fun startObservingReadReceiptQueue() {
        // The timer runs only when unread count is not enabled; otherwise these calls have no
        // effect.
        if (!CoreClient.isUnreadCountEnable()) {
            isActive = true
            // Only one timer subscription is active, so repeated start calls do not add more
            // ticks.
            if (disposable.size() == 0 || disposable.isDisposed) {
                disposable.clear()
                disposable.add(timer.subscribe())
            }
        }
    }

    private fun stopObservingReadReceiptQueue() {
        isActive = false
        if (disposable.size() > 0) disposable.clear()
        // Returns in-flight jobs to CREATED so they are resent after a restart.
        synchronized(queueLock) { jobQueue.forEach { if (it.syncState == ReadReceiptSyncState.SYNCING) it.syncState = ReadReceiptSyncState.CREATED } }
    }

    fun markRead(channelId: String, segment: Int) {
        if (channelId.isBlank()) return
        val channelUnread = ChannelMarkerRepository().getChannelUnread(channelId)
        if (channelUnread == null) {
            ChannelMarkerRepository().saveChannelUnread(listOf(ChannelUnreadEntity().apply {
                this.channelId = channelId
                this.readToSegment = segment
                this.lastSegment = segment
            }))
        } else if (segment > (channelUnread.readToSegment?:0)) {
            channelUnread.readToSegment = segment
            ChannelMarkerRepository().saveChannelUnread(listOf(channelUnread))
        }
        enqueueReadReceipt(channelId, segment)
    }

    private fun enqueueReadReceipt(channelId: String, segment: Int) {
        val receipt = ReadReceiptRepository().getReadReceipt(channelId) ?: ChannelReadReceiptEntity().apply {
            this.channelId = channelId
            this.latestSegment = segment
            this.latestSyncSegment = 0
            ReadReceiptRepository().saveReadReceipts(listOf(this))
        }
        // Already synced at or beyond this segment, so there is nothing to send.
        if (receipt.latestSyncSegment >= segment) return

        synchronized(queueLock) {
            // A job that is syncing is left alone, and a second job for the same channel is added
            // so the newer segment goes out on a later tick.
            val readReceipt = getSyncJob(channelId)?.let {
                if (it.syncState == ReadReceiptSyncState.SYNCING) null
                else {
                    if (it.segment < segment) it.segment = segment
                    it
                }
            } ?: ReadReceiptSyncJob(channelId, segment, ReadReceiptSyncState.CREATED, 0)
            if (jobQueue.none { it === readReceipt }) enqueueJob(readReceipt)
        }
    }

    /**
     * Callers must hold queueLock. Only the first job for the channel is returned.
     */
    private fun getSyncJob(channelId: String) = jobQueue.firstOrNull {
        it.channelId == channelId
    }

    private fun enqueueJob(syncJob: ReadReceiptSyncJob) {
        // Drops the oldest job when the queue grows past 120, so it holds at most 121 jobs.
        if (jobQueue.size > JOB_QUEUE_SIZE) {
            jobQueue.removeAt(0)
        }
        jobQueue.add(syncJob)
    }

    override fun onSessionStateChange(sessionState: SessionState) {
        if (sessionState == SessionState.Established) startObservingReadReceiptQueue() else stopObservingReadReceiptQueue()
    }

    override fun establish(account: EkoAccount) {
        startObservingReadReceiptQueue()
    }

    override fun destroy() {
        stopObservingReadReceiptQueue()
        // Unlike handleTokenExpire, this also throws away jobs that were never sent.
        synchronized(queueLock) { jobQueue.clear() }
    }

    override fun handleTokenExpire() {
        stopObservingReadReceiptQueue()
    }
}
