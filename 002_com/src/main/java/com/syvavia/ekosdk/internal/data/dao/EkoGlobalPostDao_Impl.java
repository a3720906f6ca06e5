/*
 * Implements the abstract global post DAO against a Room database, keeping rows of postId,
 * createdAt and updatedAt. Every write runs as beginTransaction, then the work, then
 * setTransactionSuccessful, with endTransaction in finally, so an exception skips the success mark
 * and the transaction rolls back. Entity insert, delete and update go through adapters that bind
 * the entity's fields, with DateTime values turned into strings by one shared converter. Fixed SQL
 * writes use shared statements that are acquired per call and released after the transaction ends.
 * Both reads map the first cursor row to a GlobalPostEntity, or return null when there is no row.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.data.model.GlobalPostEntity;

import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EkoGlobalPostDao_Impl extends EkoGlobalPostDao {
  private final RoomDatabase __db;

  // One converter serves every adapter and both reads, so timestamps are written and parsed in the
  // same string form; because createdAt is stored as text, ORDER BY createdAt sorts by that string
  // form.
  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  // Uses INSERT OR REPLACE, so a row that clashes on a key or unique column is replaced instead of
  // raising an error.
  private final EntityInsertionAdapter __insertionAdapterOfGlobalPostEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGlobalPostEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGlobalPostEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPostIdImpl;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePost;

  public EkoGlobalPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalPostEntity = new EntityInsertionAdapter<GlobalPostEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes below: 1 is postId, 2 is createdAt, 3 is
        // updatedAt.
        return "INSERT OR REPLACE INTO `global_post`(`postId`,`createdAt`,`updatedAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalPostEntity value) {
        // A null postId is bound as SQL NULL rather than passed to bindString.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        String _tmp;
        // A null result from the converter is bound as NULL, so a missing timestamp is stored as
        // an empty column.
        _tmp = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        String _tmp_1;
        _tmp_1 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    // Deletion matches on postId alone; the entity's timestamps are not bound and play no part.
    this.__deletionAdapterOfGlobalPostEntity = new EntityDeletionOrUpdateAdapter<GlobalPostEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `global_post` WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalPostEntity value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
      }
    };
    // The fourth placeholder is the WHERE key and is bound to the same postId as the first, so
    // this update rewrites only the timestamps of the row with that id and never changes its
    // postId; with no such row nothing changes.
    this.__updateAdapterOfGlobalPostEntity = new EntityDeletionOrUpdateAdapter<GlobalPostEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `global_post` SET `postId` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalPostEntity value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
        String _tmp;
        _tmp = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        String _tmp_1;
        _tmp_1 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getPostId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostId());
        }
      }
    };
    // Each shared statement holds one compiled query that is reused across calls; it must be
    // acquired before use and released afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from global_post";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPostIdImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from global_post where postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Assigns postId its own value, so the matching row is written without any column
        // changing.
        final String _query = "UPDATE global_post set postId = postId where postId = ?";
        return _query;
      }
    };
  }

  @Override
  void insertImpl(GlobalPostEntity object) {
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
    // finally then commits, or rolls back after a failure.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalPostEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertImpl(List<GlobalPostEntity> objects) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalPostEntity.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GlobalPostEntity object) {
    __db.beginTransaction();
    try {
      // The adapter's count of deleted rows is discarded, so deleting an absent entity is silent.
      __deletionAdapterOfGlobalPostEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<GlobalPostEntity> objects) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGlobalPostEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void updateImpl(GlobalPostEntity object) {
    __db.beginTransaction();
    try {
      __updateAdapterOfGlobalPostEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(GlobalPostEntity object) {
    __db.beginTransaction();
    try {
      // Wraps the inherited insert, and whatever calls it makes, in one transaction so they commit
      // or roll back together.
      super.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<GlobalPostEntity> objects) {
    __db.beginTransaction();
    try {
      super.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(GlobalPostEntity object) {
    __db.beginTransaction();
    try {
      super.update(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  void deleteByPostIdImpl(String postId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPostIdImpl.acquire();
    __db.beginTransaction();
    try {
      // SQLite parameter indexes start at 1; this query has only the single postId placeholder.
      int _argIndex = 1;
      if (postId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, postId);
      }
      // Deleting an id with no row affects zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPostIdImpl.release(_stmt);
    }
  }

  @Override
  public void updatePost(String postId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePost.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (postId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, postId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePost.release(_stmt);
    }
  }

  @Override
  GlobalPostEntity getByIdNowImpl(String postId) {
    final String _sql = "SELECT * from global_post where postId = ? LIMIT 1";
    // Takes a pooled query sized for one argument; it is released in finally once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    // The read runs outside any explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks a column, so schema drift fails here
      // rather than yielding wrong fields.
      final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("postId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final GlobalPostEntity _result;
      // LIMIT 1 leaves at most one row; an empty cursor makes moveToFirst false and the method
      // returns null.
      if (_cursor.moveToFirst()) {
        _result = new GlobalPostEntity();
        final String _tmpPostId;
        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        _result.setPostId(_tmpPostId);
        final DateTime _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        // The stored string is parsed back into a DateTime by the same converter that wrote it.
        _tmpCreatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final DateTime _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GlobalPostEntity getFirstGlobalPostRanking() {
    // Ascending order with LIMIT 1 yields the row with the smallest createdAt string, or null on
    // an empty table.
    final String _sql = "SELECT * from global_post order by createdAt ASC LIMIT 1";
    // The query has no placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("postId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final GlobalPostEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new GlobalPostEntity();
        final String _tmpPostId;
        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        _result.setPostId(_tmpPostId);
        final DateTime _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final DateTime _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
