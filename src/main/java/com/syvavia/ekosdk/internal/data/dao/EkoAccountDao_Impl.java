package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.data.model.EkoAccount;

import io.reactivex.rxjava3.core.Single;

/**
 * Hand-written in the form of Room's generated DAOs: maps EkoAccount to the account table.
 */
@SuppressWarnings("unchecked")
public final class EkoAccountDao_Impl extends EkoAccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEkoAccount;

  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeactivateAll;

  public EkoAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoAccount = new EntityInsertionAdapter<EkoAccount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `account`(`userId`,`displayName`,`accessToken`,`deviceId`,`isActive`,`loginMethod`,`userType`,`issuedAt`,`expiresAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoAccount value) {
        bindString(stmt, 1, value.getUserId());
        bindString(stmt, 2, value.getDisplayName());
        bindString(stmt, 3, value.getAccessToken());
        bindString(stmt, 4, value.getDeviceId());
        stmt.bindLong(5, value.isActive() ? 1 : 0);
        bindString(stmt, 6, value.getLoginMethod());
        bindString(stmt, 7, value.getUserType());
        bindString(stmt, 8, __dateTimeTypeConverter.dateTimeToString(value.getIssuedAt()));
        bindString(stmt, 9, __dateTimeTypeConverter.dateTimeToString(value.getExpiresAt()));
      }
    };
    this.__preparedStmtOfDeactivateAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE account set isActive = 0";
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final EkoAccount account) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deactivateAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactivateAll.release(_stmt);
    }
  }

  @Override
  public EkoAccount getByIdNow(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from account where userId = ? LIMIT 1", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return queryOne(_statement);
  }

  @Override
  public EkoAccount getCurrentAccountNow() {
    return queryOne(RoomSQLiteQuery.acquire("SELECT * from account where isActive = 1 LIMIT 1", 0));
  }

  @Override
  public Single<EkoAccount> getCurrentAccountSingle() {
    return Single.fromCallable(() -> {
      final EkoAccount _result = getCurrentAccountNow();
      if (_result == null) {
        throw new EmptyResultSetException("Query returned empty result set: SELECT * from account where isActive = 1 LIMIT 1");
      }
      return _result;
    });
  }

  private EkoAccount queryOne(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final EkoAccount _result = new EkoAccount();
      _result.setUserId(_cursor.getString(_cursor.getColumnIndexOrThrow("userId")));
      _result.setDisplayName(_cursor.getString(_cursor.getColumnIndexOrThrow("displayName")));
      _result.setAccessToken(_cursor.getString(_cursor.getColumnIndexOrThrow("accessToken")));
      _result.setDeviceId(_cursor.getString(_cursor.getColumnIndexOrThrow("deviceId")));
      _result.setActive(_cursor.getInt(_cursor.getColumnIndexOrThrow("isActive")) != 0);
      _result.setLoginMethod(_cursor.getString(_cursor.getColumnIndexOrThrow("loginMethod")));
      _result.setUserType(_cursor.getString(_cursor.getColumnIndexOrThrow("userType")));
      _result.setIssuedAt(__dateTimeTypeConverter.stringToDateTime(_cursor.getString(_cursor.getColumnIndexOrThrow("issuedAt"))));
      _result.setExpiresAt(__dateTimeTypeConverter.stringToDateTime(_cursor.getString(_cursor.getColumnIndexOrThrow("expiresAt"))));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
