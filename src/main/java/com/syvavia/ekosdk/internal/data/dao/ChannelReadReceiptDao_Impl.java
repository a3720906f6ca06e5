/*
 * Implements the receipt DAO over channel_read_receipt. insert replaces whole rows, the two update
 * methods only ever raise a segment, and both reads build entities from cursor rows through one
 * shared query helper. The two update statements are prepared once in the constructor and reused:
 * each call acquires one, binds it, runs it in a transaction and then releases it.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavia.ekosdk.internal.ChannelReadReceiptEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written in the form of Room's generated DAOs: maps ChannelReadReceiptEntity to the
 * channel_read_receipt table.
 */
@SuppressWarnings("unchecked")
public final class ChannelReadReceiptDao_Impl extends ChannelReadReceiptDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChannelReadReceiptEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLatestSegment;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLatestSyncSegment;

  public ChannelReadReceiptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelReadReceiptEntity = new EntityInsertionAdapter<ChannelReadReceiptEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites the whole row that has the same channelId, so, unlike the update
        // methods, it can lower either segment.
        return "INSERT OR REPLACE INTO `channel_read_receipt`(`channelId`,`latestSegment`,`latestSyncSegment`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelReadReceiptEntity value) {
        // bindString does not accept null, so each entity must carry a channelId.
        stmt.bindString(1, value.getChannelId());
        stmt.bindLong(2, value.getLatestSegment());
        stmt.bindLong(3, value.getLatestSyncSegment());
      }
    };
    this.__preparedStmtOfUpdateLatestSegment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The segment is bound twice: once as the new value and once as the bound that the old
        // value must be below.
        return "UPDATE channel_read_receipt set latestSegment = ? where channelId = ? and latestSegment < ?";
      }
    };
    this.__preparedStmtOfUpdateLatestSyncSegment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE channel_read_receipt set latestSyncSegment = ? where channelId = ? and latestSyncSegment < ?";
      }
    };
  }

  @Override
  public void insert(final List<ChannelReadReceiptEntity> readReceipts) {
    // The whole list goes in one transaction, so either every row is written or, on failure, none
    // is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelReadReceiptEntity.insert(readReceipts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChannelReadReceiptEntity getByIdNow(final String channelId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from channel_read_receipt where channelId = ? LIMIT 1", 1);
    // A null id binds NULL, and channelId = NULL matches no row, so the method then returns null.
    if (channelId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, channelId);
    }
    final List<ChannelReadReceiptEntity> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<ChannelReadReceiptEntity> getUnsyncNow() {
    return query(RoomSQLiteQuery.acquire("SELECT * from channel_read_receipt where latestSegment > latestSyncSegment", 0));
  }

  @Override
  public void updateLatestSegment(final String channelId, final int segment) {
    update(__preparedStmtOfUpdateLatestSegment, channelId, segment);
  }

  @Override
  public void updateLatestSyncSegment(final String channelId, final int segment) {
    update(__preparedStmtOfUpdateLatestSyncSegment, channelId, segment);
  }

  /**
   * Example: with latestSegment at 5, a segment of 7 binds 7, the id and 7, so 5 < 7 holds and the
   * column becomes 7. A segment of 3 fails 5 < 3 and changes nothing. A channel that has no row
   * gets none.
   */
  private void update(final SharedSQLiteStatement _preparedStmt, final String channelId, final int segment) {
    final SupportSQLiteStatement _stmt = _preparedStmt.acquire();
    _stmt.bindLong(1, segment);
    if (channelId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, channelId);
    }
    _stmt.bindLong(3, segment);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the statement back for reuse even when the update throws.
      _preparedStmt.release(_stmt);
    }
  }

  /**
   * Column positions are looked up by name once, before the loop, and getColumnIndexOrThrow fails
   * if a column is missing.
   */
  private List<ChannelReadReceiptEntity> query(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfLatestSegment = _cursor.getColumnIndexOrThrow("latestSegment");
      final int _cursorIndexOfLatestSyncSegment = _cursor.getColumnIndexOrThrow("latestSyncSegment");
      final List<ChannelReadReceiptEntity> _result = new ArrayList<ChannelReadReceiptEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelReadReceiptEntity _item = new ChannelReadReceiptEntity();
        _item.setChannelId(_cursor.getString(_cursorIndexOfChannelId));
        // The segments are read as int with no null check, which holds because both columns are
        // NOT NULL.
        _item.setLatestSegment(_cursor.getInt(_cursorIndexOfLatestSegment));
        _item.setLatestSyncSegment(_cursor.getInt(_cursorIndexOfLatestSyncSegment));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query is released back to RoomSQLiteQuery's pool, and both
      // happen even when reading fails.
      _statement.release();
    }
  }
}
