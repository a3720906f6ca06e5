package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvavia.ekosdk.internal.ChannelUnreadEntity;

import java.util.List;

@Dao
public abstract class ChannelUnreadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<ChannelUnreadEntity> channelUnreads);

    @Query("SELECT * from channel_unread where channelId = :channelId LIMIT 1")
    public abstract ChannelUnreadEntity getByIdNow(String channelId);
}
