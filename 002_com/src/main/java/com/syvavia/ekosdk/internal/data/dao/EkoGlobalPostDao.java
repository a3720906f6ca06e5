package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.syvavia.ekosdk.internal.data.model.GlobalPostEntity;

import org.joda.time.DateTime;

@Dao
public abstract class EkoGlobalPostDao extends EkoObjectDao<GlobalPostEntity> {

    @Override
    @Query("DELETE from global_post")
    public abstract void deleteAll();

    @Query("SELECT * from global_post where postId = :postId LIMIT 1")
    abstract GlobalPostEntity getByIdNowImpl(String postId);

    @Override
    public GlobalPostEntity getByIdNow(String postId) {
        return getByIdNowImpl(postId);
    }

    /**
     * Reuses the earliest row's timestamps for the new postId, so the created post sorts level
     * with the current first row. With no rows yet, the post is stamped with the current time.
     */
    public void insertCreatedPost(String postId) {
        GlobalPostEntity entity = getFirstGlobalPostRanking();
        if (entity == null) {
            entity = new GlobalPostEntity();
            entity.setCreatedAt(DateTime.now());
            entity.setUpdatedAt(entity.getCreatedAt());
        }
        entity.setPostId(postId);
        insert(entity);
    }

    @Query("DELETE from global_post where postId = :postId")
    abstract void deleteByPostIdImpl(String postId);

    public void deleteByPostId(String postId) {
        deleteByPostIdImpl(postId);
    }

    @Query("SELECT * from global_post order by createdAt ASC LIMIT 1")
    public abstract GlobalPostEntity getFirstGlobalPostRanking();

    /**
     * Writes postId back onto itself. No stored value changes; matching rows are only touched.
     */
    @Query("UPDATE global_post set postId = postId where postId = :postId")
    public abstract void updatePost(String postId);
}
