package com.syvavia.ekosdk.internal.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the api_key table. The key given at setup is the active one.
 */
@Entity(tableName = "api_key")
public class EkoApiKey {

    @PrimaryKey
    private String apiKey;
    private boolean isActive;

    public EkoApiKey(String apiKey, boolean isActive) {
        this.apiKey = apiKey;
        this.isActive = isActive;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isActive() {
        return isActive;
    }
}
