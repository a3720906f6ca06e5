/*
 * Stores user rows in a Room-backed SQLite database and reads them back, with each EkoInternalUser
 * field mapped to one column of the user table. The constructor builds three adapters once:
 * insert-or-replace, delete by userId and update by userId. It also builds one shared statement
 * that empties the table, and every write method runs inside its own transaction. Reads join user
 * with user_flag on userId and rebuild the object column by column. Roles, permissions, metadata
 * and both timestamps pass through the same converter instances the writers use, so stored text
 * goes in and comes out in one format. Lookups come as a one-shot call, a Flowable that re-queries
 * when either table changes, a batch lookup by id list, and paged DataSource factories over
 * queries built by the caller.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions;
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;
import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.EkoInternalUser;
import com.syvavia.ekosdk.internal.data.converter.EkoPermissionsTypeConverter;
import com.syvavia.ekosdk.internal.data.converter.EkoRolesTypeConverter;
import com.syvavia.ekosdk.internal.data.converter.JsonObjectTypeConverter;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room-style implementation of the abstract EkoUserDao, which binds the superclass's abstract
 * hooks and its public write methods to fixed SQL strings run against one RoomDatabase.
 */
@SuppressWarnings("unchecked")
public final class EkoUserDao_Impl extends EkoUserDao {
  /**
   * Database handle passed in by the caller; every transaction, query, adapter and shared
   * statement in this class runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed adapter built in the constructor; its bind method fills the twelve placeholders of
   * the INSERT OR REPLACE statement from one EkoInternalUser.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEkoInternalUser;

  /**
   * One converter instance per kind, shared by the insert and update binders and by every reader
   * below, so writing and reading a column always use the same conversion.
   */
  private final EkoRolesTypeConverter __ekoRolesTypeConverter = new EkoRolesTypeConverter();

  private final EkoPermissionsTypeConverter __ekoPermissionsTypeConverter = new EkoPermissionsTypeConverter();

  private final JsonObjectTypeConverter __jsonObjectTypeConverter = new JsonObjectTypeConverter();

  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  /**
   * Binds only userId, so rows are matched and deleted by that column alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEkoInternalUser;

  /**
   * Binds eleven SET values, then userId again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEkoInternalUser;

  /**
   * Statement that removes every user row; deleteAll acquires it and releases it around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EkoUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoInternalUser = new EntityInsertionAdapter<EkoInternalUser>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices used in bind: userId is 1 and mid is
        // 12. OR REPLACE means a row that conflicts on a unique key is removed and this one is
        // written in its place, so inserting an existing user overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `user`(`userId`,`displayName`,`roles`,`permissions`,`flagCount`,`metadata`,`avatarFileId`,`avatarCustomUrl`,`description`,`createdAt`,`updatedAt`,`mid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoInternalUser value) {
        // Each nullable value is checked so that SQL NULL is bound rather than null being passed
        // to bindString. Converter outputs get the same check, so if a converter turns an absent
        // roles value into null, the column stores NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        final String _tmp;
        _tmp = __ekoRolesTypeConverter.ekoRolesToString(value.getRoles());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __ekoPermissionsTypeConverter.ekoPermissionsToString(value.getPermissions());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // flagCount is a primitive int written with bindLong, so this column is never NULL from
        // this binder; a count of zero is stored as 0.
        stmt.bindLong(5, value.getFlagCount());
        final String _tmp_2;
        _tmp_2 = __jsonObjectTypeConverter.jsonObjectToString(value.getMetadata());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getAvatarFileId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatarFileId());
        }
        if (value.getAvatarCustomUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvatarCustomUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        final String _tmp_3;
        // createdAt and updatedAt share one DateTime converter and are stored as the text it
        // produces.
        _tmp_3 = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        // mid is bound last because it is last in the column list of createQuery.
        if (value.getMid() == null) stmt.bindNull(12); else stmt.bindString(12, value.getMid());
      }
    };
    this.__deletionAdapterOfEkoInternalUser = new EntityDeletionOrUpdateAdapter<EkoInternalUser>(__db) {
      @Override
      public String createQuery() {
        // The row is found by userId only, so other fields of the passed object are ignored; if no
        // row matches, nothing is removed.
        return "DELETE FROM `user` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoInternalUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    this.__updateAdapterOfEkoInternalUser = new EntityDeletionOrUpdateAdapter<EkoInternalUser>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort this statement. mid is absent from the
        // SET list, so an update keeps whatever mid the row already holds. The twelfth placeholder
        // is the WHERE key.
        return "UPDATE OR ABORT `user` SET `userId` = ?,`displayName` = ?,`roles` = ?,`permissions` = ?,`flagCount` = ?,`metadata` = ?,`avatarFileId` = ?,`avatarCustomUrl` = ?,`description` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoInternalUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        final String _tmp;
        _tmp = __ekoRolesTypeConverter.ekoRolesToString(value.getRoles());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __ekoPermissionsTypeConverter.ekoPermissionsToString(value.getPermissions());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        stmt.bindLong(5, value.getFlagCount());
        final String _tmp_2;
        _tmp_2 = __jsonObjectTypeConverter.jsonObjectToString(value.getMetadata());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getAvatarFileId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatarFileId());
        }
        if (value.getAvatarCustomUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvatarCustomUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        final String _tmp_3;
        _tmp_3 = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        // userId is bound at both position 1 and position 12, so the row is found by the object's
        // own id and its userId column is rewritten with the same value.
        if (value.getUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every user row is removed, and this statement does not touch
        // user_flag rows.
        final String _query = "DELETE from user";
        return _query;
      }
    };
  }

  @Override
  void insertImpl(final EkoInternalUser object) {
    // Inserts one object inside a transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoInternalUser.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertImpl(final List<EkoInternalUser> objects) {
    __db.beginTransaction();
    try {
      // All objects in the list go in under one transaction, so either every row is written or, on
      // an exception, none are.
      __insertionAdapterOfEkoInternalUser.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EkoInternalUser object) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this object's userId; the count of removed rows it returns is
      // not used.
      __deletionAdapterOfEkoInternalUser.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<EkoInternalUser> objects) {
    __db.beginTransaction();
    try {
      // Deletes each listed object's row in one transaction; an empty list runs no statement and
      // just commits the empty transaction.
      __deletionAdapterOfEkoInternalUser.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void updateImpl(final EkoInternalUser object) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this object's userId; if no row has that id, zero rows change and no
      // error is raised.
      __updateAdapterOfEkoInternalUser.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final EkoInternalUser object) {
    __db.beginTransaction();
    try {
      // The superclass insert logic runs inside this transaction. Android SQLite transactions
      // nest, so any transaction it opens on this database joins the outer one, and the whole
      // sequence commits or rolls back together.
      EkoUserDao_Impl.super.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<EkoInternalUser> objects) {
    __db.beginTransaction();
    try {
      // Same wrapping for the list form: the superclass body and any nested writes it makes share
      // one transaction.
      EkoUserDao_Impl.super.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EkoInternalUser object) {
    __db.beginTransaction();
    try {
      // Wraps the superclass update logic so that all of it commits as one unit or rolls back on
      // an exception.
      EkoUserDao_Impl.super.update(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even when the delete throws.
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
  Flowable<EkoInternalUser> getByIdImpl(final String userId) {
    // user.* already contains userId, so the user_flag columns are aliased with a flag_ prefix;
    // without the aliases the cursor would hold two userId columns. The WHERE join works as an
    // inner join, so a user with no user_flag row yields no row here.
    final String _sql = "SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId = ? and user.userId = user_flag.userId LIMIT 1";
    // Acquires a pooled statement sized for one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL; in SQL, userId = NULL is never true, so the query then matches
    // nothing.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The callable runs again whenever Room reports a write to the user or user_flag table, so
    // subscribers receive a freshly built object after changes to either table.
    return RxRoom.createFlowable(__db, new String[]{"user","user_flag"}, new Callable<EkoInternalUser>() {
      @Override
      public EkoInternalUser call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws if a named column is missing from the result, which ties
          // this reader to the fixed SELECT above.
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
          final int _cursorIndexOfRoles = _cursor.getColumnIndexOrThrow("roles");
          final int _cursorIndexOfPermissions = _cursor.getColumnIndexOrThrow("permissions");
          final int _cursorIndexOfFlagCount = _cursor.getColumnIndexOrThrow("flagCount");
          final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("metadata");
          final int _cursorIndexOfAvatarFileId = _cursor.getColumnIndexOrThrow("avatarFileId");
          final int _cursorIndexOfAvatarCustomUrl = _cursor.getColumnIndexOrThrow("avatarCustomUrl");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final EkoInternalUser _result;
          // LIMIT 1 gives at most one row. moveToFirst is false when no user matched, and the
          // callable then returns null.
          if (_cursor.moveToFirst()) {
            _result = new EkoInternalUser();
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            _result.setMid(_cursor.getString(_cursorIndexOfMid));
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _result.setDisplayName(_tmpDisplayName);
            final String _tmpRoles;
            _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
            final AmityRoles _tmpRoles_1;
            // Roles text is decoded by the same converter that encoded it in the insert and update
            // binders.
            _tmpRoles_1 = __ekoRolesTypeConverter.stringToEkoRoles(_tmpRoles);
            _result.setRoles(_tmpRoles_1);
            final String _tmpPermissions;
            _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
            final AmityPermissions _tmpPermissions_1;
            _tmpPermissions_1 = __ekoPermissionsTypeConverter.stringToEkoPermissions(_tmpPermissions);
            _result.setPermissions(_tmpPermissions_1);
            final int _tmpFlagCount;
            _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
            _result.setFlagCount(_tmpFlagCount);
            final String _tmpMetadata;
            _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
            final JsonObject _tmpMetadata_1;
            _tmpMetadata_1 = __jsonObjectTypeConverter.stringToJsonObject(_tmpMetadata);
            _result.setMetadata(_tmpMetadata_1);
            final String _tmpAvatarFileId;
            _tmpAvatarFileId = _cursor.getString(_cursorIndexOfAvatarFileId);
            _result.setAvatarFileId(_tmpAvatarFileId);
            final String _tmpAvatarCustomUrl;
            _tmpAvatarCustomUrl = _cursor.getString(_cursorIndexOfAvatarCustomUrl);
            _result.setAvatarCustomUrl(_tmpAvatarCustomUrl);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(_tmpDescription);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            final DateTime _tmpCreatedAt;
            _tmpCreatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp);
            _result.setCreatedAt(_tmpCreatedAt);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            final DateTime _tmpUpdatedAt;
            _tmpUpdatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_1);
            _result.setUpdatedAt(_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed whether the mapping succeeds or a converter
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every re-query reuses the statement, so it goes back to the pool only when this callable
        // is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  EkoInternalUser getByIdNowImpl(final String userId) {
    // Same joined query as getByIdImpl, run once on the calling thread with no change tracking.
    final String _sql = "SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId = ? and user.userId = user_flag.userId LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfRoles = _cursor.getColumnIndexOrThrow("roles");
      final int _cursorIndexOfPermissions = _cursor.getColumnIndexOrThrow("permissions");
      final int _cursorIndexOfFlagCount = _cursor.getColumnIndexOrThrow("flagCount");
      final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("metadata");
      final int _cursorIndexOfAvatarFileId = _cursor.getColumnIndexOrThrow("avatarFileId");
      final int _cursorIndexOfAvatarCustomUrl = _cursor.getColumnIndexOrThrow("avatarCustomUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final EkoInternalUser _result;
      // Returns null when the id is unknown or the user has no user_flag row; otherwise it returns
      // one object filled from the first row.
      if (_cursor.moveToFirst()) {
        _result = new EkoInternalUser();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        _result.setMid(_cursor.getString(_cursorIndexOfMid));
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpRoles;
        _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
        final AmityRoles _tmpRoles_1;
        _tmpRoles_1 = __ekoRolesTypeConverter.stringToEkoRoles(_tmpRoles);
        _result.setRoles(_tmpRoles_1);
        final String _tmpPermissions;
        _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        final AmityPermissions _tmpPermissions_1;
        _tmpPermissions_1 = __ekoPermissionsTypeConverter.stringToEkoPermissions(_tmpPermissions);
        _result.setPermissions(_tmpPermissions_1);
        final int _tmpFlagCount;
        _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
        _result.setFlagCount(_tmpFlagCount);
        final String _tmpMetadata;
        _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        final JsonObject _tmpMetadata_1;
        _tmpMetadata_1 = __jsonObjectTypeConverter.stringToJsonObject(_tmpMetadata);
        _result.setMetadata(_tmpMetadata_1);
        final String _tmpAvatarFileId;
        _tmpAvatarFileId = _cursor.getString(_cursorIndexOfAvatarFileId);
        _result.setAvatarFileId(_tmpAvatarFileId);
        final String _tmpAvatarCustomUrl;
        _tmpAvatarCustomUrl = _cursor.getString(_cursorIndexOfAvatarCustomUrl);
        _result.setAvatarCustomUrl(_tmpAvatarCustomUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        final DateTime _tmpCreatedAt;
        _tmpCreatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        final DateTime _tmpUpdatedAt;
        _tmpUpdatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released here because, unlike the Flowable
      // case, nothing reuses the statement after this call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<EkoInternalUser> getByIdsNowImpl(final List<String> userIds) {
    // The IN list is built at runtime because its length depends on the input. For three ids the
    // SQL ends with IN (?,?,?), and the ids are bound to indices 1 to 3 in list order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId IN (");
    // userIds must not be null; calling size() on a null list throws before any query runs.
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // There is no LIMIT and no ORDER BY, so result order follows SQLite's scan, not the order of
    // userIds. A user joined to several user_flag rows appears once per row, and duplicate input
    // ids add no rows because IN matches each stored row at most once.
    _stringBuilder.append(") and user.userId = user_flag.userId");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size; the leading 0 counts fixed arguments, of which this
    // query has none.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfRoles = _cursor.getColumnIndexOrThrow("roles");
      final int _cursorIndexOfPermissions = _cursor.getColumnIndexOrThrow("permissions");
      final int _cursorIndexOfFlagCount = _cursor.getColumnIndexOrThrow("flagCount");
      final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("metadata");
      final int _cursorIndexOfAvatarFileId = _cursor.getColumnIndexOrThrow("avatarFileId");
      final int _cursorIndexOfAvatarCustomUrl = _cursor.getColumnIndexOrThrow("avatarCustomUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // The list is created with the row count as its capacity so it does not grow while being
      // filled.
      final List<EkoInternalUser> _result = new ArrayList<EkoInternalUser>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext reads every row including the first;
      // an empty result returns an empty list, not null.
      while(_cursor.moveToNext()) {
        final EkoInternalUser _item_1;
        _item_1 = new EkoInternalUser();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        _item_1.setMid(_cursor.getString(_cursorIndexOfMid));
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpRoles;
        _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
        final AmityRoles _tmpRoles_1;
        _tmpRoles_1 = __ekoRolesTypeConverter.stringToEkoRoles(_tmpRoles);
        _item_1.setRoles(_tmpRoles_1);
        final String _tmpPermissions;
        _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
        final AmityPermissions _tmpPermissions_1;
        _tmpPermissions_1 = __ekoPermissionsTypeConverter.stringToEkoPermissions(_tmpPermissions);
        _item_1.setPermissions(_tmpPermissions_1);
        final int _tmpFlagCount;
        _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
        _item_1.setFlagCount(_tmpFlagCount);
        final String _tmpMetadata;
        _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        final JsonObject _tmpMetadata_1;
        _tmpMetadata_1 = __jsonObjectTypeConverter.stringToJsonObject(_tmpMetadata);
        _item_1.setMetadata(_tmpMetadata_1);
        final String _tmpAvatarFileId;
        _tmpAvatarFileId = _cursor.getString(_cursorIndexOfAvatarFileId);
        _item_1.setAvatarFileId(_tmpAvatarFileId);
        final String _tmpAvatarCustomUrl;
        _tmpAvatarCustomUrl = _cursor.getString(_cursorIndexOfAvatarCustomUrl);
        _item_1.setAvatarCustomUrl(_tmpAvatarCustomUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        final DateTime _tmpCreatedAt;
        _tmpCreatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp);
        _item_1.setCreatedAt(_tmpCreatedAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        final DateTime _tmpUpdatedAt;
        _tmpUpdatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_1);
        _item_1.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  DataSource.Factory<Integer, EkoInternalUser> getAllImpl(final SupportSQLiteQuery query) {
    // Returns a factory, not data. Each create() builds a fresh LimitOffsetDataSource, which the
    // paging library asks for again after an invalidation.
    return new DataSource.Factory<Integer, EkoInternalUser>() {
      @Override
      public LimitOffsetDataSource<EkoInternalUser> create() {
        // LimitOffsetDataSource wraps the caller's query with LIMIT and OFFSET for each page and
        // invalidates itself when user or user_flag changes; false means page loads are not
        // wrapped in a transaction.
        return new LimitOffsetDataSource<EkoInternalUser>(__db, query, false, "user","user_flag") {
          @Override
          protected List<EkoInternalUser> convertRows(final Cursor _cursor) {
            final List<EkoInternalUser> _result = new ArrayList<EkoInternalUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EkoInternalUser _item;
              // Uses the tolerant mapper because the caller's query may not select every user
              // column.
              _item = cursorToEkoInternalUser(_cursor);
              _result.add(_item);
            }
            return _result;
          }

        };
      }
    };
  }

  @Override
  DataSource.Factory<Integer, EkoInternalUser> searchAllImpl(final SupportSQLiteQuery query) {
    return new DataSource.Factory<Integer, EkoInternalUser>() {
      @Override
      public LimitOffsetDataSource<EkoInternalUser> create() {
        return new LimitOffsetDataSource<EkoInternalUser>(__db, query, false, "user","user_flag") {
          @Override
          protected List<EkoInternalUser> convertRows(final Cursor _cursor) {
            final List<EkoInternalUser> _result = new ArrayList<EkoInternalUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EkoInternalUser _item;
              // Each row is mapped by the same tolerant mapper used in getAllImpl.
              _item = cursorToEkoInternalUser(_cursor);
              _result.add(_item);
            }
            return _result;
          }

        };
      }
    };
  }

  private EkoInternalUser cursorToEkoInternalUser(Cursor _cursor) {
    // getColumnIndex returns -1 for a missing column instead of throwing, so this mapper accepts
    // result sets that omit some user columns.
    final int _cursorIndexOfUserId = _cursor.getColumnIndex("userId");
    final int _cursorIndexOfMid = _cursor.getColumnIndex("mid");
    final int _cursorIndexOfDisplayName = _cursor.getColumnIndex("displayName");
    final int _cursorIndexOfRoles = _cursor.getColumnIndex("roles");
    final int _cursorIndexOfPermissions = _cursor.getColumnIndex("permissions");
    final int _cursorIndexOfFlagCount = _cursor.getColumnIndex("flagCount");
    final int _cursorIndexOfMetadata = _cursor.getColumnIndex("metadata");
    final int _cursorIndexOfAvatarFileId = _cursor.getColumnIndex("avatarFileId");
    final int _cursorIndexOfAvatarCustomUrl = _cursor.getColumnIndex("avatarCustomUrl");
    final int _cursorIndexOfDescription = _cursor.getColumnIndex("description");
    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndex("createdAt");
    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndex("updatedAt");
    final EkoInternalUser _result;
    _result = new EkoInternalUser();
    // Each field is set only when its column exists, and a skipped field keeps whatever the
    // no-argument EkoInternalUser constructor gave it. For example, a query that selects only
    // userId and displayName leaves roles, metadata and both timestamps untouched.
    if (_cursorIndexOfUserId != -1) {
      final String _tmpUserId;
      _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
      _result.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfMid != -1) _result.setMid(_cursor.getString(_cursorIndexOfMid));
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmpDisplayName;
      _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
      _result.setDisplayName(_tmpDisplayName);
    }
    if (_cursorIndexOfRoles != -1) {
      final String _tmpRoles;
      _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
      final AmityRoles _tmpRoles_1;
      _tmpRoles_1 = __ekoRolesTypeConverter.stringToEkoRoles(_tmpRoles);
      _result.setRoles(_tmpRoles_1);
    }
    if (_cursorIndexOfPermissions != -1) {
      final String _tmpPermissions;
      _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
      final AmityPermissions _tmpPermissions_1;
      _tmpPermissions_1 = __ekoPermissionsTypeConverter.stringToEkoPermissions(_tmpPermissions);
      _result.setPermissions(_tmpPermissions_1);
    }
    // flagCount is read as a primitive int and copied straight into the object with no converter.
    if (_cursorIndexOfFlagCount != -1) {
      final int _tmpFlagCount;
      _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
      _result.setFlagCount(_tmpFlagCount);
    }
    if (_cursorIndexOfMetadata != -1) {
      final String _tmpMetadata;
      _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
      final JsonObject _tmpMetadata_1;
      _tmpMetadata_1 = __jsonObjectTypeConverter.stringToJsonObject(_tmpMetadata);
      _result.setMetadata(_tmpMetadata_1);
    }
    if (_cursorIndexOfAvatarFileId != -1) {
      final String _tmpAvatarFileId;
      _tmpAvatarFileId = _cursor.getString(_cursorIndexOfAvatarFileId);
      _result.setAvatarFileId(_tmpAvatarFileId);
    }
    if (_cursorIndexOfAvatarCustomUrl != -1) {
      final String _tmpAvatarCustomUrl;
      _tmpAvatarCustomUrl = _cursor.getString(_cursorIndexOfAvatarCustomUrl);
      _result.setAvatarCustomUrl(_tmpAvatarCustomUrl);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
      _result.setDescription(_tmpDescription);
    }
    // Timestamps are parsed by the same converter that formatted them in the insert binder, so the
    // stored text must stay readable by stringToDateTime.
    if (_cursorIndexOfCreatedAt != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
      final DateTime _tmpCreatedAt;
      _tmpCreatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp);
      _result.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
      final DateTime _tmpUpdatedAt;
      _tmpUpdatedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_1);
      _result.setUpdatedAt(_tmpUpdatedAt);
    }
    // Always returns a new object, never null. The caller must already have moved the cursor onto
    // a row, as convertRows does with moveToNext.
    return _result;
  }
}
