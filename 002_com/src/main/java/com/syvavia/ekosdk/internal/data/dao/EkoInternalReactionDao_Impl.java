/*
 * Stores and reads reaction rows in the `reaction` table of a Room database, filling in the write
 * hooks and queries of the abstract EkoInternalReactionDao. Each write opens its own transaction,
 * binds entity fields or arguments into a statement in the order of the SQL placeholders, and
 * commits only if the statement finishes, so an exception rolls it back. Reads turn every cursor
 * row into an EkoInternalReaction through one shared mapping: five values go to the constructor,
 * then referenceType and both timestamps are set, with timestamps parsed by the single converter
 * that also formats them on write. Queries come in four shapes: paged factories, a one-shot Maybe,
 * a Flowable that re-emits on table changes, and plain synchronous lists.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.data.model.EkoInternalReaction;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Concrete DAO over one RoomDatabase; every write statement and adapter is built once in the
 * constructor and reused for the life of the instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EkoInternalReactionDao_Impl extends EkoInternalReactionDao {
  // The database every statement and query runs against; its beginTransaction,
  // setTransactionSuccessful and endTransaction calls frame each write below.
  private final RoomDatabase db;

  // Upserts a full row; values are bound in the column-list order of its INSERT, positions 1 to 8.
  private final EntityInsertionAdapter insertionAdapterOfEkoInternalReaction;

  // One converter instance is shared by the binders and every row mapper, so createdAt and
  // updatedAt are read back with the same string form they were written with.
  private final DateTimeTypeConverter dateTimeTypeConverter = new DateTimeTypeConverter();

  // Deletes the row whose userId, reactionName, referenceType and referenceId all equal the given
  // entity's; the entity's other fields play no part in the match.
  private final EntityDeletionOrUpdateAdapter deletionAdapterOfEkoInternalReaction;

  // Rewrites all eight columns of the row found by the same four-field match the delete adapter
  // uses.
  private final EntityDeletionOrUpdateAdapter updateAdapterOfEkoInternalReaction;

  // Compiled once and handed out per call through acquire and release, so concurrent callers of
  // the same delete do not share a half-bound statement.
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  // Four-argument delete matching referenceId, userId, reactionName and referenceType.
  private final SharedSQLiteStatement preparedStmtOfDeleteByPrimaryKeyImpl;

  // Three-argument delete that ignores reactionName.
  private final SharedSQLiteStatement preparedStmtOfDeleteByReferenceIdAndUserIdImpl;

  // Two-argument delete that ignores both userId and reactionName.
  private final SharedSQLiteStatement preparedStmtOfDeleteByReferenceIdImpl;

  // Only the SQL text is fixed here; values are bound on each call, so building the DAO does not
  // touch any rows.
  public EkoInternalReactionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfEkoInternalReaction = new EntityInsertionAdapter<EkoInternalReaction>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when the new row clashes with a uniqueness constraint,
        // SQLite deletes the existing row and inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `reaction`(`reactionId`,`reactionName`,`userId`,`userDisplayName`,`referenceId`,`referenceType`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoInternalReaction value) {
        // Each nullable field binds SQL NULL rather than a string; positions must track the column
        // list above, so reordering the SQL means reordering every bind.
        if (value.getReactionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReactionId());
        }
        if (value.getReactionName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReactionName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getUserDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserDisplayName());
        }
        if (value.getReferenceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReferenceId());
        }
        if (value.getReferenceType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReferenceType());
        }
        final String _tmp;
        // createdAt goes through the converter; when the converter yields null the column receives
        // NULL.
        _tmp = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        // updatedAt is converted the same way into position 8.
        _tmp_1 = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    this.deletionAdapterOfEkoInternalReaction = new EntityDeletionOrUpdateAdapter<EkoInternalReaction>(__db) {
      @Override
      public String createQuery() {
        // The match uses `=`, so if any of the four entity fields is null that comparison is NULL
        // and no row is deleted.
        return "DELETE FROM `reaction` WHERE `userId` = ? AND `reactionName` = ? AND `referenceType` = ? AND `referenceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoInternalReaction value) {
        // Bind order is userId, reactionName, referenceType, referenceId to follow this WHERE
        // clause, not the column order of the insert.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getReactionName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReactionName());
        }
        if (value.getReferenceType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReferenceType());
        }
        if (value.getReferenceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReferenceId());
        }
      }
    };
    this.updateAdapterOfEkoInternalReaction = new EntityDeletionOrUpdateAdapter<EkoInternalReaction>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its own changes if a new value breaks a
        // constraint; the exception then skips setTransactionSuccessful in updateImpl, so the
        // transaction rolls back.
        return "UPDATE OR ABORT `reaction` SET `reactionId` = ?,`reactionName` = ?,`userId` = ?,`userDisplayName` = ?,`referenceId` = ?,`referenceType` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `userId` = ? AND `reactionName` = ? AND `referenceType` = ? AND `referenceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoInternalReaction value) {
        // Positions 1 to 8 carry the new values in the same column order as the insert.
        if (value.getReactionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReactionId());
        }
        if (value.getReactionName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReactionName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getUserDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserDisplayName());
        }
        if (value.getReferenceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReferenceId());
        }
        if (value.getReferenceType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReferenceType());
        }
        final String _tmp;
        _tmp = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // Positions 9 to 12 reuse the entity's current userId, reactionName, referenceType and
        // referenceId for the WHERE clause; if a caller changes one of these on the entity, the
        // update targets the row holding the new values, not the old row.
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        if (value.getReactionName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReactionName());
        }
        if (value.getReferenceType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getReferenceType());
        }
        if (value.getReferenceId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getReferenceId());
        }
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No filter, so every reaction row is removed.
        final String _query = "DELETE from reaction";
        return _query;
      }
    };
    this.preparedStmtOfDeleteByPrimaryKeyImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same four-column match as the delete adapter, but fed from loose arguments instead of an
        // entity.
        final String _query = "DELETE from reaction where referenceId = ? and userId = ? and reactionName = ? and referenceType = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteByReferenceIdAndUserIdImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every reaction one user has on one reference, whatever its name.
        final String _query = "DELETE from reaction where referenceId = ? and userId = ? and referenceType = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteByReferenceIdImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all reactions on one reference, from every user.
        final String _query = "DELETE from reaction where referenceId = ? and referenceType = ?";
        return _query;
      }
    };
  }

  @Override
  void insertImpl(EkoInternalReaction object) {
    // Single-row insert in its own transaction; if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    db.beginTransaction();
    try {
      insertionAdapterOfEkoInternalReaction.insert(object);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  void insertImpl(List<EkoInternalReaction> objects) {
    db.beginTransaction();
    try {
      // The adapter runs the statement once per element inside this one transaction, so a failure
      // on any element also undoes the ones already written.
      insertionAdapterOfEkoInternalReaction.insert(objects);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(List<EkoInternalReaction> objects) {
    db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity; an entity that matches no row affects
      // nothing, and the batch commits or rolls back as a whole.
      deletionAdapterOfEkoInternalReaction.handleMultiple(objects);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(EkoInternalReaction reaction) {
    db.beginTransaction();
    try {
      // Single entity, matched on its four key fields; no match is not an error.
      deletionAdapterOfEkoInternalReaction.handle(reaction);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  void updateImpl(EkoInternalReaction object) {
    db.beginTransaction();
    try {
      // If the four key fields match no row nothing changes, yet the transaction still commits.
      updateAdapterOfEkoInternalReaction.handle(object);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(EkoInternalReaction object) {
    db.beginTransaction();
    try {
      // The parent's insert runs inside this transaction, so any database writes it makes commit
      // together or not at all; the nested transactions opened by the Impl methods are allowed
      // inside it.
      super.insert(object);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(List<EkoInternalReaction> objects) {
    db.beginTransaction();
    try {
      // List form of the same wrapping around the parent's insert.
      super.insert(objects);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(EkoInternalReaction object) {
    db.beginTransaction();
    try {
      // The parent's update logic runs inside one transaction in the same way.
      super.update(object);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and handed back in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count, which this method discards.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  void deleteByPrimaryKeyImpl(final String referenceId, final String referenceType,
      final String userId, final String reactionName) {
    // Parameters arrive as referenceId, referenceType, userId, reactionName, but binding follows
    // the SQL placeholders: referenceId, userId, reactionName, referenceType.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteByPrimaryKeyImpl.acquire();
    db.beginTransaction();
    try {
      // A null argument binds NULL, and `= NULL` is never true in SQL, so a null in any position
      // deletes nothing.
      int _argIndex = 1;
      if (referenceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, referenceId);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 3;
      if (reactionName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, reactionName);
      }
      _argIndex = 4;
      if (referenceType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, referenceType);
      }
      // Runs only after all four positions are bound; a missing bind would leave that placeholder
      // NULL and match nothing.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release comes after endTransaction so the statement is not reused while its transaction is
      // still open.
      preparedStmtOfDeleteByPrimaryKeyImpl.release(_stmt);
    }
  }

  @Override
  void deleteByReferenceIdAndUserIdImpl(final String referenceId, final String referenceType,
      final String userId) {
    // Binds referenceId, userId, referenceType in SQL order, which differs from the parameter
    // order referenceId, referenceType, userId.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteByReferenceIdAndUserIdImpl.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      if (referenceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, referenceId);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 3;
      if (referenceType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, referenceType);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteByReferenceIdAndUserIdImpl.release(_stmt);
    }
  }

  @Override
  void deleteByReferenceIdImpl(final String referenceId, final String referenceType) {
    // Two-argument variant; the same acquire, transaction and release order applies.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteByReferenceIdImpl.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      if (referenceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, referenceId);
      }
      _argIndex = 2;
      if (referenceType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, referenceType);
      }
      // Every row for the reference is removed in one statement, so readers inside other
      // transactions see either all of them or none gone.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteByReferenceIdImpl.release(_stmt);
    }
  }

  @Override
  DataSource.Factory<Integer, EkoInternalReaction> getAllByReferenceIdImpl(final String referenceId,
      final String referenceType) {
    // The query text has no LIMIT; the paging source adds LIMIT and OFFSET around it to fetch each
    // page.
    final String _sql = "SELECT * from reaction where reaction.referenceId = ? and reaction.referenceType = ? order by reaction.createdAt DESC";
    // Acquired and bound once here and shared by every data source the factory creates, so each
    // page load reruns the query with these same arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 2;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    // Each create() returns a new source; Room invalidates it when the `reaction` table changes,
    // and the pager then asks the factory for a fresh one.
    return new DataSource.Factory<Integer, EkoInternalReaction>() {
      @Override
      public LimitOffsetDataSource<EkoInternalReaction> create() {
        // false means the count and page queries are not wrapped in a transaction; "reaction"
        // names the table watched for invalidation.
        return new LimitOffsetDataSource<EkoInternalReaction>(db, _statement, false, "reaction") {
          @Override
          protected List<EkoInternalReaction> convertRows(Cursor cursor) {
            // Column indexes are resolved by name once per page; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is absent from the result.
            final int _cursorIndexOfReactionId = cursor.getColumnIndexOrThrow("reactionId");
            final int _cursorIndexOfReactionName = cursor.getColumnIndexOrThrow("reactionName");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserDisplayName = cursor.getColumnIndexOrThrow("userDisplayName");
            final int _cursorIndexOfReferenceId = cursor.getColumnIndexOrThrow("referenceId");
            final int _cursorIndexOfReferenceType = cursor.getColumnIndexOrThrow("referenceType");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = cursor.getColumnIndexOrThrow("updatedAt");
            // Presized to the cursor's row count so filling a page never grows the list.
            final List<EkoInternalReaction> _res = new ArrayList<EkoInternalReaction>(cursor.getCount());
            // moveToNext starts before the first row, so an empty page yields an empty list rather
            // than null.
            while(cursor.moveToNext()) {
              final EkoInternalReaction _item;
              final String _tmpReactionId;
              _tmpReactionId = cursor.getString(_cursorIndexOfReactionId);
              final String _tmpReactionName;
              _tmpReactionName = cursor.getString(_cursorIndexOfReactionName);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final String _tmpUserDisplayName;
              _tmpUserDisplayName = cursor.getString(_cursorIndexOfUserDisplayName);
              final String _tmpReferenceId;
              _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              // The constructor takes reactionId, reactionName, userId, referenceId,
              // userDisplayName in that order, which is not the column order; swapping the last
              // two would silently mix reference ids and display names.
              _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
              final String _tmpReferenceType;
              _tmpReferenceType = cursor.getString(_cursorIndexOfReferenceType);
              // referenceType and both timestamps are not constructor arguments and are set after
              // construction.
              _item.setReferenceType(_tmpReferenceType);
              final DateTime _tmpCreatedAt;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfCreatedAt);
              // The stored string is parsed by the same converter that formatted it on write.
              _tmpCreatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp);
              _item.setCreatedAt(_tmpCreatedAt);
              final DateTime _tmpUpdatedAt;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfUpdatedAt);
              _tmpUpdatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp_1);
              _item.setUpdatedAt(_tmpUpdatedAt);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  DataSource.Factory<Integer, EkoInternalReaction> getAllByReferenceIdAndReactionNameImpl(
      final String referenceId, final String referenceType, final String reactionName) {
    // Parameters come as referenceId, referenceType, reactionName but bind as referenceId,
    // reactionName, referenceType to follow the placeholders.
    final String _sql = "SELECT * from reaction where reaction.referenceId = ? and reaction.reactionName = ? and reaction.referenceType = ? order by reaction.createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 2;
    if (reactionName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reactionName);
    }
    _argIndex = 3;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    return new DataSource.Factory<Integer, EkoInternalReaction>() {
      @Override
      public LimitOffsetDataSource<EkoInternalReaction> create() {
        // Watches the same table as the other paged query, so any write to `reaction` invalidates
        // both kinds of source.
        return new LimitOffsetDataSource<EkoInternalReaction>(db, _statement, false, "reaction") {
          @Override
          protected List<EkoInternalReaction> convertRows(Cursor cursor) {
            final int _cursorIndexOfReactionId = cursor.getColumnIndexOrThrow("reactionId");
            final int _cursorIndexOfReactionName = cursor.getColumnIndexOrThrow("reactionName");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserDisplayName = cursor.getColumnIndexOrThrow("userDisplayName");
            final int _cursorIndexOfReferenceId = cursor.getColumnIndexOrThrow("referenceId");
            final int _cursorIndexOfReferenceType = cursor.getColumnIndexOrThrow("referenceType");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = cursor.getColumnIndexOrThrow("updatedAt");
            // Mapping below repeats the one above; a change to the entity's fields must be made in
            // every copy.
            final List<EkoInternalReaction> _res = new ArrayList<EkoInternalReaction>(cursor.getCount());
            while(cursor.moveToNext()) {
              final EkoInternalReaction _item;
              final String _tmpReactionId;
              _tmpReactionId = cursor.getString(_cursorIndexOfReactionId);
              final String _tmpReactionName;
              _tmpReactionName = cursor.getString(_cursorIndexOfReactionName);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              final String _tmpUserDisplayName;
              _tmpUserDisplayName = cursor.getString(_cursorIndexOfUserDisplayName);
              final String _tmpReferenceId;
              _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              // Same constructor argument order as elsewhere, with referenceId before
              // userDisplayName.
              _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
              final String _tmpReferenceType;
              _tmpReferenceType = cursor.getString(_cursorIndexOfReferenceType);
              _item.setReferenceType(_tmpReferenceType);
              final DateTime _tmpCreatedAt;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfCreatedAt);
              _tmpCreatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp);
              _item.setCreatedAt(_tmpCreatedAt);
              final DateTime _tmpUpdatedAt;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfUpdatedAt);
              _tmpUpdatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp_1);
              _item.setUpdatedAt(_tmpUpdatedAt);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  Maybe<EkoInternalReaction> getMyReactionByReferenceIdAndReactionNameImpl(final String referenceId,
      final String referenceType, final String reactionName, final String userId) {
    // LIMIT 1 reads at most one row; with all four columns fixed this finds one user's reaction of
    // one name on one reference.
    final String _sql = "SELECT * from reaction where reaction.referenceId = ? and reaction.reactionName = ? and reaction.userId = ? and reaction.referenceType = ? LIMIT 1";
    // Bound before subscription and kept until the callable's finalize, so the statement stays
    // usable for every subscription to the returned Maybe.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 2;
    if (reactionName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reactionName);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    // Nothing runs until the Maybe is subscribed, and the query runs again on each subscription,
    // on whatever scheduler the subscriber chooses.
    return Maybe.fromCallable(new Callable<EkoInternalReaction>() {
      @Override
      public EkoInternalReaction call() throws Exception {
        // db.query opens a new cursor each call; it is closed in the finally below on every path.
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfReactionId = _cursor.getColumnIndexOrThrow("reactionId");
          final int _cursorIndexOfReactionName = _cursor.getColumnIndexOrThrow("reactionName");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfUserDisplayName = _cursor.getColumnIndexOrThrow("userDisplayName");
          final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
          final int _cursorIndexOfReferenceType = _cursor.getColumnIndexOrThrow("referenceType");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final EkoInternalReaction _result;
          // moveToFirst is false on an empty result, which leaves _result null.
          if(_cursor.moveToFirst()) {
            final String _tmpReactionId;
            _tmpReactionId = _cursor.getString(_cursorIndexOfReactionId);
            final String _tmpReactionName;
            _tmpReactionName = _cursor.getString(_cursorIndexOfReactionName);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpUserDisplayName;
            _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
            final String _tmpReferenceId;
            _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            _result = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
            final String _tmpReferenceType;
            _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
            _result.setReferenceType(_tmpReferenceType);
            final DateTime _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp);
            _result.setCreatedAt(_tmpCreatedAt);
            final DateTime _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp_1);
            _result.setUpdatedAt(_tmpUpdatedAt);
          } else {
            // Returning null from a fromCallable source makes the Maybe complete empty rather than
            // emit a value or an error.
            _result = null;
          }
          return _result;
        } finally {
          // Closing here also covers a mapping exception, which the Maybe then reports as an
          // error.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing the pooled statement waits for garbage collection of the callable, not for the
        // query to finish.
        _statement.release();
      }
    });
  }

  @Override
  Flowable<List<EkoInternalReaction>> getAllMyReactionsByReferenceTypeAndReferenceIdImpl(
      final String referenceType, final String referenceId, final String userId) {
    // No ORDER BY, so rows come back in whatever order SQLite produces.
    final String _sql = "SELECT * from reaction where reaction.referenceType = ? and reaction.referenceId = ? and reaction.userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    _argIndex = 2;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // createFlowable runs the callable on subscription and again each time Room reports a change
    // to the `reaction` table, emitting a fresh list each time.
    return RxRoom.createFlowable(db, new String[]{"reaction"}, new Callable<List<EkoInternalReaction>>() {
      @Override
      public List<EkoInternalReaction> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfReactionId = _cursor.getColumnIndexOrThrow("reactionId");
          final int _cursorIndexOfReactionName = _cursor.getColumnIndexOrThrow("reactionName");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfUserDisplayName = _cursor.getColumnIndexOrThrow("userDisplayName");
          final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
          final int _cursorIndexOfReferenceType = _cursor.getColumnIndexOrThrow("referenceType");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          // A Flowable may not emit null, so the no-match case is an empty list.
          final List<EkoInternalReaction> _result = new ArrayList<EkoInternalReaction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EkoInternalReaction _item;
            final String _tmpReactionId;
            _tmpReactionId = _cursor.getString(_cursorIndexOfReactionId);
            final String _tmpReactionName;
            _tmpReactionName = _cursor.getString(_cursorIndexOfReactionName);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpUserDisplayName;
            _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
            final String _tmpReferenceId;
            _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            // Each emission builds new entity objects, so a list received earlier is not changed
            // by later table writes.
            _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
            final String _tmpReferenceType;
            _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
            _item.setReferenceType(_tmpReferenceType);
            final DateTime _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp);
            _item.setCreatedAt(_tmpCreatedAt);
            final DateTime _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = EkoInternalReactionDao_Impl.this.dateTimeTypeConverter.stringToDateTime(_tmp_1);
            _item.setUpdatedAt(_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As with the Maybe query, the statement must live as long as the callable because every
        // re-run binds nothing new and reuses it.
        _statement.release();
      }
    });
  }

  @Override
  List<EkoInternalReaction> getAllMyReactionsByReferenceTypeAndReferenceIdNowImpl(
      final String referenceType, final String referenceId, final String userId) {
    // Same query as the Flowable version but run once on the caller's thread; Room's query call
    // rejects the main thread unless the database allows main-thread queries.
    final String _sql = "SELECT * from reaction where reaction.referenceType = ? and reaction.referenceId = ? and reaction.userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    _argIndex = 2;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The query runs immediately; since nothing returned keeps the statement, cursor and statement
    // are both freed in the finally.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfReactionId = _cursor.getColumnIndexOrThrow("reactionId");
      final int _cursorIndexOfReactionName = _cursor.getColumnIndexOrThrow("reactionName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserDisplayName = _cursor.getColumnIndexOrThrow("userDisplayName");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfReferenceType = _cursor.getColumnIndexOrThrow("referenceType");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<EkoInternalReaction> _result = new ArrayList<EkoInternalReaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EkoInternalReaction _item;
        final String _tmpReactionId;
        _tmpReactionId = _cursor.getString(_cursorIndexOfReactionId);
        final String _tmpReactionName;
        _tmpReactionName = _cursor.getString(_cursorIndexOfReactionName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserDisplayName;
        _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
        final String _tmpReferenceType;
        _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        _item.setReferenceType(_tmpReferenceType);
        final DateTime _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        // Inside the outer class the converter can be reached without the qualified this used in
        // the anonymous classes; it is the same instance.
        _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final DateTime _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here, unlike the deferred queries, because no callable or data source holds the
      // statement after this method returns.
      _statement.release();
    }
  }

  @Override
  public List<EkoInternalReaction> getAllByReferenceTypeAndReferenceId(final String referenceType,
      final String referenceId) {
    // Parameters arrive as referenceType, referenceId, yet the SQL wants referenceId first, so
    // binding swaps them.
    final String _sql = "SELECT * from reaction where reaction.referenceId = ? and reaction.referenceType = ? order by reaction.createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 2;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    // Synchronous counterpart of getAllByReferenceIdImpl: whole result at once, ordered by
    // createdAt's stored text, descending.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfReactionId = _cursor.getColumnIndexOrThrow("reactionId");
      final int _cursorIndexOfReactionName = _cursor.getColumnIndexOrThrow("reactionName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserDisplayName = _cursor.getColumnIndexOrThrow("userDisplayName");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfReferenceType = _cursor.getColumnIndexOrThrow("referenceType");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<EkoInternalReaction> _result = new ArrayList<EkoInternalReaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EkoInternalReaction _item;
        final String _tmpReactionId;
        _tmpReactionId = _cursor.getString(_cursorIndexOfReactionId);
        final String _tmpReactionName;
        _tmpReactionName = _cursor.getString(_cursorIndexOfReactionName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserDisplayName;
        _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        // Same field mapping as every other query; keep the constructor argument order in step
        // with it.
        _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
        final String _tmpReferenceType;
        _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        _item.setReferenceType(_tmpReferenceType);
        final DateTime _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final DateTime _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EkoInternalReaction> getAllAfterReactionId(final String reactionId) {
    // `>=` includes the given id itself; the id is bound as text, so under SQLite's default binary
    // text ordering 'b10' sorts before 'b9'.
    final String _sql = "SELECT * from reaction where reaction.reactionId >= ? order by reaction.createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null reactionId makes the comparison NULL for every row, so the result is empty.
    if (reactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reactionId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfReactionId = _cursor.getColumnIndexOrThrow("reactionId");
      final int _cursorIndexOfReactionName = _cursor.getColumnIndexOrThrow("reactionName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserDisplayName = _cursor.getColumnIndexOrThrow("userDisplayName");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfReferenceType = _cursor.getColumnIndexOrThrow("referenceType");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // The sort is by createdAt's stored text, not by reactionId, so the id only filters rows and
      // does not order them.
      final List<EkoInternalReaction> _result = new ArrayList<EkoInternalReaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EkoInternalReaction _item;
        final String _tmpReactionId;
        _tmpReactionId = _cursor.getString(_cursorIndexOfReactionId);
        final String _tmpReactionName;
        _tmpReactionName = _cursor.getString(_cursorIndexOfReactionName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserDisplayName;
        _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
        final String _tmpReferenceType;
        _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        _item.setReferenceType(_tmpReferenceType);
        final DateTime _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final DateTime _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EkoInternalReaction> getAllBeforeReactionId(final String reactionId) {
    // Strict `<` excludes the given id, so for a non-null argument this and getAllAfterReactionId
    // together cover every non-null id exactly once.
    final String _sql = "SELECT * from reaction where reaction.reactionId < ? order by reaction.createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the other range query, a null argument returns an empty list.
    if (reactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reactionId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfReactionId = _cursor.getColumnIndexOrThrow("reactionId");
      final int _cursorIndexOfReactionName = _cursor.getColumnIndexOrThrow("reactionName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserDisplayName = _cursor.getColumnIndexOrThrow("userDisplayName");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfReferenceType = _cursor.getColumnIndexOrThrow("referenceType");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<EkoInternalReaction> _result = new ArrayList<EkoInternalReaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EkoInternalReaction _item;
        final String _tmpReactionId;
        _tmpReactionId = _cursor.getString(_cursorIndexOfReactionId);
        final String _tmpReactionName;
        _tmpReactionName = _cursor.getString(_cursorIndexOfReactionName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserDisplayName;
        _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
        final String _tmpReferenceType;
        _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        _item.setReferenceType(_tmpReferenceType);
        final DateTime _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final DateTime _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EkoInternalReaction> getAllBetweenReactionId(final String fromReactionId,
      final String tillReactionId) {
    // BETWEEN includes both ends and the extra `!=` drops the upper one, giving fromReactionId <=
    // reactionId < tillReactionId; from 'b' and till 'd' returns 'b' and 'c' but not 'd'. If from
    // sorts after till, nothing matches.
    final String _sql = "SELECT * from reaction where reaction.reactionId BETWEEN ? and ? and reaction.reactionId != ? order by reaction.createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (fromReactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromReactionId);
    }
    _argIndex = 2;
    if (tillReactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tillReactionId);
    }
    // Position 3 binds tillReactionId again for the `!=` test; a null there makes both conditions
    // NULL, so nothing is returned.
    _argIndex = 3;
    if (tillReactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tillReactionId);
    }
    // Runs at once on the caller's thread and maps rows like the other list queries.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfReactionId = _cursor.getColumnIndexOrThrow("reactionId");
      final int _cursorIndexOfReactionName = _cursor.getColumnIndexOrThrow("reactionName");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserDisplayName = _cursor.getColumnIndexOrThrow("userDisplayName");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfReferenceType = _cursor.getColumnIndexOrThrow("referenceType");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<EkoInternalReaction> _result = new ArrayList<EkoInternalReaction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EkoInternalReaction _item;
        final String _tmpReactionId;
        _tmpReactionId = _cursor.getString(_cursorIndexOfReactionId);
        final String _tmpReactionName;
        _tmpReactionName = _cursor.getString(_cursorIndexOfReactionName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserDisplayName;
        _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
        final String _tmpReferenceId;
        _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        _item = new EkoInternalReaction(_tmpReactionId,_tmpReactionName,_tmpUserId,_tmpReferenceId,_tmpUserDisplayName);
        final String _tmpReferenceType;
        _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        _item.setReferenceType(_tmpReferenceType);
        final DateTime _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final DateTime _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are both freed even when column lookup or conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
