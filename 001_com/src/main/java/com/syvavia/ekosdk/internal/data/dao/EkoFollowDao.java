/*
 * Room data access for the user_follow table, whose rows link a source user to a target user with
 * a status and an update time. The SQL sits on abstract members that Room generates. The public
 * wrappers forward to them, and the two latest-relation wrappers add the current time as an
 * argument. Reads return rows directly or as Flowable and Single streams. Writes change statuses,
 * delete rows or rewrite user ids.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.joda.time.DateTime;

@Dao
public abstract class EkoFollowDao extends EkoObjectDao<EkoUserFollowStatusEntity> implements
    AmityPagingDao<EkoUserFollowStatusEntity> {

  @Query("SELECT * from user_follow where id IN (:ids)")
  abstract List<EkoUserFollowStatusEntity> getByIdsNowImpl(List<String> ids);

  @Override
  public List<EkoUserFollowStatusEntity> getByIdsNow(List<String> ids) {
    return getByIdsNowImpl(ids);
  }

  @Query("SELECT * from user_follow where id = :id LIMIT 1")
  abstract EkoUserFollowStatusEntity getByIdNowImpl(String id);

  @Override
  public EkoUserFollowStatusEntity getByIdNow(String id) {
    return getByIdNowImpl(id);
  }

  @Override
  @Query("DELETE from user_follow")
  public abstract void deleteAll();

  /**
   * Changes the status of every row whose source is the given user, whatever its target.
   */
  @Query("UPDATE user_follow set status = :status where sourceUserId = :userId")
  public abstract void updateFollower(String status, String userId);

  @Query("UPDATE user_follow set status = :status where targetUserId = :userId")
  public abstract void updateFollowing(String status, String userId);

  /**
   * Removes only the single relation between the given pair; the reverse direction stays.
   */
  @Query("DELETE from user_follow where sourceUserId = :sourceUserId and targetUserId = :targetUserId")
  public abstract void deleteBySourceAndTarget(String sourceUserId, String targetUserId);

  @Query("SELECT * from user_follow where sourceUserId = :sourceUserId and targetUserId = :targetUserId LIMIT 1")
  abstract Flowable<EkoUserFollowStatusEntity> getUserFollowByIdImpl(String sourceUserId,
      String targetUserId);

  public Flowable<EkoUserFollowStatusEntity> getUserFollowById(String sourceUserId,
      String targetUserId) {
    return getUserFollowByIdImpl(sourceUserId, targetUserId);
  }

  /**
   * Ordering by updatedAt descending with LIMIT 1 yields only the newest matching relation, not
   * all of them.
   */
  @Query("SELECT * from user_follow where user_follow.sourceUserId = :userId and user_follow.status in (:statuses) and user_follow.updatedAt > :now order by user_follow.updatedAt  desc limit 1")
  abstract Flowable<EkoUserFollowStatusEntity> getLatestFollowingImpl(String userId,
      List<String> statuses, DateTime now);

  public Flowable<EkoUserFollowStatusEntity> getLatestFollowing(String userId,
      List<String> statuses) {
    // The instant is captured once, so only rows updated after this call match, and later
    // emissions still compare against this same instant.
    DateTime now = DateTime.now();
    return getLatestFollowingImpl(userId, statuses, now);
  }

  @Query("SELECT * from user_follow where user_follow.targetUserId = :userId and user_follow.status in (:statuses) and user_follow.updatedAt > :now order by user_follow.updatedAt  desc limit 1")
  abstract Flowable<EkoUserFollowStatusEntity> getLatestFollowerImpl(String userId,
      List<String> statuses, DateTime now);

  public Flowable<EkoUserFollowStatusEntity> getLatestFollower(String userId, List<String> statuses) {
    DateTime now = DateTime.now();
    return getLatestFollowerImpl(userId, statuses, now);
  }

  /**
   * Both updates run in one transaction. Each writes the id back into the column it matched, so
   * the values stay the same, but every row involving the user is touched on either side.
   */
  @Transaction
  public void updateUser(String userId) {
    updateSourceUserImpl(userId);
    updateTargetUserImpl(userId);
  }

  @Query("UPDATE user_follow set sourceUserId = :userId where sourceUserId = :userId")
  abstract void updateSourceUserImpl(String userId);

  @Query("UPDATE user_follow set targetUserId = :userId where targetUserId = :userId")
  abstract void updateTargetUserImpl(String userId);

  /**
   * Keeps only blocked rows whose target is a non-deleted user in the user table, at most 100 of
   * them, emitted once.
   */
  @Query("SELECT * FROM user_follow WHERE user_follow.sourceUserId = :userId AND user_follow.status = 'blocked' AND user_follow.targetUserId IN (SELECT userId FROM user WHERE isDeleted = 0) LIMIT 100")
  public abstract Single<List<EkoUserFollowStatusEntity>> getBlockedUsers(String userId);


}
