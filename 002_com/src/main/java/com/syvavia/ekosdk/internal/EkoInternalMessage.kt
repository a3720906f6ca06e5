/*
 * Stores a chat message as a Room row in the "message" table, keyed by messageId, which defaults
 * to a fresh ObjectId hex string. Indices cover channel, sync-state, channel-plus-time and
 * channel-plus-segment lookups. The channelSegment setter only ever raises the stored value.
 * Author, file and the caller's reactions are in-memory fields that Room skips. getRawData writes
 * messageId and the serialized file into the stored JSON, which changes what equals and hashCode
 * see afterwards.
 */
package com.syvavia.ekosdk.internal

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.EkoInternalUser
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.TaggedEkoObject
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject
import org.bson.types.ObjectId
import org.joda.time.DateTime
import kotlin.math.max

@Entity(
    tableName = "message",
    indices = [
        Index(value = ["channelId"]),
        Index(value = ["syncState"]),
        Index(value = ["channelId", "createdAt"]),
        Index(value = ["channelId", "channelSegment"])
    ]
)
internal class EkoInternalMessage : EkoObject(), TaggedEkoObject {

    @PrimaryKey
    var messageId: String = ObjectId.get().toHexString()
    var channelId: String = ""
    var userId: String = ""
    var parentId: String? = null
    /**
     * The setter keeps the larger of the old and new values. For example, with 5 stored, assigning
     * 3 leaves 5 and assigning 8 stores 8, so the segment never goes down.
     */
    var channelSegment: Int = 0
        set(channelSegment) {
            field = max(field, channelSegment)
        }
    var childrenNumber = 0
    var editedAt: DateTime? = null
    var isDeleted = false
    var readByCount = 0
    var flagCount = 0
    override var tags: AmityTags = AmityTags()
    var reactions: AmityReactionMap = AmityReactionMap()
    var reactionCount: Int = 0
    /**
     * Defaults to the custom data type's API key; getDataType turns this string back into the
     * enum.
     */
    var type: String = AmityMessage.DataType.CUSTOM.apiKey
    var data: JsonObject? = null
    var fileId: String? = null
    /**
     * Holds the state's name rather than the enum; it defaults to the synced state and is updated
     * through setState.
     */
    var syncState: String = AmityMessage.State.SYNCED.stateName

    /**
     * Room ignores this field and the next two, so they are never loaded from the database. Each
     * keeps its default until a caller assigns it.
     */
    @Ignore
    var user: EkoInternalUser? = null

    @Ignore
    var file: EkoFileEntity? = null

    @Ignore
    var myReactions: List<String> = listOf()

    override fun getId(): String {
        return messageId
    }

    fun getDataType(): AmityMessage.DataType {
        return AmityMessage.DataType.enumOf(type)
    }

    /**
     * This changes data in place: it adds "messageId" and, when a file is attached, the file as a
     * Gson JSON tree under "file". Repeated calls overwrite the same keys. It returns null when
     * data is null.
     */
    fun getRawData(): JsonObject? {
        data?.apply {
            addProperty("messageId", messageId)
            file?.let {
                add("file", EkoGson.get().toJsonTree(it))
            }
        }
        return data
    }

    fun setState(state: AmityMessage.State) {
        this.syncState = state.stateName
    }

    /**
     * Fields are compared only after super.equals returns true, and the cast follows that check.
     * The user, file and myReactions fields are not compared.
     */
    override fun equals(obj: Any?): Boolean {
        if (super.equals(obj)) {
            val that = obj as EkoInternalMessage
            return Objects.equal(this.messageId, that.messageId)
                    && Objects.equal(this.channelId, that.channelId)
                    && Objects.equal(this.userId, that.userId)
                    && Objects.equal(this.parentId, that.parentId)
                    && Objects.equal(this.fileId, that.fileId)
                    && Objects.equal(this.channelSegment, that.channelSegment)
                    && Objects.equal(this.childrenNumber, that.childrenNumber)
                    && Objects.equal(this.editedAt, that.editedAt)
                    && Objects.equal(this.isDeleted, that.isDeleted)
                    && Objects.equal(this.readByCount, that.readByCount)
                    && Objects.equal(this.flagCount, that.flagCount)
                    && Objects.equal(this.tags, that.tags)
                    && Objects.equal(this.reactions, that.reactions)
                    && Objects.equal(this.reactionCount, that.reactionCount)
                    && Objects.equal(this.type, that.type)
                    && Objects.equal(this.data, that.data)
                    && Objects.equal(this.syncState, that.syncState)
        }
        return false
    }

    /**
     * Mixes the superclass hash with the fields that equals compares, so equal messages always
     * hash alike.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(
            super.hashCode(),
            this.messageId,
            this.channelId,
            this.userId,
            this.parentId,
            this.fileId,
            this.channelSegment,
            this.childrenNumber,
            this.editedAt,
            this.isDeleted,
            this.readByCount,
            this.flagCount,
            this.tags,
            this.reactions,
            this.reactionCount,
            this.syncState,
            this.type,
            this.data
        )
    }

    /**
     * Appends this class's fields first, then lets the superclass add its own fields and build the
     * final string.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        toStringHelper
            .add("messageId", messageId)
            .add("channelId", channelId)
            .add("userId", userId)
            .add("parentId", parentId)
            .add("fileId", fileId)
            .add("channelSegment", channelSegment)
            .add("childrenNumber", childrenNumber)
            .add("editedAt", editedAt)
            .add("isDeleted", isDeleted)
            .add("readByCount", readByCount)
            .add("flagCount", flagCount)
            .add("tags", tags)
            .add("reactions", reactions)
            .add("reactionCount", reactionCount)
            .add("syncState", syncState)
            .add("type", type)
            .add("data", data)
        return super.internalToString(toStringHelper)
    }
}
