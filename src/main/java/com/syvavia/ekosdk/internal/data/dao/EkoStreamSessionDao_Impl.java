/*
 * Writes lists of stream sessions into the stream_session table in one transaction. The
 * constructor builds an insertion adapter. The adapter's statement names seven columns, and its
 * bind fills them from each entity in the same order. insert opens the transaction and lets the
 * adapter bind and run the statement for each session in the list. It marks the transaction
 * successful only if none of them threw.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity;
import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;

import java.util.List;

/**
 * Hand-written in the form of Room's generated DAOs: maps EkoStreamSessionEntity to the
 * stream_session table. The sync state is stored by its name.
 */
@SuppressWarnings("unchecked")
public final class EkoStreamSessionDao_Impl extends EkoStreamSessionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEkoStreamSessionEntity;

  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  public EkoStreamSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoStreamSessionEntity = new EntityInsertionAdapter<EkoStreamSessionEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts is replaced instead of failing the insert.
        // Placeholders match bind indices 1 to 7 by position, so a column added here needs a bind
        // at the same index.
        return "INSERT OR REPLACE INTO `stream_session`(`sessionId`,`streamId`,`startTime`,`endTime`,`watchSeconds`,`resolution`,`syncState`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoStreamSessionEntity value) {
        stmt.bindString(1, value.getSessionId());
        stmt.bindString(2, value.getStreamId());
        final String _tmp;
        // The two times are stored as the converter's text, and when it gives null the column gets
        // SQL NULL.
        _tmp = __dateTimeTypeConverter.dateTimeToString(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __dateTimeTypeConverter.dateTimeToString(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        stmt.bindLong(5, value.getWatchSeconds());
        if (value.getResolution() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResolution());
        }
        // The sync state is stored by its enum constant's name, not its position. Reordering the
        // SyncState constants leaves stored rows meaning the same, but renaming a constant changes
        // what is written.
        stmt.bindString(7, value.getSyncState().name());
      }
    };
  }

  @Override
  public void insert(final List<EkoStreamSessionEntity> sessions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoStreamSessionEntity.insert(sessions);
      // If any bind or insert throws, this line is skipped and endTransaction in finally rolls the
      // whole list back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
