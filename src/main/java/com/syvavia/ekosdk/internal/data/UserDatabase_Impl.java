/*
 * Gives Room the SQL for the five per-user tables, and builds each of the four DAOs once per
 * database, on first use. Room's open helper runs createAllTables when the file is first created.
 * Each open then passes the connection to the base class and starts invalidation tracking over
 * TABLES. TABLES also drives dropAllTables and clearAllTables, so a new table must be listed there
 * as well as in createAllTables.
 */
package com.syvavia.ekosdk.internal.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syvavia.ekosdk.internal.data.dao.EkoUserDao;
import com.syvavia.ekosdk.internal.data.dao.EkoUserDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.ChannelUnreadDao;
import com.syvavia.ekosdk.internal.data.dao.ChannelUnreadDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.ChannelReadReceiptDao;
import com.syvavia.ekosdk.internal.data.dao.ChannelReadReceiptDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Hand-written in the form of Room's generated databases: creates the tables that the DAOs read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDatabase_Impl extends UserDatabase {
  // Volatile so that a thread reading a non-null DAO outside the lock sees it fully built; the
  // same holds for the other three fields.
  private volatile EkoUserDao _ekoUserDao;

  private volatile EkoFollowDao _ekoFollowDao;

  private volatile ChannelUnreadDao _channelUnreadDao;

  private volatile ChannelReadReceiptDao _channelReadReceiptDao;

  private static final String[] TABLES = {"user", "user_flag", "user_follow", "channel_unread", "channel_read_receipt"};

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 goes to the SQLite open helper, which compares it with the version recorded
    // in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // flagCount and isDeleted are NOT NULL; isDeleted defaults to 0, so a row written without
        // it reads as not deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` TEXT NOT NULL, `mid` TEXT, `displayName` TEXT, `roles` TEXT, `permissions` TEXT, `flagCount` INTEGER NOT NULL, `metadata` TEXT, `avatarFileId` TEXT, `avatarCustomUrl` TEXT, `description` TEXT, `isDeleted` INTEGER NOT NULL DEFAULT 0, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_flag` (`userId` TEXT NOT NULL, `flag` INTEGER NOT NULL DEFAULT 0, `localFlag` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_follow` (`id` TEXT NOT NULL, `sourceUserId` TEXT, `targetUserId` TEXT, `status` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`))");
        // readToSegment and lastSegment may be NULL, unlike the segment columns of
        // channel_read_receipt below, which default to 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_unread` (`channelId` TEXT NOT NULL, `readToSegment` INTEGER, `lastSegment` INTEGER, PRIMARY KEY(`channelId`))");
        // The defaults of 0 keep both segment columns non-null, and the read receipt DAO reads
        // them with getInt.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_read_receipt` (`channelId` TEXT NOT NULL, `latestSegment` INTEGER NOT NULL DEFAULT 0, `latestSyncSegment` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`channelId`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop go ahead even when some of the tables were never created.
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
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports any existing schema as valid, so the file opens without its tables being
        // checked.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "user-database-1", "user-database-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, so the tracker watches exactly the names in TABLES.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers every DELETE: a failure part way rolls all of them back, and the
      // tables stay in place.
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
  public EkoUserDao userDao() {
    if (_ekoUserDao != null) {
      return _ekoUserDao;
    }
    // The lock is taken only on the first call; the second null check stops two threads that both
    // saw null from building two DAOs.
    synchronized (this) {
      if (_ekoUserDao == null) {
        _ekoUserDao = new EkoUserDao_Impl(this);
      }
      return _ekoUserDao;
    }
  }

  @Override
  public EkoFollowDao followDao() {
    if (_ekoFollowDao != null) {
      return _ekoFollowDao;
    }
    synchronized (this) {
      if (_ekoFollowDao == null) {
        _ekoFollowDao = new EkoFollowDao_Impl(this);
      }
      return _ekoFollowDao;
    }
  }

  @Override
  public ChannelUnreadDao channelUnreadDao() {
    if (_channelUnreadDao != null) {
      return _channelUnreadDao;
    }
    synchronized (this) {
      if (_channelUnreadDao == null) {
        _channelUnreadDao = new ChannelUnreadDao_Impl(this);
      }
      return _channelUnreadDao;
    }
  }

  @Override
  public ChannelReadReceiptDao channelReadReceiptDao() {
    if (_channelReadReceiptDao != null) {
      return _channelReadReceiptDao;
    }
    synchronized (this) {
      if (_channelReadReceiptDao == null) {
        _channelReadReceiptDao = new ChannelReadReceiptDao_Impl(this);
      }
      return _channelReadReceiptDao;
    }
  }
}
