/*
 * Stores the follow status between a source user and a target user as a Room entity keyed by the
 * pair's id. It compares, hashes and prints itself by value. equals and hashCode cover the same
 * six values: the four fields plus the created and updated times read through EkoObject's getters.
 * So any two equal objects also hash alike. The toString helper receives these four fields before
 * the base class adds its own.
 */
package com.syvavia.ekosdk.internal.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.syvavia.ekosdk.EkoObject;

/**
 * Room entity for the user_follow table: the follow status of sourceUserId towards targetUserId
 * as the server last gave it (none, pending, accepted or blocked). The id is the server's id of
 * the pair.
 */
@Entity(tableName = "user_follow")
public class EkoUserFollowStatusEntity extends EkoObject {

    @PrimaryKey
    private String id = "";
    private String sourceUserId;
    private String targetUserId;
    private String status;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Comparing exact classes instead of using instanceof keeps equality symmetric. An
        // instance of a subclass is never equal to an instance of this class.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        EkoUserFollowStatusEntity that = (EkoUserFollowStatusEntity) other;
        // Objects.equal counts two nulls as equal, so entities with unset fields can still match.
        // A change in status or updatedAt alone makes two otherwise identical entities differ.
        return Objects.equal(id, that.id)
                && Objects.equal(sourceUserId, that.sourceUserId)
                && Objects.equal(targetUserId, that.targetUserId)
                && Objects.equal(status, that.status)
                && Objects.equal(getCreatedAt(), that.getCreatedAt())
                && Objects.equal(getUpdatedAt(), that.getUpdatedAt());
    }

    @Override
    public int hashCode() {
        // The hash must use exactly the values equals compares. Dropping one from either method
        // lets equal objects hash apart in sets and maps.
        return Objects.hashCode(id, sourceUserId, targetUserId, status, getCreatedAt(), getUpdatedAt());
    }

    @Override
    public String internalToString(MoreObjects.ToStringHelper toStringHelper) {
        toStringHelper
                .add("id", id)
                .add("sourceUserId", sourceUserId)
                .add("targetUserId", targetUserId)
                .add("status", status);
        // The four fields are added to the helper first, and the result is whatever the base call
        // returns with them in place.
        return super.internalToString(toStringHelper);
    }
}
