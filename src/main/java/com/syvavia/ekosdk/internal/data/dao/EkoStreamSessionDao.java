/*
 * Declares the Room DAO that writes stream sessions. Its only call inserts a whole list, which the
 * implementation runs as one transaction, so a batch is stored whole or not at all.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.elvivik.socialcloud.sdk.entity.video.stream.EkoStreamSessionEntity;

import java.util.List;

@Dao
public abstract class EkoStreamSessionDao {

    /**
     * A session already stored is replaced, sync state included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<EkoStreamSessionEntity> sessions);
}
