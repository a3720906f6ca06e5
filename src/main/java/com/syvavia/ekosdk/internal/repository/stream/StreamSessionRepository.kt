package com.syvavia.ekosdk.internal.repository.stream

import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity
import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity.SyncState
import com.syvavia.ekosdk.internal.data.EkoDatabase

/**
 * Keeps stream sessions in EkoDatabase with the sync state that sending them has reached. Each
 * mark sets the state on the given objects and stores them, replacing what was stored.
 */
class StreamSessionRepository {

    fun markAsSyncing(streamSessions: List<EkoStreamSessionEntity>) {
        save(streamSessions, SyncState.SYNCING)
    }

    fun markAsSynced(streamSessions: List<EkoStreamSessionEntity>) {
        save(streamSessions, SyncState.SYNCED)
    }

    fun markAsFailed(streamSessions: List<EkoStreamSessionEntity>) {
        save(streamSessions, SyncState.FAILED)
    }

    private fun save(streamSessions: List<EkoStreamSessionEntity>, syncState: SyncState) {
        streamSessions.forEach { it.syncState = syncState }
        EkoDatabase.get().streamSessionDao().insert(streamSessions)
    }
}
