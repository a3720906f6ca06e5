package com.syvavia.ekosdk.internal.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the user_flag table, one row per stored user (EkoUserDao reads only users that
 * have one). flag is 1 when the server confirmed that the current user flagged this user, 0 when
 * it confirmed an unflag; localFlag is what this device last asked for, set when the call is sent.
 */
@Entity(tableName = "user_flag")
public class EkoUserFlag {

    @PrimaryKey
    private String userId = "";
    private int flag;
    private int localFlag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }
}
