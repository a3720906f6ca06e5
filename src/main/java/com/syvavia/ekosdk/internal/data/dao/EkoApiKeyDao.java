package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvavia.ekosdk.internal.data.model.EkoApiKey;

import io.reactivex.rxjava3.core.Maybe;

@Dao
public abstract class EkoApiKeyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertImpl(EkoApiKey apiKey);

    @Query("UPDATE api_key set isActive = 0")
    abstract void deactivateAll();

    /**
     * The given key becomes the only active one.
     */
    public void setCurrentApiKey(String apiKey) {
        deactivateAll();
        insertImpl(new EkoApiKey(apiKey, true));
    }

    /**
     * Completes empty when no key was set up.
     */
    @Query("SELECT * from api_key where isActive = 1 LIMIT 1")
    public abstract Maybe<EkoApiKey> getCurrentApiKey();
}
