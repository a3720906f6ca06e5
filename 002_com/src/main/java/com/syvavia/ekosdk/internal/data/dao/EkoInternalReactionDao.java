/*
 * Declares Room queries and deletes over the reaction table, keyed by referenceId and
 * referenceType and optionally narrowed by reactionName, userId or a reactionId range. Results
 * come as a paging DataSource.Factory, a Maybe, a Flowable or a plain list, depending on how the
 * caller consumes them. Public wrappers forward to abstract Impl queries, and the "my" variants
 * fill userId from AmityCoreClient.INSTANCE.getUserId() at the moment the wrapper is called.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.syvavia.ekosdk.internal.data.model.EkoInternalReaction;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public abstract class EkoInternalReactionDao extends EkoObjectDao<EkoInternalReaction> {

    @Override
    @Delete
    public abstract void delete(EkoInternalReaction ekoInternalReaction);

    /**
     * The Impl parameters come in a different order from the SQL conditions; Room binds them by
     * name, so the order does not matter.
     */
    @Query("DELETE from reaction where referenceId = :referenceId and userId = :userId and reactionName = :reactionName and referenceType = :referenceType")
    abstract void deleteByPrimaryKeyImpl(String referenceId, String referenceType, String userId, String reactionName);

    public void deleteByPrimaryKey(String referenceId, String referenceType, String userId, String reactionName) {
        deleteByPrimaryKeyImpl(referenceId, referenceType, userId, reactionName);
    }

    /**
     * Removes every reaction one user left on one reference, whatever its reactionName.
     */
    @Query("DELETE from reaction where referenceId = :referenceId and userId = :userId and referenceType = :referenceType")
    abstract void deleteByReferenceIdAndUserIdImpl(String referenceId, String referenceType, String userId);

    public void deleteByReferenceIdAndUserId(String referenceId, String referenceType, String userId) {
        deleteByReferenceIdAndUserIdImpl(referenceId, referenceType, userId);
    }

    /**
     * Results come newest first; the factory builds paged sources over this query for a paging
     * list.
     */
    @Query("SELECT * from reaction where reaction.referenceId = :referenceId and reaction.referenceType = :referenceType order by reaction.createdAt DESC")
    abstract DataSource.Factory<Integer, EkoInternalReaction> getAllByReferenceIdImpl(String referenceId, String referenceType);

    public DataSource.Factory<Integer, EkoInternalReaction> getAllByReferenceId(String referenceId, String referenceType) {
        return getAllByReferenceIdImpl(referenceId, referenceType);
    }


    @Query("SELECT * from reaction where reaction.referenceId = :referenceId and reaction.reactionName = :reactionName and reaction.referenceType = :referenceType order by reaction.createdAt DESC")
    abstract DataSource.Factory<Integer, EkoInternalReaction> getAllByReferenceIdAndReactionNameImpl(String referenceId, String referenceType, String reactionName);

    public DataSource.Factory<Integer, EkoInternalReaction> getAllByReferenceIdAndReactionName(String referenceId, String referenceType , String reactionName) {
        return getAllByReferenceIdAndReactionNameImpl(referenceId, referenceType, reactionName);
    }

    /**
     * The Maybe completes without a value when the current user has no reaction of that name on
     * the reference.
     */
    @Query("SELECT * from reaction where reaction.referenceId = :referenceId and reaction.reactionName = :reactionName and reaction.userId = :userId and reaction.referenceType = :referenceType LIMIT 1")
    abstract Maybe<EkoInternalReaction> getMyReactionByReferenceIdAndReactionNameImpl(String referenceId, String referenceType, String reactionName, String userId);

    public Maybe<EkoInternalReaction> getMyReactionByReferenceIdAndReactionName(String referenceId, String referenceType, String reactionName) {
        // The user id is read when this wrapper runs, not when the Maybe is subscribed.
        return getMyReactionByReferenceIdAndReactionNameImpl(referenceId, referenceType, reactionName, AmityCoreClient.INSTANCE.getUserId());
    }

    /**
     * Has no ORDER BY, so list order is not fixed; the Flowable emits a fresh list when the
     * reaction table changes.
     */
    @Query("SELECT * from reaction where reaction.referenceType = :referenceType and reaction.referenceId = :referenceId and reaction.userId = :userId")
    abstract Flowable<List<EkoInternalReaction>> getAllMyReactionsByReferenceTypeAndReferenceIdImpl(String referenceType, String referenceId, String userId);

    public Flowable<List<EkoInternalReaction>> getAllMyReactionsByReferenceTypeAndReferenceId(String referenceType, String referenceId) {
        return getAllMyReactionsByReferenceTypeAndReferenceIdImpl(referenceType, referenceId, AmityCoreClient.INSTANCE.getUserId());
    }

    /**
     * Same query as the Flowable version, run synchronously on the calling thread.
     */
    @Query("SELECT * from reaction where reaction.referenceType = :referenceType and reaction.referenceId = :referenceId and reaction.userId = :userId")
    abstract List<EkoInternalReaction> getAllMyReactionsByReferenceTypeAndReferenceIdNowImpl(String referenceType, String referenceId, String userId);

    public List<EkoInternalReaction> getAllMyReactionsByReferenceTypeAndReferenceIdNow(String referenceType, String referenceId) {
        return getAllMyReactionsByReferenceTypeAndReferenceIdNowImpl(referenceType, referenceId, AmityCoreClient.INSTANCE.getUserId());
    }

    @Query("SELECT * from reaction where reaction.referenceId = :referenceId and reaction.referenceType = :referenceType order by reaction.createdAt DESC")
    public abstract List<EkoInternalReaction> getAllByReferenceTypeAndReferenceId(String referenceId, String referenceType);

    /**
     * Includes the given reactionId itself (>=) and filters on no reference, so it spans reactions
     * of every reference.
     */
    @Query("SELECT * from reaction where reaction.reactionId >= :reactionId order by reaction.createdAt DESC")
    public abstract List<EkoInternalReaction> getAllAfterReactionId(String reactionId);

    /**
     * Strictly below the given id, so that id is excluded.
     */
    @Query("SELECT * from reaction where reaction.reactionId < :reactionId order by reaction.createdAt DESC")
    public abstract List<EkoInternalReaction> getAllBeforeReactionId(String reactionId);

    /**
     * BETWEEN includes both ends, and the != condition drops the upper end. For example, with ids
     * a, b, c, from a till c returns b then a, ordered by createdAt.
     */
    @Query("SELECT * from reaction where reaction.reactionId BETWEEN :fromReactionId and :tillReactionId and reaction.reactionId != :tillReactionId order by reaction.createdAt DESC")
    public abstract List<EkoInternalReaction> getAllBetweenReactionId(String fromReactionId, String tillReactionId);

    /**
     * Clears all reactions of one reference, for every user and reaction name.
     */
    @Query("DELETE from reaction where referenceId = :referenceId and referenceType = :referenceType")
    abstract void deleteByReferenceIdImpl(String referenceId, String referenceType);

    public void deleteByReferenceId(String referenceId, String referenceType) {
        deleteByReferenceIdImpl(referenceId, referenceType);
    }

    @Override
    @Query("DELETE from reaction")
    public abstract void deleteAll();
}
