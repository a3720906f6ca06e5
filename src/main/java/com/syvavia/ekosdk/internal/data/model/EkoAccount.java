/*
 * Holds one stored login as a Room entity keyed by userId. It keeps the user's display name,
 * access token, device id, login method, user type, token issue and expiry times, and whether it
 * is the active account. The class has no constructor and private fields, so Room builds rows with
 * the default constructor and reaches every field through its getter and setter pair. A field
 * added without both accessors is not mapped.
 */
package com.syvavia.ekosdk.internal.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.joda.time.DateTime;

/**
 * Room entity for the account table: one row per user that has logged in on this device. The
 * active row is the current session.
 */
@Entity(tableName = "account")
public class EkoAccount {

    /**
     * userId is the primary key, so an account stored for a user who already has a row conflicts
     * with that row. Whether it is replaced or refused depends on the insert that writes it.
     */
    @PrimaryKey
    private String userId;
    private String displayName;
    private String accessToken;
    private String deviceId;
    private boolean isActive;
    private String loginMethod;
    private String userType;
    /**
     * DateTime is not a SQLite type, so these two fields are stored only through a type converter
     * registered with the database.
     */
    private DateTime issuedAt;
    private DateTime expiresAt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public DateTime getIssuedAt() {
        return issuedAt;
    }

    public void setIssuedAt(DateTime issuedAt) {
        this.issuedAt = issuedAt;
    }

    public DateTime getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(DateTime expiresAt) {
        this.expiresAt = expiresAt;
    }
}
