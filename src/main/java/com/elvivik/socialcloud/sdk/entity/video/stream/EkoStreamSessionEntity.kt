package com.elvivik.socialcloud.sdk.entity.video.stream

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * Room entity for the stream_session table: one viewing of a stream, kept until the server has
 * it. syncState tells how far sending it has come.
 */
@Entity(tableName = "stream_session")
class EkoStreamSessionEntity(
    @PrimaryKey val sessionId: String,
    val streamId: String,
    val startTime: DateTime?,
    val endTime: DateTime?,
    val watchSeconds: Int,
    val resolution: String?,
    var syncState: SyncState = SyncState.CREATED
) {

    enum class SyncState {
        CREATED,
        SYNCING,
        SYNCED,
        FAILED
    }
}
