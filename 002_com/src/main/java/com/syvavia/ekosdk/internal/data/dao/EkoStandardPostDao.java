/*
 * Reads and updates cached posts in the standard_post table through Room, usually pairing each
 * post row with its post_flag row. The public collection methods set the target type to "user" or
 * "community" and return paging factories from the ascending or descending queries. Id lookups
 * return rows at once, while getPost streams changes as a Flowable. Deletion is mostly a soft
 * isDeleted flag that the collection queries can filter on.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Transaction;

import com.syvavia.ekosdk.internal.EkoStandardPost;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class EkoStandardPostDao extends EkoObjectDao<EkoStandardPost> {

    @Override
    @Delete
    public abstract void delete(EkoStandardPost ekoStandardPost);

    @Override
    @Query("DELETE from standard_post")
    public abstract void deleteAll();

    /**
     * Soft delete: the row stays and only isDeleted becomes 1, so paged queries given isDeleted
     * false drop it while id lookups still return it.
     */
    @Query("UPDATE standard_post set isDeleted = 1 where postId = :postId")
    public abstract void deletePostByPostId(String postId);

    /**
     * Counts change in place in SQL, and a postId with no row leaves the table unchanged.
     */
    @Query("UPDATE standard_post set commentCount = commentCount + 1 where postId = :postId")
    public abstract void incrementCommentCount(String postId);

    @Query("UPDATE standard_post set commentCount = commentCount - 1 where postId = :postId")
    public abstract void decrementCommentCount(String postId);

    /**
     * Assigns postId to itself, so no value changes, but a matched row is still an UPDATE of
     * standard_post, which makes Room rerun queries observing that table, such as getPost and the
     * paging factories.
     */
    @Query("UPDATE standard_post set postId = postId where postId = :postId")
    public abstract void updatePost(String postId);

    /**
     * The comma join with equal postIds works as an inner join, so a post without a post_flag row
     * never appears. A null isDeleted makes the CASE compare the column with itself, which keeps
     * deleted and live rows alike, while true or false keeps just that state. Only top-level posts
     * pass, since parentPostId must be null.
     */
    @Transaction
    @Query("SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.targetType= :targetType and standard_post.isDeleted = (case when :isDeleted is null then isDeleted else :isDeleted end) and standard_post.targetId = :targetId " +
            " and standard_post.postId = post_flag.postId and standard_post.parentPostId is null order by createdAt ASC")
    abstract DataSource.Factory<Integer, EkoStandardPost> getAllByTargetTypeAndTargetIdOrderByCreatedAtAscImpl(String targetType, String targetId, Boolean isDeleted);

    @Transaction
    @Query("SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.targetType= :targetType and standard_post.isDeleted = (case when :isDeleted is null then isDeleted else :isDeleted end) and standard_post.targetId = :targetId " +
            " and standard_post.postId = post_flag.postId and standard_post.parentPostId is null order by createdAt DESC")
    abstract DataSource.Factory<Integer, EkoStandardPost> getAllByTargetTypeAndTargetIdOrderByCreatedAtDescImpl(String targetType, String targetId, Boolean isDeleted);
    /**
     * Unlike the other lists, this one needs a matching global_post row instead of a post_flag
     * row, and it sorts by global_post's createdAt.
     */
    @Transaction
    @Query("SELECT standard_post.*, global_post.* from standard_post, global_post where standard_post.postId = global_post.postId order by global_post.createdAt ASC")
    abstract DataSource.Factory<Integer, EkoStandardPost> getGlobalPostCollectionImpl();

    public DataSource.Factory<Integer, EkoStandardPost> getUserPostCollectionOrderByCreatedAtAsc(String userId, Boolean isDeleted) {
        return this.getAllByTargetTypeAndTargetIdOrderByCreatedAtAscImpl("user", userId, isDeleted).map(post -> post);
    }

    public DataSource.Factory<Integer, EkoStandardPost> getUserPostCollectionOrderByCreatedAtDesc(String userId, Boolean isDeleted) {
        return this.getAllByTargetTypeAndTargetIdOrderByCreatedAtDescImpl("user", userId, isDeleted).map(post -> post);
    }

    public DataSource.Factory<Integer, EkoStandardPost> getCommunityPostCollectionOrderByCreatedAtDesc(String communityId, Boolean isDeleted) {
        return this.getAllByTargetTypeAndTargetIdOrderByCreatedAtDescImpl("community", communityId, isDeleted).map(post -> post);
    }

    public DataSource.Factory<Integer, EkoStandardPost> getCommunityPostCollectionOrderByCreatedAtAsc(String communityId, Boolean isDeleted) {
        return this.getAllByTargetTypeAndTargetIdOrderByCreatedAtAscImpl("community", communityId, isDeleted).map(post -> post);
    }

    public DataSource.Factory<Integer, EkoStandardPost> getGlobalPostCollection() {
        return this.getGlobalPostCollectionImpl();
    }

    /**
     * Each matching post comes back once even if its id repeats in postIds, and ids lacking either
     * row are simply absent.
     */
    @Transaction
    @Query("SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.postId IN (:postIds) and standard_post.postId = post_flag.postId")
    abstract List<EkoStandardPost> getByIdsNowImpl(List<String> postIds);

    @Override
    public List<EkoStandardPost> getByIdsNow(List<String> postIds) {
        return getByIdsNowImpl(postIds);
    }

    /**
     * The IN list holds a single id, so this acts as an equality test, and Room returns null when
     * no row matches.
     */
    @Transaction
    @Query("SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.postId IN (:postIds) and standard_post.postId = post_flag.postId LIMIT 1")
    abstract EkoStandardPost getByIdNowImpl(String postIds);

    @Override
    public EkoStandardPost getByIdNow(String postId) {
        return getByIdNowImpl(postId);
    }

    @Query("UPDATE standard_post SET isDeleted = :isDeleted WHERE postId = :postId ")
    abstract void updateDeletedImpl(String postId, boolean isDeleted);

    public void updateDeleted(String postId, boolean isDeleted) {
        updateDeletedImpl(postId, isDeleted);
    }

    /**
     * While the row is missing, nothing is emitted, and Room emits again after writes to either
     * joined table.
     */
    @Transaction
    @Query("SELECT standard_post.*, post_flag.postId as flag_postId, post_flag.flag as flag_flag, post_flag.localFlag as flag_localFlag from standard_post, post_flag where standard_post.postId IN (:postIds) and standard_post.postId = post_flag.postId LIMIT 1")
    abstract Flowable<EkoStandardPost> getPostImpl(String postIds);

    public Flowable<EkoStandardPost> getPost(String postId) {
        return getPostImpl(postId);
    }
}
