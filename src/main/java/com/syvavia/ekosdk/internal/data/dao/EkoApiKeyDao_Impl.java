package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavia.ekosdk.internal.data.model.EkoApiKey;

import io.reactivex.rxjava3.core.Maybe;

/**
 * Hand-written in the form of Room's generated DAOs: maps EkoApiKey to the api_key table.
 */
@SuppressWarnings("unchecked")
public final class EkoApiKeyDao_Impl extends EkoApiKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEkoApiKey;

  private final SharedSQLiteStatement __preparedStmtOfDeactivateAll;

  public EkoApiKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoApiKey = new EntityInsertionAdapter<EkoApiKey>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `api_key`(`apiKey`,`isActive`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoApiKey value) {
        stmt.bindString(1, value.getApiKey());
        stmt.bindLong(2, value.isActive() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeactivateAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE api_key set isActive = 0";
      }
    };
  }

  @Override
  void insertImpl(final EkoApiKey apiKey) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoApiKey.insert(apiKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void deactivateAll() {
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
  public Maybe<EkoApiKey> getCurrentApiKey() {
    return Maybe.fromCallable(() -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from api_key where isActive = 1 LIMIT 1", 0);
      final Cursor _cursor = __db.query(_statement);
      try {
        if (!_cursor.moveToFirst()) {
          return null;
        }
        return new EkoApiKey(_cursor.getString(_cursor.getColumnIndexOrThrow("apiKey")),
            _cursor.getInt(_cursor.getColumnIndexOrThrow("isActive")) != 0);
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }
}
