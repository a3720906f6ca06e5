/*
 * Supplies Room with the SQL for the account, api_key and stream_session tables, and builds one
 * DAO of each kind, bound to this database, on first use. Room calls createOpenHelper when the
 * database is built. Its callback creates the tables when the file is new, and on every open it
 * hands the connection to the base class and starts invalidation tracking. TABLES is shared by
 * dropAllTables, clearAllTables and the tracker, so a new table must be added to TABLES as well as
 * to createAllTables.
 */
package com.syvavia.ekosdk.internal.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syvavia.ekosdk.internal.data.dao.EkoAccountDao;
import com.syvavia.ekosdk.internal.data.dao.EkoAccountDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoApiKeyDao;
import com.syvavia.ekosdk.internal.data.dao.EkoApiKeyDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamSessionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamSessionDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Hand-written in the form of Room's generated databases: creates the tables that the DAOs read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EkoDatabase_Impl extends EkoDatabase {
  // Volatile so that the unsynchronized first check in accountDao sees a fully built DAO; the same
  // holds for the two fields below.
  private volatile EkoAccountDao _ekoAccountDao;

  private volatile EkoApiKeyDao _ekoApiKeyDao;

  private volatile EkoStreamSessionDao _ekoStreamSessionDao;

  private static final String[] TABLES = {"account", "api_key", "stream_session"};

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 goes to the SQLite open helper, which compares it with the version stored in the
    // file to choose between creating, upgrading and plainly opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // userId is the primary key, so each user has one row; isActive is stored as INTEGER
        // because SQLite has no boolean type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`userId` TEXT NOT NULL, `displayName` TEXT, `accessToken` TEXT, `deviceId` TEXT, `isActive` INTEGER NOT NULL, `loginMethod` TEXT, `userType` TEXT, `issuedAt` TEXT, `expiresAt` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `api_key` (`apiKey` TEXT NOT NULL, `isActive` INTEGER NOT NULL, PRIMARY KEY(`apiKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stream_session` (`sessionId` TEXT NOT NULL, `streamId` TEXT NOT NULL, `startTime` TEXT, `endTime` TEXT, `watchSeconds` INTEGER NOT NULL, `resolution` TEXT, `syncState` TEXT NOT NULL, PRIMARY KEY(`sessionId`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Storing the connection lets the base class run queries on it; the tracker then watches
        // TABLES so that observers learn of writes.
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid, so an existing file opens whatever its tables look like.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eko-database-1", "eko-database-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no shadow tables and no views, so only the names in TABLES are tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes run in one transaction, so either every table is emptied or, on failure,
      // none is; the tables themselves remain.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public EkoAccountDao accountDao() {
    if (_ekoAccountDao != null) {
      return _ekoAccountDao;
    }
    // The lock is taken only while the DAO is still null, and the second check stops two threads
    // that both saw null from each building one.
    synchronized (this) {
      if (_ekoAccountDao == null) {
        _ekoAccountDao = new EkoAccountDao_Impl(this);
      }
      return _ekoAccountDao;
    }
  }

  @Override
  public EkoApiKeyDao apiKeyDao() {
    if (_ekoApiKeyDao != null) {
      return _ekoApiKeyDao;
    }
    synchronized (this) {
      if (_ekoApiKeyDao == null) {
        _ekoApiKeyDao = new EkoApiKeyDao_Impl(this);
      }
      return _ekoApiKeyDao;
    }
  }

  @Override
  public EkoStreamSessionDao streamSessionDao() {
    if (_ekoStreamSessionDao != null) {
      return _ekoStreamSessionDao;
    }
    synchronized (this) {
      if (_ekoStreamSessionDao == null) {
        _ekoStreamSessionDao = new EkoStreamSessionDao_Impl(this);
      }
      return _ekoStreamSessionDao;
    }
  }
}
