package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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
        return "INSERT OR REPLACE INTO `stream_session`(`sessionId`,`streamId`,`startTime`,`endTime`,`watchSeconds`,`resolution`,`syncState`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoStreamSessionEntity value) {
        stmt.bindString(1, value.getSessionId());
        stmt.bindString(2, value.getStreamId());
        final String _tmp;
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
        stmt.bindString(7, value.getSyncState().name());
      }
    };
  }

  @Override
  public void insert(final List<EkoStreamSessionEntity> sessions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoStreamSessionEntity.insert(sessions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EkoStreamSessionEntity getByIdNow(final String sessionId) {
    final String _sql = "SELECT * from stream_session where sessionId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("streamId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfWatchSeconds = _cursor.getColumnIndexOrThrow("watchSeconds");
      final int _cursorIndexOfResolution = _cursor.getColumnIndexOrThrow("resolution");
      final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("syncState");
      return new EkoStreamSessionEntity(
          _cursor.getString(_cursorIndexOfSessionId),
          _cursor.getString(_cursorIndexOfStreamId),
          __dateTimeTypeConverter.stringToDateTime(_cursor.getString(_cursorIndexOfStartTime)),
          __dateTimeTypeConverter.stringToDateTime(_cursor.getString(_cursorIndexOfEndTime)),
          _cursor.getInt(_cursorIndexOfWatchSeconds),
          _cursor.getString(_cursorIndexOfResolution),
          EkoStreamSessionEntity.SyncState.valueOf(_cursor.getString(_cursorIndexOfSyncState)));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
