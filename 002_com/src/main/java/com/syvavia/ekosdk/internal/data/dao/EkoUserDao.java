/*
 * Queries cached users in Room, always joining each user row to its user_flag row so that flag
 * data arrives with the user. Listing and prefix search build their SQL at run time with a
 * caller-chosen sort and return paging factories. Lookups by id return a Flowable, a single row or
 * a list.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption;
import com.syvavia.ekosdk.EkoInternalUser;
import com.syvavia.ekosdk.internal.data.model.EkoUserFlag;

import io.reactivex.Flowable;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Dao
public abstract class EkoUserDao extends EkoObjectDao<EkoInternalUser> {

    /**
     * Room cannot check a raw query, so observedEntities names the user and user_flag tables whose
     * writes invalidate the paging source.
     */
    @RawQuery(observedEntities = {EkoInternalUser.class, EkoUserFlag.class})
    abstract DataSource.Factory<Integer, EkoInternalUser> getAllImpl(SupportSQLiteQuery query);

    public DataSource.Factory<Integer, EkoInternalUser> getAll(AmityUserSortOption sortBy) {
        // The sort column and order are joined by a space, so column c with order o ends the SQL
        // as "order by c o". This text is pasted into the query, not bound as a parameter.
        String sortByColumn = sortBy.getSortingColumn() + " " + sortBy.getSortingOrder();
        String query = "SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId = user_flag.userId order by " + sortByColumn;
        return getAllImpl(new SimpleSQLiteQuery(query));
    }

    @RawQuery(observedEntities = {EkoInternalUser.class, EkoUserFlag.class})
    abstract DataSource.Factory<Integer, EkoInternalUser> searchAllImpl(SupportSQLiteQuery query);

    public DataSource.Factory<Integer, EkoInternalUser> searchAll(String keyword, AmityUserSortOption sortBy) {
        // A null or empty keyword skips filtering and falls back to the full sorted list.
        if (StringUtils.isNotEmpty(keyword)) {
            String sortByColumn = sortBy.getSortingColumn() + " " + sortBy.getSortingOrder();
            // The keyword is bound to the ? and gets % appended, which gives a case-insensitive
            // prefix match: "ann" matches "Anna" and "ANNE" but not "Joanna".
            String searchAllQuery = "SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId = user_flag.userId and user.displayName like ? || '%' COLLATE NOCASE order by " + sortByColumn;
            return searchAllImpl(new SimpleSQLiteQuery(searchAllQuery, new Object[]{keyword}));
        }
        return getAll(sortBy);
    }

    /**
     * The Flowable emits again after changes to either table. A user that has no user_flag row is
     * never emitted.
     */
    @Query("SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId = :userId and user.userId = user_flag.userId LIMIT 1")
    abstract Flowable<EkoInternalUser> getByIdImpl(String userId);

    public Flowable<EkoInternalUser> getById(String userId) {
        return getByIdImpl(userId);
    }

    @Query("SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId = :userId and user.userId = user_flag.userId LIMIT 1")
    abstract EkoInternalUser getByIdNowImpl(String userId);

    @Override
    public EkoInternalUser getByIdNow(String userId) {
        return getByIdNowImpl(userId);
    }

    /**
     * Each matching user appears once even if its id repeats in userIds, and with no ORDER BY the
     * results need not follow the order of the list.
     */
    @Query("SELECT user.*, user_flag.userId as flag_userId, user_flag.flag as flag_flag, user_flag.localFlag as flag_localFlag from user, user_flag where user.userId IN (:userIds) and user.userId = user_flag.userId")
    abstract List<EkoInternalUser> getByIdsNowImpl(List<String> userIds);

    @Override
    public List<EkoInternalUser> getByIdsNow(List<String> ids) {
        return getByIdsNowImpl(ids);
    }

    @Override
    @Query("DELETE from user")
    public abstract void deleteAll();
}
