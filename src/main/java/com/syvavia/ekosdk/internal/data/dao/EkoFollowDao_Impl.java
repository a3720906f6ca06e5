package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Room DAO that maps EkoUserFollowStatusEntity to the user_follow table. Hand-written in the form
 * of Room's generated DAOs; its Flowable and Single are RxJava 3, so the observing Flowables are
 * made here the way room-rxjava2's RxRoom makes them for RxJava 2.
 */
@SuppressWarnings("unchecked")
public final class EkoFollowDao_Impl extends EkoFollowDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEkoUserFollowStatusEntity;

  /**
   * Dates are stored as UTC ISO text, so the updatedAt cutoffs below compare as text.
   */
  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEkoUserFollowStatusEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEkoUserFollowStatusEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollower;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFollowing;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySourceAndTarget;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSourceUserImpl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTargetUserImpl;

  public EkoFollowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoUserFollowStatusEntity = new EntityInsertionAdapter<EkoUserFollowStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a status with a stored id replaces that row as a whole.
        return "INSERT OR REPLACE INTO `user_follow`(`id`,`sourceUserId`,`targetUserId`,`status`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoUserFollowStatusEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSourceUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceUserId());
        }
        if (value.getTargetUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetUserId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        final String _tmp;
        _tmp = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    // Deletes match only on id.
    this.__deletionAdapterOfEkoUserFollowStatusEntity = new EntityDeletionOrUpdateAdapter<EkoUserFollowStatusEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_follow` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoUserFollowStatusEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfEkoUserFollowStatusEntity = new EntityDeletionOrUpdateAdapter<EkoUserFollowStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // id is bound as the new value (1) and in the WHERE clause (7), so a row keeps its id.
        return "UPDATE OR ABORT `user_follow` SET `id` = ?,`sourceUserId` = ?,`targetUserId` = ?,`status` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoUserFollowStatusEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSourceUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceUserId());
        }
        if (value.getTargetUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetUserId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        final String _tmp;
        _tmp = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from user_follow";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollower = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_follow set status = ? where sourceUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollowing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_follow set status = ? where targetUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySourceAndTarget = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from user_follow where sourceUserId = ? and targetUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSourceUserImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_follow set sourceUserId = ? where sourceUserId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTargetUserImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_follow set targetUserId = ? where targetUserId = ?";
        return _query;
      }
    };
  }

  @Override
  void insertImpl(final EkoUserFollowStatusEntity object) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoUserFollowStatusEntity.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction. If any row fails, none of the list is kept.
   */
  @Override
  void insertImpl(final List<EkoUserFollowStatusEntity> objects) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoUserFollowStatusEntity.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EkoUserFollowStatusEntity object) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEkoUserFollowStatusEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<EkoUserFollowStatusEntity> objects) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEkoUserFollowStatusEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A missing row makes the update a no-op, not an error.
   */
  @Override
  void updateImpl(final EkoUserFollowStatusEntity object) {
    __db.beginTransaction();
    try {
      __updateAdapterOfEkoUserFollowStatusEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final EkoUserFollowStatusEntity object) {
    __db.beginTransaction();
    try {
      EkoFollowDao_Impl.super.insert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<EkoUserFollowStatusEntity> objects) {
    __db.beginTransaction();
    try {
      EkoFollowDao_Impl.super.insert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EkoUserFollowStatusEntity object) {
    __db.beginTransaction();
    try {
      EkoFollowDao_Impl.super.update(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Both updates run in this one transaction, so observers see one change of user_follow.
   */
  @Override
  public void updateUser(final String userId) {
    __db.beginTransaction();
    try {
      EkoFollowDao_Impl.super.updateUser(userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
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
  public void updateFollower(final String status, final String userId) {
    executeTwoStrings(__preparedStmtOfUpdateFollower, status, userId);
  }

  @Override
  public void updateFollowing(final String status, final String userId) {
    executeTwoStrings(__preparedStmtOfUpdateFollowing, status, userId);
  }

  @Override
  public void deleteBySourceAndTarget(final String sourceUserId, final String targetUserId) {
    executeTwoStrings(__preparedStmtOfDeleteBySourceAndTarget, sourceUserId, targetUserId);
  }

  @Override
  void updateSourceUserImpl(final String userId) {
    executeTwoStrings(__preparedStmtOfUpdateSourceUserImpl, userId, userId);
  }

  @Override
  void updateTargetUserImpl(final String userId) {
    executeTwoStrings(__preparedStmtOfUpdateTargetUserImpl, userId, userId);
  }

  /**
   * Binds the two values as arguments 1 and 2 (null binds NULL, which matches nothing), runs the
   * shared statement in its own transaction and hands it back for reuse even when it throws.
   */
  private void executeTwoStrings(final SharedSQLiteStatement statement, final String first,
      final String second) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    int _argIndex = 1;
    if (first == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, first);
    }
    _argIndex = 2;
    if (second == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, second);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  List<EkoUserFollowStatusEntity> getByIdsNowImpl(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from user_follow where id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      return cursorToList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  EkoUserFollowStatusEntity getByIdNowImpl(final String id) {
    final String _sql = "SELECT * from user_follow where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      return cursorToFirst(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  Flowable<EkoUserFollowStatusEntity> getUserFollowByIdImpl(final String sourceUserId,
      final String targetUserId) {
    final String _sql = "SELECT * from user_follow where sourceUserId = ? and targetUserId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceUserId);
    }
    _argIndex = 2;
    if (targetUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetUserId);
    }
    return createFlowable(new String[]{"user_follow"}, new Callable<EkoUserFollowStatusEntity>() {
      @Override
      public EkoUserFollowStatusEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          return cursorToFirst(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement runs again on each table change, so it is returned to the pool only once
      // this callable is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  Flowable<EkoUserFollowStatusEntity> getLatestFollowingImpl(final String userId,
      final List<String> statuses, final DateTime now) {
    return getLatestImpl("SELECT * from user_follow where user_follow.sourceUserId = ? and user_follow.status in (", userId, statuses, now);
  }

  @Override
  Flowable<EkoUserFollowStatusEntity> getLatestFollowerImpl(final String userId,
      final List<String> statuses, final DateTime now) {
    return getLatestImpl("SELECT * from user_follow where user_follow.targetUserId = ? and user_follow.status in (", userId, statuses, now);
  }

  /**
   * Builds one "?" per status, so the SQL text and the bound count always match: the user id is
   * argument 1, the statuses follow, and the cutoff is the last argument.
   */
  private Flowable<EkoUserFollowStatusEntity> getLatestImpl(final String _head, final String userId,
      final List<String> statuses, final DateTime now) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_head);
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and user_follow.updatedAt > ? order by user_follow.updatedAt  desc limit 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    for (String _item : statuses) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 2 + _inputSize;
    final String _tmp;
    _tmp = __dateTimeTypeConverter.dateTimeToString(now);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return createFlowable(new String[]{"user_follow"}, new Callable<EkoUserFollowStatusEntity>() {
      @Override
      public EkoUserFollowStatusEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          return cursorToFirst(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The subquery reads the user table, so a target with no user row or with isDeleted set is
   * left out. Runs on subscription; each subscription queries again.
   */
  @Override
  public Single<List<EkoUserFollowStatusEntity>> getBlockedUsers(final String userId) {
    final String _sql = "SELECT * FROM user_follow WHERE user_follow.sourceUserId = ? AND user_follow.status = 'blocked' AND user_follow.targetUserId IN (SELECT userId FROM user WHERE isDeleted = 0) LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return Single.fromCallable(new Callable<List<EkoUserFollowStatusEntity>>() {
      @Override
      public List<EkoUserFollowStatusEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          return cursorToList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Every query here selects user_follow.*, so each column must be present.
   */
  private List<EkoUserFollowStatusEntity> cursorToList(final Cursor _cursor) {
    final List<EkoUserFollowStatusEntity> _result = new ArrayList<EkoUserFollowStatusEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(cursorToEntity(_cursor));
    }
    return _result;
  }

  /**
   * No row gives null, which the Flowables skip.
   */
  private EkoUserFollowStatusEntity cursorToFirst(final Cursor _cursor) {
    if (_cursor.moveToFirst()) {
      return cursorToEntity(_cursor);
    }
    return null;
  }

  private EkoUserFollowStatusEntity cursorToEntity(final Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfSourceUserId = _cursor.getColumnIndexOrThrow("sourceUserId");
    final int _cursorIndexOfTargetUserId = _cursor.getColumnIndexOrThrow("targetUserId");
    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
    final EkoUserFollowStatusEntity _result;
    _result = new EkoUserFollowStatusEntity();
    final String _tmpId;
    _tmpId = _cursor.getString(_cursorIndexOfId);
    _result.setId(_tmpId);
    final String _tmpSourceUserId;
    _tmpSourceUserId = _cursor.getString(_cursorIndexOfSourceUserId);
    _result.setSourceUserId(_tmpSourceUserId);
    final String _tmpTargetUserId;
    _tmpTargetUserId = _cursor.getString(_cursorIndexOfTargetUserId);
    _result.setTargetUserId(_tmpTargetUserId);
    final String _tmpStatus;
    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    _result.setStatus(_tmpStatus);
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
    return _result;
  }

  /**
   * Emits the callable's result at once and again after each committed change of the tables; a
   * null result emits nothing. Queries run on the database's query executor. This is what
   * RxRoom.createFlowable does for RxJava 2.
   */
  private <T> Flowable<T> createFlowable(final String[] tableNames, final Callable<T> callable) {
    final Scheduler scheduler = Schedulers.from(__db.getQueryExecutor());
    final Maybe<T> maybe = Maybe.fromCallable(callable);
    return Flowable.<Object>create(emitter -> {
      final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
        @Override
        public void onInvalidated(Set<String> tables) {
          if (!emitter.isCancelled()) {
            emitter.onNext(tables);
          }
        }
      };
      if (!emitter.isCancelled()) {
        __db.getInvalidationTracker().addObserver(observer);
        emitter.setDisposable(Disposable.fromAction(() -> __db.getInvalidationTracker().removeObserver(observer)));
      }
      // The first query runs without waiting for a change.
      if (!emitter.isCancelled()) {
        emitter.onNext(new Object());
      }
    }, BackpressureStrategy.LATEST)
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .flatMapMaybe(_ignored -> maybe);
  }
}
