package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvavia.ekosdk.internal.ChannelReadReceiptEntity;

import java.util.List;

@Dao
public abstract class ChannelReadReceiptDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<ChannelReadReceiptEntity> readReceipts);

    @Query("SELECT * from channel_read_receipt where channelId = :channelId LIMIT 1")
    public abstract ChannelReadReceiptEntity getByIdNow(String channelId);

    /**
     * The receipts that were read further than the server has acknowledged.
     */
    @Query("SELECT * from channel_read_receipt where latestSegment > latestSyncSegment")
    public abstract List<ChannelReadReceiptEntity> getUnsyncNow();

    /**
     * Raises latestSegment to segment; a lower segment leaves the row as it is.
     */
    @Query("UPDATE channel_read_receipt set latestSegment = :segment where channelId = :channelId and latestSegment < :segment")
    public abstract void updateLatestSegment(String channelId, int segment);

    /**
     * Raises latestSyncSegment to segment; a lower segment leaves the row as it is.
     */
    @Query("UPDATE channel_read_receipt set latestSyncSegment = :segment where channelId = :channelId and latestSyncSegment < :segment")
    public abstract void updateLatestSyncSegment(String channelId, int segment);
}
