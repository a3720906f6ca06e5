/*
 * Stores and reads social posts in the `standard_post` SQLite table through the Room library,
 * turning each `EkoStandardPost` into a row of 19 columns and back. Writes go through three entity
 * adapters (insert-or-replace, delete by `postId`, full-row update) and six reusable
 * single-statement updates. Reads either return rows at once, emit them again through an RxJava
 * `Flowable` each time the watched tables change, or hand out paged data sources that reload on
 * change. JSON, reaction-map, string-list and date-time fields pass through converter objects that
 * this instance shares. Every write and every read runs inside a `__db` transaction that is opened
 * and closed in the same method.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.EkoStandardPost;
import com.syvavia.ekosdk.internal.data.converter.EkoReactionMapConverter;
import com.syvavia.ekosdk.internal.data.converter.JsonObjectTypeConverter;
import com.syvavia.ekosdk.internal.data.converter.StringListConverter;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Concrete DAO behind the abstract `EkoStandardPostDao`. It fills in the package-private `...Impl`
 * hooks and the public write methods with SQL against `standard_post`, joined to `post_flag` or
 * `global_post` for reads. A single instance is tied to one `RoomDatabase` for its whole life.
 * Every field below is built once in the constructor, and the methods reuse those fields on each
 * call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EkoStandardPostDao_Impl extends EkoStandardPostDao {
  // Database that owns every statement, transaction and cursor used here. Each method pairs
  // `beginTransaction` with an `endTransaction` in a `finally` block, and only calls
  // `setTransactionSuccessful` once its work has gone through. An exception therefore rolls the
  // work back instead of committing half of it.
  private final RoomDatabase __db;

  // Turns the `metadata` and `data` JSON objects into column strings and back. The insert, update
  // and row-reading paths all share this single instance.
  private final JsonObjectTypeConverter jsonObjectTypeConverter = new JsonObjectTypeConverter();

  // Turns the `reactions` map into a single string column when writing and back into an
  // `AmityReactionMap` when reading. Row binding and row reading call matching methods on it, so
  // the two sides must stay in step.
  private final EkoReactionMapConverter ekoReactionMapConverter = new EkoReactionMapConverter();

  // Turns the three timestamp columns (`editedAt`, `createdAt`, `updatedAt`) between `DateTime`
  // and a stored string. Values written by the bind methods come back only through its
  // `stringToDateTime`.
  private final DateTimeTypeConverter dateTimeTypeConverter = new DateTimeTypeConverter();

  // Turns `childPostIds` between a `List<String>` and the single text column that stores it.
  private final StringListConverter stringListConverter = new StringListConverter();

  // Writes whole posts with INSERT OR REPLACE. `insertImpl` uses it for both one post and a list.
  private final EntityInsertionAdapter __insertionAdapterOfEkoPost;

  // Deletes rows whose `postId` equals the post's id. The other fields of the passed post are
  // ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEkoPost;

  // Overwrites every column of the row whose `postId` matches the passed post. `updateImpl` uses
  // it.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEkoPost;

  // Fixed-text statements kept for reuse. Each call takes one with `acquire`, binds its arguments,
  // runs it, and returns it with `release` in a `finally` block, so a thrown exception still gives
  // the statement back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostByPostId;

  // Adjust `commentCount` by one inside SQL, so the new value comes from the stored count rather
  // than from a copy in memory. For example, a stored count of 4 becomes 5 after one increment.
  private final SharedSQLiteStatement __preparedStmtOfIncrementCommentCount;

  private final SharedSQLiteStatement __preparedStmtOfDecrementCommentCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePost;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeletedImpl;

  // Builds every adapter and shared statement against the given database and stores them for later
  // calls. The anonymous classes only supply SQL text and binding logic, so each one is compiled
  // against `__db` on first use.
  public EkoStandardPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds each of the 19 columns in the same order as the column list in `createQuery`, at
    // positions 1 to 19. If a column is added, moved or removed, both the SQL text and the bind
    // positions have to change together.
    this.__insertionAdapterOfEkoPost = new EntityInsertionAdapter<EkoStandardPost>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that breaks a uniqueness constraint of the table first
        // removes the row it clashes with. Inserting a post that is already stored therefore
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `standard_post`(`postId`,`parentPostId`,`postedUserId`,`sharedUserId`,`metadata`,`sharedCount`,`reactions`,`reactionCount`,`commentCount`,`flagCount`,`editedAt`,`isDeleted`,`targetType`,`targetId`,`postDataType`,`data`,`childPostIds`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoStandardPost value) {
        // Nullable text columns are bound with `bindNull` instead of `bindString`, so a missing id
        // is stored as SQL NULL. The same null check is repeated for each text column below.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }

        if (value.getParentPostId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentPostId());
        }

        if (value.getPostedUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostedUserId());
        }

        if (value.getSharedUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSharedUserId());
        }

        // The converter output, not the `JsonObject` itself, is what gets stored. A null result
        // from the converter is stored as NULL in column 5.
        final String _tmp;
        _tmp = jsonObjectTypeConverter.jsonObjectToString(value.getMetadata());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }

        // Counts are primitive getters bound with `bindLong` and no null check, so they are always
        // stored as integers.
        stmt.bindLong(6, value.getSharedCount());

        final String _tmp_1;
        _tmp_1 = ekoReactionMapConverter.stringIntMapToString(value.getReactions());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }

        stmt.bindLong(8, value.getReactionCount());

        stmt.bindLong(9, value.getCommentCount());

        stmt.bindLong(10, value.getFlagCount());

        final String _tmp_2;
        _tmp_2 = dateTimeTypeConverter.dateTimeToString(value.getEditedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }

        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // read paths turn any non-zero value back into true.
        final int _tmp_3;
        _tmp_3 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);

        if (value.getTargetType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTargetType());
        }

        if (value.getTargetId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTargetId());
        }

        if (value.getPostDataType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPostDataType());
        }

        final String _tmp_4;
        _tmp_4 = jsonObjectTypeConverter.jsonObjectToString(value.getData());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }

        // The list of child ids is flattened into one text column (17) by the string-list
        // converter. Reads turn it back into a list with `stringToStringList`.
        final String _tmp_5;
        _tmp_5 = stringListConverter.stringListToString(value.getChildPostIds());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }

        // `createdAt` and `updatedAt` use the same date-time converter as `editedAt`. This keeps
        // all three columns in one string form, which the converter's read side expects.
        final String _tmp_6;
        _tmp_6 = dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }

        final String _tmp_7;
        _tmp_7 = dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_7);
        }
      }
    };
    // Only `postId` is bound, so deletion depends on the id alone. A post whose id is null binds
    // NULL, and `postId = NULL` matches no row in SQL, so nothing is deleted.
    this.__deletionAdapterOfEkoPost = new EntityDeletionOrUpdateAdapter<EkoStandardPost>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `standard_post` WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoStandardPost value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }
      }
    };
    // Binds the 19 new column values at positions 1 to 19 and the key at position 20 for the WHERE
    // clause. Both the new `postId` and the key come from the same getter, so the row's id itself
    // never changes through this adapter.
    this.__updateAdapterOfEkoPost = new EntityDeletionOrUpdateAdapter<EkoStandardPost>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and raise an error instead
        // of replacing rows. If no row has the given `postId`, the update touches zero rows and
        // inserts nothing.
        return "UPDATE OR ABORT `standard_post` SET `postId` = ?,`parentPostId` = ?,`postedUserId` = ?,`sharedUserId` = ?,`metadata` = ?,`sharedCount` = ?,`reactions` = ?,`reactionCount` = ?,`commentCount` = ?,`flagCount` = ?,`editedAt` = ?,`isDeleted` = ?,`targetType` = ?,`targetId` = ?,`postDataType` = ?,`data` = ?,`childPostIds` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoStandardPost value) {
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostId());
        }

        if (value.getParentPostId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentPostId());
        }

        if (value.getPostedUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostedUserId());
        }

        if (value.getSharedUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSharedUserId());
        }

        final String _tmp;
        _tmp = jsonObjectTypeConverter.jsonObjectToString(value.getMetadata());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }

        stmt.bindLong(6, value.getSharedCount());

        final String _tmp_1;
        _tmp_1 = ekoReactionMapConverter.stringIntMapToString(value.getReactions());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }

        stmt.bindLong(8, value.getReactionCount());

        stmt.bindLong(9, value.getCommentCount());

        stmt.bindLong(10, value.getFlagCount());

        final String _tmp_2;
        _tmp_2 = dateTimeTypeConverter.dateTimeToString(value.getEditedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }

        final int _tmp_3;
        _tmp_3 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);

        if (value.getTargetType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTargetType());
        }

        if (value.getTargetId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTargetId());
        }

        if (value.getPostDataType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPostDataType());
        }

        final String _tmp_4;
        _tmp_4 = jsonObjectTypeConverter.jsonObjectToString(value.getData());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }

        final String _tmp_5;
        _tmp_5 = stringListConverter.stringListToString(value.getChildPostIds());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }

        final String _tmp_6;
        _tmp_6 = dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }

        final String _tmp_7;
        _tmp_7 = dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_7);
        }

        // Position 20 fills the `WHERE postId = ?` placeholder. It repeats the value bound at
        // position 1, so the update finds the row under the post's current id.
        if (value.getPostId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPostId());
        }
      }
    };
    // Clears the whole table in one statement and has no placeholders to bind.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from standard_post";
        return _query;
      }
    };
    // Despite what the method is called, this only sets `isDeleted` to 1 and keeps the row. Reads
    // that pass a null `isDeleted` filter will still return it.
    this.__preparedStmtOfDeletePostByPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE standard_post set isDeleted = 1 where postId = ?";
        return _query;
      }
    };
    // Adds one to the stored count in a single statement, so no read of the row is needed before
    // the write.
    this.__preparedStmtOfIncrementCommentCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE standard_post set commentCount = commentCount + 1 where postId = ?";
        return _query;
      }
    };
    // Subtracts one from the stored count in a single statement, mirroring the increment above.
    this.__preparedStmtOfDecrementCommentCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE standard_post set commentCount = commentCount - 1 where postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No-op write that touches the row so that observers of the table are notified
        final String _query = "UPDATE standard_post set postId = postId where postId = ?";
        return _query;
      }
    };
    // The first placeholder takes the flag as 1 or 0 and the second takes the id.
    // `updateDeletedImpl` binds them in that order.
    this.__preparedStmtOfUpdateDeletedImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE standard_post SET isDeleted = ? WHERE postId = ? ";
        return _query;
      }
    };
  }

  // Runs a single insert-or-replace in its own transaction. If the database is already inside a
  // transaction, this one nests within it.
  @Override
  void insertImpl(EkoStandardPost post) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoPost.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All posts in the list are written inside one transaction, so they commit together or not at
  // all. For a list of 50 posts there is a single commit rather than 50.
  @Override
  void insertImpl(List<EkoStandardPost> posts) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoPost.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // `handleMultiple` runs the delete-by-id statement once for each post in the list. All of those
  // runs sit in one transaction, so the whole batch either commits or rolls back.
  @Override
  public void delete(List<EkoStandardPost> posts) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEkoPost.handleMultiple(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the single row matching this post's id. A post with no stored row deletes nothing.
  @Override
  public void delete(EkoStandardPost ekoPost) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEkoPost.handle(ekoPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the full-row update for one post. An id with no matching row leaves the table
  // unchanged.
  @Override
  void updateImpl(EkoStandardPost object) {
    __db.beginTransaction();
    try {
      __updateAdapterOfEkoPost.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps whatever the superclass `insert` does in one transaction. Any writes it makes commit
  // together, and an exception rolls all of them back.
  @Override
  public void insert(EkoStandardPost post) {
    __db.beginTransaction();
    try {
      super.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapping as the single-post `insert`, around the superclass list version.
  @Override
  public void insert(List<EkoStandardPost> posts) {
    __db.beginTransaction();
    try {
      super.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass `update` in one transaction, so any writes it performs form one unit.
  @Override
  public void update(EkoStandardPost post) {
    __db.beginTransaction();
    try {
      super.update(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is taken before the transaction opens and returned only after it closes, in the
  // `finally` block. This keeps it out of the shared pool for the whole time it is in use.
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

  // Binds the id to the single placeholder and marks the matching row as deleted. A null id binds
  // NULL, which matches no row.
  @Override
  public void deletePostByPostId(String postId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostByPostId.acquire();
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
      __preparedStmtOfDeletePostByPostId.release(_stmt);
    }
  }

  // Adds one to the matching row's comment count. An id with no stored row changes nothing, and
  // the call still succeeds.
  @Override
  public void incrementCommentCount(String postId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementCommentCount.acquire();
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
      __preparedStmtOfIncrementCommentCount.release(_stmt);
    }
  }

  // Lowers the matching row's comment count by one. For a stored value of 3 it becomes 2, and an
  // unknown id changes nothing.
  @Override
  public void decrementCommentCount(String postId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementCommentCount.acquire();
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
      __preparedStmtOfDecrementCommentCount.release(_stmt);
    }
  }

  // Rewrites the row's id with its own value, which counts as a write to `standard_post`. That
  // write makes Room's change tracking refresh any `Flowable` or paged source watching the table.
  // If the id matches no row, nothing is written.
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

  // The boolean becomes 1 or 0 for the first placeholder, and the id goes to the second. For
  // example, `("p1", false)` runs `SET isDeleted = 0 WHERE postId = 'p1'`.
  @Override
  void updateDeletedImpl(String postId, boolean isDeleted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeletedImpl.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isDeleted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (postId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, postId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeletedImpl.release(_stmt);
    }
  }

  // Builds a paged source of top-level posts for one target, oldest first. The arguments are bound
  // once here into a statement that every data source built by the returned factory shares.
  @Override
  DataSource.Factory<Integer, EkoStandardPost> getAllByTargetTypeAndTargetIdOrderByCreatedAtAscImpl(
      final String targetType, final String targetId, final Boolean isDeleted) {
    // The comma join with `standard_post.postId = post_flag.postId` is an inner join, so a post
    // with no `post_flag` row never appears. `parentPostId is null` keeps only top-level posts.
    // The CASE expression makes the `isDeleted` filter optional: a NULL argument compares the
    // column with itself, and a value compares the column with that value.
    final String _sql = "SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.targetType= ? and standard_post.isDeleted = (case when ? is null then isDeleted else ? end) and standard_post.targetId = ?  and standard_post.postId = post_flag.postId and standard_post.parentPostId is null order by createdAt ASC";
    // The 4 is the number of placeholders in the SQL. The binds below fill positions 1 to 4 in
    // text order: target type, the deleted flag twice, then target id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (targetType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetType);
    }
    // The deleted flag fills both the `? is null` test and the `else ?` branch of the CASE, so it
    // is bound at positions 2 and 3. For example, `false` binds 0 twice and the filter becomes
    // `isDeleted = 0`, while `null` binds NULL twice and every non-NULL `isDeleted` passes.
    _argIndex = 2;
    final Integer _tmp;
    _tmp = isDeleted == null ? null : (isDeleted ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Integer _tmp_1;
    _tmp_1 = isDeleted == null ? null : (isDeleted ? 1 : 0);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    // Each `create()` call builds a fresh data source on the same bound statement. Paging asks for
    // a new one after the current source is invalidated.
    return new DataSource.Factory<Integer, EkoStandardPost>() {
      @Override
      public LimitOffsetDataSource<EkoStandardPost> create() {
        // The source runs the query in pages by adding LIMIT and OFFSET. For example, with a page
        // size of 20 the second page reads rows 21 to 40. The `true` flag runs its count and page
        // loads inside a transaction, and any write to the two named tables invalidates the
        // source.
        return new LimitOffsetDataSource<EkoStandardPost>(__db, _statement, true, "standard_post","post_flag") {
          @Override
          protected List<EkoStandardPost> convertRows(Cursor cursor) {
            // Column positions are looked up by name once for each page instead of once for each
            // row. The `flag_` aliases in the SELECT keep `post_flag.postId` from clashing with
            // `standard_post.postId`, so the name `postId` here refers to the post's own column.
            // The `flag_` columns are selected but this mapping does not read them.
            final int _cursorIndexOfPostId = cursor.getColumnIndexOrThrow("postId");
            final int _cursorIndexOfParentPostId = cursor.getColumnIndexOrThrow("parentPostId");
            final int _cursorIndexOfPostedUserId = cursor.getColumnIndexOrThrow("postedUserId");
            final int _cursorIndexOfSharedUserId = cursor.getColumnIndexOrThrow("sharedUserId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfSharedCount = cursor.getColumnIndexOrThrow("sharedCount");
            final int _cursorIndexOfReactions = cursor.getColumnIndexOrThrow("reactions");
            final int _cursorIndexOfReactionCount = cursor.getColumnIndexOrThrow("reactionCount");
            final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("commentCount");
            final int _cursorIndexOfFlagCount = cursor.getColumnIndexOrThrow("flagCount");
            final int _cursorIndexOfEditedAt = cursor.getColumnIndexOrThrow("editedAt");
            final int _cursorIndexOfIsDeleted = cursor.getColumnIndexOrThrow("isDeleted");
            final int _cursorIndexOfTargetType = cursor.getColumnIndexOrThrow("targetType");
            final int _cursorIndexOfTargetId = cursor.getColumnIndexOrThrow("targetId");
            final int _cursorIndexOfPostDataType = cursor.getColumnIndexOrThrow("postDataType");
            final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfChildPostIds = cursor.getColumnIndexOrThrow("childPostIds");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = cursor.getColumnIndexOrThrow("updatedAt");
            // The list is sized from the cursor's row count, so adding rows does not force it to
            // grow.
            final List<EkoStandardPost> _result = new ArrayList<EkoStandardPost>(cursor.getCount());
            // Builds one post for each row, filling all 19 fields through setters. The same
            // column-to-setter mapping appears in every read method in this class.
            while(cursor.moveToNext()) {
              final EkoStandardPost _item;
              _item = new EkoStandardPost();
              final String _tmpPostId;
              _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              _item.setPostId(_tmpPostId);
              final String _tmpParentPostId;
              _tmpParentPostId = cursor.getString(_cursorIndexOfParentPostId);
              _item.setParentPostId(_tmpParentPostId);
              final String _tmpPostedUserId;
              _tmpPostedUserId = cursor.getString(_cursorIndexOfPostedUserId);
              _item.setPostedUserId(_tmpPostedUserId);
              final String _tmpSharedUserId;
              _tmpSharedUserId = cursor.getString(_cursorIndexOfSharedUserId);
              _item.setSharedUserId(_tmpSharedUserId);
              final JsonObject _tmpMetadata;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfMetadata);
              // The stored text is turned back into a `JsonObject` by the same converter that
              // produced it on write.
              _tmpMetadata = jsonObjectTypeConverter.stringToJsonObject(_tmp);
              _item.setMetadata(_tmpMetadata);
              final int _tmpSharedCount;
              _tmpSharedCount = cursor.getInt(_cursorIndexOfSharedCount);
              _item.setSharedCount(_tmpSharedCount);
              final AmityReactionMap _tmpReactions;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfReactions);
              _tmpReactions = ekoReactionMapConverter.stringToStringIntMap(_tmp_1);
              _item.setReactions(_tmpReactions);
              final int _tmpReactionCount;
              _tmpReactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              _item.setReactionCount(_tmpReactionCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              final int _tmpFlagCount;
              _tmpFlagCount = cursor.getInt(_cursorIndexOfFlagCount);
              _item.setFlagCount(_tmpFlagCount);
              final DateTime _tmpEditedAt;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfEditedAt);
              _tmpEditedAt = dateTimeTypeConverter.stringToDateTime(_tmp_2);
              _item.setEditedAt(_tmpEditedAt);
              // Any non-zero stored value reads as deleted. For example, 1 gives true and 0 gives
              // false.
              final boolean _tmpIsDeleted;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_3 != 0;
              _item.setDeleted(_tmpIsDeleted);
              final String _tmpTargetType;
              _tmpTargetType = cursor.getString(_cursorIndexOfTargetType);
              _item.setTargetType(_tmpTargetType);
              final String _tmpTargetId;
              _tmpTargetId = cursor.getString(_cursorIndexOfTargetId);
              _item.setTargetId(_tmpTargetId);
              final String _tmpPostDataType;
              _tmpPostDataType = cursor.getString(_cursorIndexOfPostDataType);
              _item.setPostDataType(_tmpPostDataType);
              final JsonObject _tmpData;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfData);
              _tmpData = jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
              _item.setData(_tmpData);
              final List<String> _tmpChildPostIds;
              final String _tmp_5;
              _tmp_5 = cursor.getString(_cursorIndexOfChildPostIds);
              _tmpChildPostIds = stringListConverter.stringToStringList(_tmp_5);
              _item.setChildPostIds(_tmpChildPostIds);
              final DateTime _tmpCreatedAt;
              final String _tmp_6;
              _tmp_6 = cursor.getString(_cursorIndexOfCreatedAt);
              _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_6);
              _item.setCreatedAt(_tmpCreatedAt);
              final DateTime _tmpUpdatedAt;
              final String _tmp_7;
              _tmp_7 = cursor.getString(_cursorIndexOfUpdatedAt);
              _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_7);
              _item.setUpdatedAt(_tmpUpdatedAt);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Identical to the ascending version except for `order by createdAt DESC`, so the newest
  // top-level posts come first. The bindings and row mapping are the same.
  @Override
  DataSource.Factory<Integer, EkoStandardPost> getAllByTargetTypeAndTargetIdOrderByCreatedAtDescImpl(
      final String targetType, final String targetId, final Boolean isDeleted) {
    final String _sql = "SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.targetType= ? and standard_post.isDeleted = (case when ? is null then isDeleted else ? end) and standard_post.targetId = ?  and standard_post.postId = post_flag.postId and standard_post.parentPostId is null order by createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (targetType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetType);
    }
    _argIndex = 2;
    final Integer _tmp;
    _tmp = isDeleted == null ? null : (isDeleted ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Integer _tmp_1;
    _tmp_1 = isDeleted == null ? null : (isDeleted ? 1 : 0);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    return new DataSource.Factory<Integer, EkoStandardPost>() {
      @Override
      public LimitOffsetDataSource<EkoStandardPost> create() {
        return new LimitOffsetDataSource<EkoStandardPost>(__db, _statement, true, "standard_post","post_flag") {
          @Override
          protected List<EkoStandardPost> convertRows(Cursor cursor) {
            final int _cursorIndexOfPostId = cursor.getColumnIndexOrThrow("postId");
            final int _cursorIndexOfParentPostId = cursor.getColumnIndexOrThrow("parentPostId");
            final int _cursorIndexOfPostedUserId = cursor.getColumnIndexOrThrow("postedUserId");
            final int _cursorIndexOfSharedUserId = cursor.getColumnIndexOrThrow("sharedUserId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfSharedCount = cursor.getColumnIndexOrThrow("sharedCount");
            final int _cursorIndexOfReactions = cursor.getColumnIndexOrThrow("reactions");
            final int _cursorIndexOfReactionCount = cursor.getColumnIndexOrThrow("reactionCount");
            final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("commentCount");
            final int _cursorIndexOfFlagCount = cursor.getColumnIndexOrThrow("flagCount");
            final int _cursorIndexOfEditedAt = cursor.getColumnIndexOrThrow("editedAt");
            final int _cursorIndexOfIsDeleted = cursor.getColumnIndexOrThrow("isDeleted");
            final int _cursorIndexOfTargetType = cursor.getColumnIndexOrThrow("targetType");
            final int _cursorIndexOfTargetId = cursor.getColumnIndexOrThrow("targetId");
            final int _cursorIndexOfPostDataType = cursor.getColumnIndexOrThrow("postDataType");
            final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfChildPostIds = cursor.getColumnIndexOrThrow("childPostIds");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = cursor.getColumnIndexOrThrow("updatedAt");
            final List<EkoStandardPost> _result = new ArrayList<EkoStandardPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final EkoStandardPost _item;
              _item = new EkoStandardPost();
              final String _tmpPostId;
              _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              _item.setPostId(_tmpPostId);
              final String _tmpParentPostId;
              _tmpParentPostId = cursor.getString(_cursorIndexOfParentPostId);
              _item.setParentPostId(_tmpParentPostId);
              final String _tmpPostedUserId;
              _tmpPostedUserId = cursor.getString(_cursorIndexOfPostedUserId);
              _item.setPostedUserId(_tmpPostedUserId);
              final String _tmpSharedUserId;
              _tmpSharedUserId = cursor.getString(_cursorIndexOfSharedUserId);
              _item.setSharedUserId(_tmpSharedUserId);
              final JsonObject _tmpMetadata;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = jsonObjectTypeConverter.stringToJsonObject(_tmp);
              _item.setMetadata(_tmpMetadata);
              final int _tmpSharedCount;
              _tmpSharedCount = cursor.getInt(_cursorIndexOfSharedCount);
              _item.setSharedCount(_tmpSharedCount);
              final AmityReactionMap _tmpReactions;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfReactions);
              _tmpReactions = ekoReactionMapConverter.stringToStringIntMap(_tmp_1);
              _item.setReactions(_tmpReactions);
              final int _tmpReactionCount;
              _tmpReactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              _item.setReactionCount(_tmpReactionCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              final int _tmpFlagCount;
              _tmpFlagCount = cursor.getInt(_cursorIndexOfFlagCount);
              _item.setFlagCount(_tmpFlagCount);
              final DateTime _tmpEditedAt;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfEditedAt);
              _tmpEditedAt = dateTimeTypeConverter.stringToDateTime(_tmp_2);
              _item.setEditedAt(_tmpEditedAt);
              final boolean _tmpIsDeleted;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_3 != 0;
              _item.setDeleted(_tmpIsDeleted);
              final String _tmpTargetType;
              _tmpTargetType = cursor.getString(_cursorIndexOfTargetType);
              _item.setTargetType(_tmpTargetType);
              final String _tmpTargetId;
              _tmpTargetId = cursor.getString(_cursorIndexOfTargetId);
              _item.setTargetId(_tmpTargetId);
              final String _tmpPostDataType;
              _tmpPostDataType = cursor.getString(_cursorIndexOfPostDataType);
              _item.setPostDataType(_tmpPostDataType);
              final JsonObject _tmpData;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfData);
              _tmpData = jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
              _item.setData(_tmpData);
              final List<String> _tmpChildPostIds;
              final String _tmp_5;
              _tmp_5 = cursor.getString(_cursorIndexOfChildPostIds);
              _tmpChildPostIds = stringListConverter.stringToStringList(_tmp_5);
              _item.setChildPostIds(_tmpChildPostIds);
              final DateTime _tmpCreatedAt;
              final String _tmp_6;
              _tmp_6 = cursor.getString(_cursorIndexOfCreatedAt);
              _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_6);
              _item.setCreatedAt(_tmpCreatedAt);
              final DateTime _tmpUpdatedAt;
              final String _tmp_7;
              _tmp_7 = cursor.getString(_cursorIndexOfUpdatedAt);
              _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_7);
              _item.setUpdatedAt(_tmpUpdatedAt);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Builds a paged source of every post listed in `global_post`. It takes no arguments, so the
  // statement is acquired with zero bind slots.
  @Override
  DataSource.Factory<Integer, EkoStandardPost> getGlobalPostCollectionImpl() {
    // The inner join keeps only posts that appear in both tables. The order follows
    // `global_post.createdAt`, not the post's own `createdAt`. `global_post.*` is selected without
    // aliases, so `postId`, `createdAt` and `updatedAt` appear twice in the result.
    final String _sql = "SELECT standard_post.*, global_post.* from standard_post, global_post where standard_post.postId = global_post.postId order by global_post.createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, EkoStandardPost>() {
      @Override
      public LimitOffsetDataSource<EkoStandardPost> create() {
        // Changes to either `standard_post` or `global_post` invalidate this source, so adding an
        // entry to the global list causes a reload.
        return new LimitOffsetDataSource<EkoStandardPost>(__db, _statement, true, "standard_post","global_post") {
          @Override
          protected List<EkoStandardPost> convertRows(Cursor cursor) {
            final int _cursorIndexOfPostId = cursor.getColumnIndexOrThrow("postId");
            final int _cursorIndexOfParentPostId = cursor.getColumnIndexOrThrow("parentPostId");
            final int _cursorIndexOfPostedUserId = cursor.getColumnIndexOrThrow("postedUserId");
            final int _cursorIndexOfSharedUserId = cursor.getColumnIndexOrThrow("sharedUserId");
            final int _cursorIndexOfMetadata = cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfSharedCount = cursor.getColumnIndexOrThrow("sharedCount");
            final int _cursorIndexOfReactions = cursor.getColumnIndexOrThrow("reactions");
            final int _cursorIndexOfReactionCount = cursor.getColumnIndexOrThrow("reactionCount");
            final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("commentCount");
            final int _cursorIndexOfFlagCount = cursor.getColumnIndexOrThrow("flagCount");
            final int _cursorIndexOfEditedAt = cursor.getColumnIndexOrThrow("editedAt");
            final int _cursorIndexOfIsDeleted = cursor.getColumnIndexOrThrow("isDeleted");
            final int _cursorIndexOfTargetType = cursor.getColumnIndexOrThrow("targetType");
            final int _cursorIndexOfTargetId = cursor.getColumnIndexOrThrow("targetId");
            final int _cursorIndexOfPostDataType = cursor.getColumnIndexOrThrow("postDataType");
            final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfChildPostIds = cursor.getColumnIndexOrThrow("childPostIds");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = cursor.getColumnIndexOrThrow("updatedAt");
            // These second lookups use the same names as the ones above. They cover the columns
            // that `global_post.*` adds under the same names.
            final int _cursorIndexOfPostId_1 = cursor.getColumnIndexOrThrow("postId");
            final int _cursorIndexOfCreatedAt_1 = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt_1 = cursor.getColumnIndexOrThrow("updatedAt");
            final List<EkoStandardPost> _result = new ArrayList<EkoStandardPost>(cursor.getCount());
            while(cursor.moveToNext()) {
              final EkoStandardPost _item;
              _item = new EkoStandardPost();
              final String _tmpPostId;
              _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              _item.setPostId(_tmpPostId);
              final String _tmpParentPostId;
              _tmpParentPostId = cursor.getString(_cursorIndexOfParentPostId);
              _item.setParentPostId(_tmpParentPostId);
              final String _tmpPostedUserId;
              _tmpPostedUserId = cursor.getString(_cursorIndexOfPostedUserId);
              _item.setPostedUserId(_tmpPostedUserId);
              final String _tmpSharedUserId;
              _tmpSharedUserId = cursor.getString(_cursorIndexOfSharedUserId);
              _item.setSharedUserId(_tmpSharedUserId);
              final JsonObject _tmpMetadata;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = jsonObjectTypeConverter.stringToJsonObject(_tmp);
              _item.setMetadata(_tmpMetadata);
              final int _tmpSharedCount;
              _tmpSharedCount = cursor.getInt(_cursorIndexOfSharedCount);
              _item.setSharedCount(_tmpSharedCount);
              final AmityReactionMap _tmpReactions;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfReactions);
              _tmpReactions = ekoReactionMapConverter.stringToStringIntMap(_tmp_1);
              _item.setReactions(_tmpReactions);
              final int _tmpReactionCount;
              _tmpReactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              _item.setReactionCount(_tmpReactionCount);
              final int _tmpCommentCount;
              _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              final int _tmpFlagCount;
              _tmpFlagCount = cursor.getInt(_cursorIndexOfFlagCount);
              _item.setFlagCount(_tmpFlagCount);
              final DateTime _tmpEditedAt;
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfEditedAt);
              _tmpEditedAt = dateTimeTypeConverter.stringToDateTime(_tmp_2);
              _item.setEditedAt(_tmpEditedAt);
              final boolean _tmpIsDeleted;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_3 != 0;
              _item.setDeleted(_tmpIsDeleted);
              final String _tmpTargetType;
              _tmpTargetType = cursor.getString(_cursorIndexOfTargetType);
              _item.setTargetType(_tmpTargetType);
              final String _tmpTargetId;
              _tmpTargetId = cursor.getString(_cursorIndexOfTargetId);
              _item.setTargetId(_tmpTargetId);
              final String _tmpPostDataType;
              _tmpPostDataType = cursor.getString(_cursorIndexOfPostDataType);
              _item.setPostDataType(_tmpPostDataType);
              final JsonObject _tmpData;
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfData);
              _tmpData = jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
              _item.setData(_tmpData);
              final List<String> _tmpChildPostIds;
              final String _tmp_5;
              _tmp_5 = cursor.getString(_cursorIndexOfChildPostIds);
              _tmpChildPostIds = stringListConverter.stringToStringList(_tmp_5);
              _item.setChildPostIds(_tmpChildPostIds);
              final DateTime _tmpCreatedAt;
              final String _tmp_6;
              _tmp_6 = cursor.getString(_cursorIndexOfCreatedAt);
              _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_6);
              _item.setCreatedAt(_tmpCreatedAt);
              final DateTime _tmpUpdatedAt;
              final String _tmp_7;
              _tmp_7 = cursor.getString(_cursorIndexOfUpdatedAt);
              _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_7);
              _item.setUpdatedAt(_tmpUpdatedAt);
              // These setters run after the ones above, so their values replace the `postId`,
              // `createdAt` and `updatedAt` set earlier from the first lookups.
              final String _tmpPostId_1;
              _tmpPostId_1 = cursor.getString(_cursorIndexOfPostId_1);
              _item.setPostId(_tmpPostId_1);
              final DateTime _tmpCreatedAt_1;
              final String _tmp_8;
              _tmp_8 = cursor.getString(_cursorIndexOfCreatedAt_1);
              _tmpCreatedAt_1 = dateTimeTypeConverter.stringToDateTime(_tmp_8);
              _item.setCreatedAt(_tmpCreatedAt_1);
              final DateTime _tmpUpdatedAt_1;
              final String _tmp_9;
              _tmp_9 = cursor.getString(_cursorIndexOfUpdatedAt_1);
              _tmpUpdatedAt_1 = dateTimeTypeConverter.stringToDateTime(_tmp_9);
              _item.setUpdatedAt(_tmpUpdatedAt_1);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Reads every post whose id is in the list, together with its flag row, and returns them at
  // once. Posts with no `post_flag` row are left out by the inner join. Result order follows
  // SQLite's scan, not the order of the input list.
  @Override
  List<EkoStandardPost> getByIdsNowImpl(List<String> postIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.postId IN (");
    final int _inputSize = postIds.size();
    // Adds one `?` for each id in the list. For three ids, the clause becomes `IN (?,?,?)`. An
    // empty list adds no placeholders.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and standard_post.postId = post_flag.postId");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, because the SQL has no other placeholders. The
    // fixed `0 +` adds nothing. A null list throws a `NullPointerException` earlier, at `size()`.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order to positions 1, 2, 3, and so on, matching the placeholders. A
    // null entry binds NULL, which matches no row.
    for (String _item : postIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Running the query and the whole cursor read inside one transaction means a concurrent write
    // cannot change rows partway through.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("postId");
        final int _cursorIndexOfParentPostId = _cursor.getColumnIndexOrThrow("parentPostId");
        final int _cursorIndexOfPostedUserId = _cursor.getColumnIndexOrThrow("postedUserId");
        final int _cursorIndexOfSharedUserId = _cursor.getColumnIndexOrThrow("sharedUserId");
        final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("metadata");
        final int _cursorIndexOfSharedCount = _cursor.getColumnIndexOrThrow("sharedCount");
        final int _cursorIndexOfReactions = _cursor.getColumnIndexOrThrow("reactions");
        final int _cursorIndexOfReactionCount = _cursor.getColumnIndexOrThrow("reactionCount");
        final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("commentCount");
        final int _cursorIndexOfFlagCount = _cursor.getColumnIndexOrThrow("flagCount");
        final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
        final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
        final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("targetType");
        final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("targetId");
        final int _cursorIndexOfPostDataType = _cursor.getColumnIndexOrThrow("postDataType");
        final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
        final int _cursorIndexOfChildPostIds = _cursor.getColumnIndexOrThrow("childPostIds");
        final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
        final List<EkoStandardPost> _result = new ArrayList<EkoStandardPost>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EkoStandardPost _item_1;
          _item_1 = new EkoStandardPost();
          final String _tmpPostId;
          _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
          _item_1.setPostId(_tmpPostId);
          final String _tmpParentPostId;
          _tmpParentPostId = _cursor.getString(_cursorIndexOfParentPostId);
          _item_1.setParentPostId(_tmpParentPostId);
          final String _tmpPostedUserId;
          _tmpPostedUserId = _cursor.getString(_cursorIndexOfPostedUserId);
          _item_1.setPostedUserId(_tmpPostedUserId);
          final String _tmpSharedUserId;
          _tmpSharedUserId = _cursor.getString(_cursorIndexOfSharedUserId);
          _item_1.setSharedUserId(_tmpSharedUserId);
          final JsonObject _tmpMetadata;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfMetadata);
          _tmpMetadata = jsonObjectTypeConverter.stringToJsonObject(_tmp);
          _item_1.setMetadata(_tmpMetadata);
          final int _tmpSharedCount;
          _tmpSharedCount = _cursor.getInt(_cursorIndexOfSharedCount);
          _item_1.setSharedCount(_tmpSharedCount);
          final AmityReactionMap _tmpReactions;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfReactions);
          _tmpReactions = ekoReactionMapConverter.stringToStringIntMap(_tmp_1);
          _item_1.setReactions(_tmpReactions);
          final int _tmpReactionCount;
          _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
          _item_1.setReactionCount(_tmpReactionCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _item_1.setCommentCount(_tmpCommentCount);
          final int _tmpFlagCount;
          _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
          _item_1.setFlagCount(_tmpFlagCount);
          final DateTime _tmpEditedAt;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfEditedAt);
          _tmpEditedAt = dateTimeTypeConverter.stringToDateTime(_tmp_2);
          _item_1.setEditedAt(_tmpEditedAt);
          final boolean _tmpIsDeleted;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_3 != 0;
          _item_1.setDeleted(_tmpIsDeleted);
          final String _tmpTargetType;
          _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
          _item_1.setTargetType(_tmpTargetType);
          final String _tmpTargetId;
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
          _item_1.setTargetId(_tmpTargetId);
          final String _tmpPostDataType;
          _tmpPostDataType = _cursor.getString(_cursorIndexOfPostDataType);
          _item_1.setPostDataType(_tmpPostDataType);
          final JsonObject _tmpData;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfData);
          _tmpData = jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
          _item_1.setData(_tmpData);
          final List<String> _tmpChildPostIds;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfChildPostIds);
          _tmpChildPostIds = stringListConverter.stringToStringList(_tmp_5);
          _item_1.setChildPostIds(_tmpChildPostIds);
          final DateTime _tmpCreatedAt;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfCreatedAt);
          _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_6);
          _item_1.setCreatedAt(_tmpCreatedAt);
          final DateTime _tmpUpdatedAt;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfUpdatedAt);
          _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_7);
          _item_1.setUpdatedAt(_tmpUpdatedAt);
          _result.add(_item_1);
        }
        // Marked successful only after every row has been read. The `return` then runs the inner
        // `finally` (close the cursor and release the statement) before the outer `finally` ends
        // the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing the cursor frees its database resources, and `release` returns the statement to
        // Room's pool. No other method keeps this statement, so it is released here.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Reads one post and its flag row right away, returning null when nothing matches. Despite its
  // name, the parameter holds a single id.
  @Override
  EkoStandardPost getByIdNowImpl(String postIds) {
    // With one placeholder, `IN (?)` acts as an equality test. `LIMIT 1` stops after the first
    // match, and the inner join still requires a `post_flag` row.
    final String _sql = "SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.postId IN (?) and standard_post.postId = post_flag.postId LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postIds);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("postId");
        final int _cursorIndexOfParentPostId = _cursor.getColumnIndexOrThrow("parentPostId");
        final int _cursorIndexOfPostedUserId = _cursor.getColumnIndexOrThrow("postedUserId");
        final int _cursorIndexOfSharedUserId = _cursor.getColumnIndexOrThrow("sharedUserId");
        final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("metadata");
        final int _cursorIndexOfSharedCount = _cursor.getColumnIndexOrThrow("sharedCount");
        final int _cursorIndexOfReactions = _cursor.getColumnIndexOrThrow("reactions");
        final int _cursorIndexOfReactionCount = _cursor.getColumnIndexOrThrow("reactionCount");
        final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("commentCount");
        final int _cursorIndexOfFlagCount = _cursor.getColumnIndexOrThrow("flagCount");
        final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
        final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
        final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("targetType");
        final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("targetId");
        final int _cursorIndexOfPostDataType = _cursor.getColumnIndexOrThrow("postDataType");
        final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
        final int _cursorIndexOfChildPostIds = _cursor.getColumnIndexOrThrow("childPostIds");
        final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
        final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
        final EkoStandardPost _result;
        // `moveToFirst` returns false on an empty result, which sends control to the `else` branch
        // and returns null.
        if(_cursor.moveToFirst()) {
          _result = new EkoStandardPost();
          final String _tmpPostId;
          _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
          _result.setPostId(_tmpPostId);
          final String _tmpParentPostId;
          _tmpParentPostId = _cursor.getString(_cursorIndexOfParentPostId);
          _result.setParentPostId(_tmpParentPostId);
          final String _tmpPostedUserId;
          _tmpPostedUserId = _cursor.getString(_cursorIndexOfPostedUserId);
          _result.setPostedUserId(_tmpPostedUserId);
          final String _tmpSharedUserId;
          _tmpSharedUserId = _cursor.getString(_cursorIndexOfSharedUserId);
          _result.setSharedUserId(_tmpSharedUserId);
          final JsonObject _tmpMetadata;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfMetadata);
          _tmpMetadata = jsonObjectTypeConverter.stringToJsonObject(_tmp);
          _result.setMetadata(_tmpMetadata);
          final int _tmpSharedCount;
          _tmpSharedCount = _cursor.getInt(_cursorIndexOfSharedCount);
          _result.setSharedCount(_tmpSharedCount);
          final AmityReactionMap _tmpReactions;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfReactions);
          _tmpReactions = ekoReactionMapConverter.stringToStringIntMap(_tmp_1);
          _result.setReactions(_tmpReactions);
          final int _tmpReactionCount;
          _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
          _result.setReactionCount(_tmpReactionCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
          _result.setCommentCount(_tmpCommentCount);
          final int _tmpFlagCount;
          _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
          _result.setFlagCount(_tmpFlagCount);
          final DateTime _tmpEditedAt;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfEditedAt);
          _tmpEditedAt = dateTimeTypeConverter.stringToDateTime(_tmp_2);
          _result.setEditedAt(_tmpEditedAt);
          final boolean _tmpIsDeleted;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_3 != 0;
          _result.setDeleted(_tmpIsDeleted);
          final String _tmpTargetType;
          _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
          _result.setTargetType(_tmpTargetType);
          final String _tmpTargetId;
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
          _result.setTargetId(_tmpTargetId);
          final String _tmpPostDataType;
          _tmpPostDataType = _cursor.getString(_cursorIndexOfPostDataType);
          _result.setPostDataType(_tmpPostDataType);
          final JsonObject _tmpData;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfData);
          _tmpData = jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
          _result.setData(_tmpData);
          final List<String> _tmpChildPostIds;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfChildPostIds);
          _tmpChildPostIds = stringListConverter.stringToStringList(_tmp_5);
          _result.setChildPostIds(_tmpChildPostIds);
          final DateTime _tmpCreatedAt;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfCreatedAt);
          _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_6);
          _result.setCreatedAt(_tmpCreatedAt);
          final DateTime _tmpUpdatedAt;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfUpdatedAt);
          _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_7);
          _result.setUpdatedAt(_tmpUpdatedAt);
        } else {
          // A missing post or a missing flag row both end up here, so callers cannot tell the two
          // apart from the null.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Gives a stream of one post that re-reads the row whenever `standard_post` or `post_flag`
  // changes. The id is bound once, and every later re-query reuses that statement.
  @Override
  Flowable<EkoStandardPost> getPostImpl(String postIds) {
    final String _sql = "SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.postId IN (?) and standard_post.postId = post_flag.postId LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postIds);
    }
    // The table names tell Room which writes trigger a re-run of `call()`. For example,
    // `incrementCommentCount` or `updatePost` on this post causes a fresh read and a new value.
    return RxRoom.createFlowable(__db, new String[]{"standard_post","post_flag"}, new Callable<EkoStandardPost>() {
      @Override
      public EkoStandardPost call() throws Exception {
        // Each run opens its own transaction and cursor, so one query sees a single consistent
        // state of the joined rows.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("postId");
            final int _cursorIndexOfParentPostId = _cursor.getColumnIndexOrThrow("parentPostId");
            final int _cursorIndexOfPostedUserId = _cursor.getColumnIndexOrThrow("postedUserId");
            final int _cursorIndexOfSharedUserId = _cursor.getColumnIndexOrThrow("sharedUserId");
            final int _cursorIndexOfMetadata = _cursor.getColumnIndexOrThrow("metadata");
            final int _cursorIndexOfSharedCount = _cursor.getColumnIndexOrThrow("sharedCount");
            final int _cursorIndexOfReactions = _cursor.getColumnIndexOrThrow("reactions");
            final int _cursorIndexOfReactionCount = _cursor.getColumnIndexOrThrow("reactionCount");
            final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("commentCount");
            final int _cursorIndexOfFlagCount = _cursor.getColumnIndexOrThrow("flagCount");
            final int _cursorIndexOfEditedAt = _cursor.getColumnIndexOrThrow("editedAt");
            final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
            final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("targetType");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("targetId");
            final int _cursorIndexOfPostDataType = _cursor.getColumnIndexOrThrow("postDataType");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfChildPostIds = _cursor.getColumnIndexOrThrow("childPostIds");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final EkoStandardPost _result;
            if(_cursor.moveToFirst()) {
              _result = new EkoStandardPost();
              final String _tmpPostId;
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
              _result.setPostId(_tmpPostId);
              final String _tmpParentPostId;
              _tmpParentPostId = _cursor.getString(_cursorIndexOfParentPostId);
              _result.setParentPostId(_tmpParentPostId);
              final String _tmpPostedUserId;
              _tmpPostedUserId = _cursor.getString(_cursorIndexOfPostedUserId);
              _result.setPostedUserId(_tmpPostedUserId);
              final String _tmpSharedUserId;
              _tmpSharedUserId = _cursor.getString(_cursorIndexOfSharedUserId);
              _result.setSharedUserId(_tmpSharedUserId);
              final JsonObject _tmpMetadata;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfMetadata);
              _tmpMetadata = jsonObjectTypeConverter.stringToJsonObject(_tmp);
              _result.setMetadata(_tmpMetadata);
              final int _tmpSharedCount;
              _tmpSharedCount = _cursor.getInt(_cursorIndexOfSharedCount);
              _result.setSharedCount(_tmpSharedCount);
              final AmityReactionMap _tmpReactions;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfReactions);
              _tmpReactions = ekoReactionMapConverter.stringToStringIntMap(_tmp_1);
              _result.setReactions(_tmpReactions);
              final int _tmpReactionCount;
              _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
              _result.setReactionCount(_tmpReactionCount);
              final int _tmpCommentCount;
              _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
              _result.setCommentCount(_tmpCommentCount);
              final int _tmpFlagCount;
              _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
              _result.setFlagCount(_tmpFlagCount);
              final DateTime _tmpEditedAt;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfEditedAt);
              _tmpEditedAt = dateTimeTypeConverter.stringToDateTime(_tmp_2);
              _result.setEditedAt(_tmpEditedAt);
              final boolean _tmpIsDeleted;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_3 != 0;
              _result.setDeleted(_tmpIsDeleted);
              final String _tmpTargetType;
              _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
              _result.setTargetType(_tmpTargetType);
              final String _tmpTargetId;
              _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
              _result.setTargetId(_tmpTargetId);
              final String _tmpPostDataType;
              _tmpPostDataType = _cursor.getString(_cursorIndexOfPostDataType);
              _result.setPostDataType(_tmpPostDataType);
              final JsonObject _tmpData;
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfData);
              _tmpData = jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
              _result.setData(_tmpData);
              final List<String> _tmpChildPostIds;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfChildPostIds);
              _tmpChildPostIds = stringListConverter.stringToStringList(_tmp_5);
              _result.setChildPostIds(_tmpChildPostIds);
              final DateTime _tmpCreatedAt;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfCreatedAt);
              _tmpCreatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_6);
              _result.setCreatedAt(_tmpCreatedAt);
              final DateTime _tmpUpdatedAt;
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfUpdatedAt);
              _tmpUpdatedAt = dateTimeTypeConverter.stringToDateTime(_tmp_7);
              _result.setUpdatedAt(_tmpUpdatedAt);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement must outlive this run because later
            // re-queries bind nothing new and run it again.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Gives the shared statement back to Room's pool once the callable, and with it the
      // `Flowable`, is garbage-collected. That is the point where no further re-query can use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
