package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavia.ekosdk.internal.ChannelUnreadEntity;

import java.util.List;

/**
 * Hand-written in the form of Room's generated DAOs: maps ChannelUnreadEntity to the
 * channel_unread table.
 */
@SuppressWarnings("unchecked")
public final class ChannelUnreadDao_Impl extends ChannelUnreadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChannelUnreadEntity;

  public ChannelUnreadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelUnreadEntity = new EntityInsertionAdapter<ChannelUnreadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `channel_unread`(`channelId`,`readToSegment`,`lastSegment`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelUnreadEntity value) {
        stmt.bindString(1, value.getChannelId());
        bindInteger(stmt, 2, value.getReadToSegment());
        bindInteger(stmt, 3, value.getLastSegment());
      }
    };
  }

  private static void bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public void insert(final List<ChannelUnreadEntity> channelUnreads) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelUnreadEntity.insert(channelUnreads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChannelUnreadEntity getByIdNow(final String channelId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from channel_unread where channelId = ? LIMIT 1", 1);
    if (channelId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, channelId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final ChannelUnreadEntity _result = new ChannelUnreadEntity();
      _result.setChannelId(_cursor.getString(_cursor.getColumnIndexOrThrow("channelId")));
      final int _cursorIndexOfReadToSegment = _cursor.getColumnIndexOrThrow("readToSegment");
      _result.setReadToSegment(_cursor.isNull(_cursorIndexOfReadToSegment) ? null : _cursor.getInt(_cursorIndexOfReadToSegment));
      final int _cursorIndexOfLastSegment = _cursor.getColumnIndexOrThrow("lastSegment");
      _result.setLastSegment(_cursor.isNull(_cursorIndexOfLastSegment) ? null : _cursor.getInt(_cursorIndexOfLastSegment));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
