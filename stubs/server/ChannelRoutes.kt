/*
 * Stand-in server: channels, their members (roles, bans, mutes) and the messages stored in each
 * channel. A channel's id is also the id of its one sub-channel, so a message sent to sub-channel
 * X is stored in channel X. Members with the role "channel-moderator" moderate: the creator of a
 * channel is one.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.bson.types.ObjectId
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class ChannelRoutes(server: StandInServer) : RouteModule(server) {

    val channels = ConcurrentHashMap<String, ChannelRecord>()
    /** message id -> message, of every channel */
    val messages = ConcurrentHashMap<String, MessageRecord>()

    private val sequence = AtomicLong()

    override fun register() {
        server.route("POST", "api/v3/channels") { createChannel(it) }
        server.route("GET", "api/v3/channels/:channelId/users") { queryMembers(it) }
        server.route("POST", "api/v3/channels/:channelId/users") { req ->
            val channel = channel(req)
            synchronized(channel) {
                requireMember(channel, req.userId)
                // A banned user stays banned and is not added.
                val changed = userIds(req).filter { channel.members[it]?.membership != BANNED }.map { userId ->
                    server.userOrCreate(userId)
                    join(channel, userId)
                }
                answer(channel, changed)
            }
        }
        server.route("DELETE", "api/v3/channels/:channelId/users") { req ->
            val channel = channel(req)
            synchronized(channel) {
                val userIds = userIds(req)
                // A member may leave; removing others is for moderators.
                if (userIds != listOf(req.userId)) requireModerator(channel, req.userId) else requireMember(channel, req.userId)
                val changed = userIds.mapNotNull { channel.members[it] }.filter { it.membership == MEMBER }.map {
                    it.membership = NONE
                    it.roles.clear()
                    it.touch()
                }
                answer(channel, changed)
            }
        }
        server.route("PUT", "api/v3/channels/:channelId/users/roles") { req ->
            changeRole(req) { member, role -> member.roles.add(role) }
        }
        server.route("DELETE", "api/v3/channels/:channelId/users/roles") { req ->
            changeRole(req) { member, role -> member.roles.remove(role) }
        }
        server.route("PUT", "api/v3/channels/:channelId/users/ban") { req ->
            val channel = channel(req)
            synchronized(channel) {
                requireModerator(channel, req.userId)
                val userIds = userIds(req)
                if (req.userId in userIds) throw ApiError(400, ApiError.BAD_REQUEST, "a moderator cannot ban itself")
                val changed = userIds.map { userId ->
                    server.userOrCreate(userId)
                    channel.members.getOrPut(userId) { MemberRecord(channel.channelId, userId, sequence.incrementAndGet()) }.apply {
                        membership = BANNED
                        roles.clear()
                        touch()
                    }
                }
                answer(channel, changed)
            }
        }
        server.route("PUT", "api/v3/channels/:channelId/users/unban") { req ->
            val channel = channel(req)
            synchronized(channel) {
                requireModerator(channel, req.userId)
                // An unbanned user is no member until added again.
                val changed = userIds(req).mapNotNull { channel.members[it] }.filter { it.membership == BANNED }.map {
                    it.membership = NONE
                    it.touch()
                }
                answer(channel, changed)
            }
        }
        server.route("PUT", "api/v3/channels/:channelId/mute") { req ->
            val channel = channel(req)
            synchronized(channel) {
                requireModerator(channel, req.userId)
                channel.muteUntil = muteUntil(req)
                channel.updatedAt = server.now()
                JsonObject().apply { addProperty("success", true) }
            }
        }
        server.route("PUT", "api/v3/channels/:channelId/users/mute") { req ->
            val channel = channel(req)
            synchronized(channel) {
                requireModerator(channel, req.userId)
                val until = muteUntil(req)
                val members = userIds(req).map { target(channel, it) }
                members.forEach {
                    it.muteUntil = until
                    it.touch()
                }
                JsonObject().apply { addProperty("success", true) }
            }
        }
        server.route("POST", "api/v3/messages") { sendMessage(it) }
    }

    private fun createChannel(req: Request): JsonObject {
        val creatorId = req.userId
        val type = req.string("type")
        if (type !in TYPES) throw ApiError(400, ApiError.BAD_REQUEST, "unknown channel type $type")
        val userIds = req.strings("userIds").distinct()
        if (type == "conversation" && userIds.none { it != creatorId }) {
            throw ApiError(400, ApiError.BAD_REQUEST, "a conversation needs another user")
        }
        val channel = ChannelRecord(ObjectId.get().toHexString(), type!!, sequence.incrementAndGet(), server.now())
        channel.displayName = req.string("displayName")
        channel.avatarFileId = req.string("avatarFileId")
        channel.metadata = req.json.get("metadata")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        channel.tags = req.strings("tags")
        synchronized(channel) {
            join(channel, creatorId).roles.add(MODERATOR)
            userIds.filter { it != creatorId }.forEach {
                server.userOrCreate(it)
                join(channel, it)
            }
            channels[channel.channelId] = channel
            return channel.toJson()
        }
    }

    private fun queryMembers(req: Request): JsonObject {
        val channel = channel(req)
        synchronized(channel) {
            // A conversation is private to its members; other channels can be looked into.
            if (channel.type == "conversation") requireMember(channel, req.userId)
            val keyword = req.queryValue("keyword")?.takeIf { it.isNotEmpty() }
            val roles = req.queryValues("roles")
            val memberships = req.queryValues("memberships").ifEmpty { listOf(MEMBER, BANNED) }
            val sorted = when (val sortBy = req.queryValue("sortBy") ?: "firstCreated") {
                "firstCreated" -> channel.members.values.sortedBy { it.joinOrder }
                "lastCreated" -> channel.members.values.sortedByDescending { it.joinOrder }
                else -> throw ApiError(400, ApiError.BAD_REQUEST, "unknown sortBy $sortBy")
            }
            val found = sorted.filter { member ->
                member.membership in memberships &&
                    (roles.isEmpty() || member.roles.any { it in roles }) &&
                    (keyword == null || member.userId.contains(keyword, ignoreCase = true) ||
                        server.users[member.userId]?.displayName?.contains(keyword, ignoreCase = true) == true)
            }
            val (items, next) = page(found, req.queryInt("limit"), req.queryValue("token"))
            return answer(channel, items).apply { add("paging", paging(next)) }
        }
    }

    private fun changeRole(req: Request, change: (MemberRecord, String) -> Unit): JsonObject {
        val channel = channel(req)
        synchronized(channel) {
            requireModerator(channel, req.userId)
            val role = req.string("role")?.takeIf { it.isNotBlank() }
                ?: throw ApiError(400, ApiError.BAD_REQUEST, "role is required")
            val members = userIds(req).map { target(channel, it) }
            members.forEach {
                change(it, role)
                it.touch()
            }
            return answer(channel, members)
        }
    }

    private fun sendMessage(req: Request): JsonObject {
        val userId = req.userId
        val subChannelId = req.string("subChannelId") ?: throw ApiError(400, ApiError.BAD_REQUEST, "subChannelId is required")
        val channel = channels[subChannelId] ?: throw ApiError(404, ApiError.NOT_FOUND, "no channel $subChannelId")
        val dataType = req.string("dataType")
        if (dataType !in DATA_TYPES) throw ApiError(400, ApiError.BAD_REQUEST, "unknown dataType $dataType")
        val fileId = req.string("fileId")
        if (dataType in FILE_TYPES && fileId.isNullOrBlank()) {
            throw ApiError(400, ApiError.BAD_REQUEST, "a $dataType message needs a fileId")
        }
        val message = synchronized(channel) {
            val member = requireMember(channel, userId)
            val now = DateTime.now(DateTimeZone.UTC)
            if (MODERATOR !in member.roles && channel.muteUntil?.isAfter(now) == true) {
                throw ApiError(403, ApiError.FORBIDDEN, "the channel is muted")
            }
            if (member.muteUntil?.isAfter(now) == true) throw ApiError(403, ApiError.FORBIDDEN, "the user is muted in this channel")
            val parentId = req.string("parentId")
            if (parentId != null && messages[parentId]?.channelId != channel.channelId) {
                throw ApiError(404, ApiError.NOT_FOUND, "no message $parentId in this channel")
            }
            val message = MessageRecord(
                messageId = ObjectId.get().toHexString(),
                channelId = channel.channelId,
                userId = userId,
                parentId = parentId,
                segment = channel.messages.size + 1,
                dataType = dataType!!,
                data = req.json.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject(),
                fileId = fileId,
                tags = req.strings("tags"),
                createdAt = server.now()
            )
            channel.messages.add(message)
            messages[message.messageId] = message
            channel.lastActivity = message.createdAt
            member.lastActivity = message.createdAt
            message
        }
        // The sender has its own message: read and received up to it.
        server.module(MarkerRoutes::class.java).markRead(channel.channelId, userId, message.segment)
        return message.toJson()
    }

    private fun channel(req: Request): ChannelRecord {
        req.userId
        val channelId = req.path("channelId")
        return channels[channelId] ?: throw ApiError(404, ApiError.NOT_FOUND, "no channel $channelId")
    }

    private fun userIds(req: Request): List<String> =
        req.strings("userIds").distinct().ifEmpty { throw ApiError(400, ApiError.BAD_REQUEST, "userIds is required") }

    /** mutePeriod is in milliseconds; 0 lifts the mute. */
    private fun muteUntil(req: Request): DateTime? {
        val period = req.json.get("mutePeriod")?.takeIf { !it.isJsonNull }?.asLong
            ?: throw ApiError(400, ApiError.BAD_REQUEST, "mutePeriod is required")
        if (period < 0) throw ApiError(400, ApiError.BAD_REQUEST, "mutePeriod must not be negative")
        return if (period == 0L) null else DateTime.now(DateTimeZone.UTC).plus(period)
    }

    /** Makes the user a member again, or for the first time; earlier roles are not kept. */
    private fun join(channel: ChannelRecord, userId: String): MemberRecord {
        val member = channel.members[userId]
        if (member != null && member.membership == MEMBER) return member
        return MemberRecord(channel.channelId, userId, sequence.incrementAndGet()).also { channel.members[userId] = it }
    }

    fun requireMember(channel: ChannelRecord, userId: String): MemberRecord =
        channel.members[userId]?.takeIf { it.membership == MEMBER }
            ?: throw ApiError(403, ApiError.FORBIDDEN, "$userId is not a member of channel ${channel.channelId}")

    /** A member that a moderator's call names. */
    private fun target(channel: ChannelRecord, userId: String): MemberRecord =
        channel.members[userId]?.takeIf { it.membership == MEMBER }
            ?: throw ApiError(400, ApiError.BAD_REQUEST, "$userId is not a member of channel ${channel.channelId}")

    private fun requireModerator(channel: ChannelRecord, userId: String) {
        if (MODERATOR !in requireMember(channel, userId).roles) {
            throw ApiError(403, ApiError.FORBIDDEN, "$userId is no moderator of channel ${channel.channelId}")
        }
    }

    private fun answer(channel: ChannelRecord, members: List<MemberRecord>) = JsonObject().apply {
        add("channels", JsonArray().apply { add(channel.toJson()) })
        add("channelUsers", JsonArray().apply { members.forEach { add(it.toJson()) } })
    }

    companion object {
        const val MEMBER = "member"
        const val BANNED = "banned"
        const val NONE = "none"
        const val MODERATOR = "channel-moderator"
        val TYPES = setOf("community", "live", "conversation")
        val DATA_TYPES = setOf("text", "image", "file", "audio", "custom")
        val FILE_TYPES = setOf("image", "file", "audio")
    }
}

/** A channel as the server keeps it; change it only while holding its lock. */
class ChannelRecord(val channelId: String, val type: String, val createOrder: Long, val createdAt: String) {
    val mid: String = ObjectId.get().toHexString()
    var displayName: String? = null
    var avatarFileId: String? = null
    var metadata: JsonObject = JsonObject()
    var tags: List<String> = emptyList()
    var muteUntil: DateTime? = null
    var updatedAt: String = createdAt
    var lastActivity: String = createdAt
    /** user id -> the user's place in the channel, kept after removal and ban */
    val members = LinkedHashMap<String, MemberRecord>()
    /** in segment order: the message at index i has segment i + 1 */
    val messages = mutableListOf<MessageRecord>()

    val lastSegment: Int get() = messages.size

    fun toJson() = JsonObject().apply {
        val current = members.values.filter { it.membership == ChannelRoutes.MEMBER }
        addProperty("_id", mid)
        addProperty("channelId", channelId)
        addProperty("type", type)
        addProperty("displayName", displayName)
        add("metadata", metadata)
        addProperty("messageCount", messages.size)
        addProperty("isRateLimited", false)
        addProperty("isMuted", muteUntil?.isAfter(DateTime.now(DateTimeZone.UTC)) == true)
        addProperty("lastActivity", lastActivity)
        addProperty("memberCount", current.size)
        add("tags", strings(tags))
        addProperty("avatarFileId", avatarFileId)
        addProperty("moderatorMemberCount", current.count { ChannelRoutes.MODERATOR in it.roles })
        addProperty("isDeleted", false)
        addProperty("messagePreviewId", messages.lastOrNull()?.messageId)
        addProperty("createdAt", createdAt)
        addProperty("updatedAt", updatedAt)
    }
}

/** A user's place in a channel: membership is "member", "banned" or "none". */
class MemberRecord(val channelId: String, val userId: String, val joinOrder: Long) {
    var membership = ChannelRoutes.MEMBER
    val roles = linkedSetOf<String>()
    var muteUntil: DateTime? = null
    var createdAt: String = DateTime.now(DateTimeZone.UTC).toString()
    var updatedAt: String = createdAt
    var lastActivity: String = createdAt

    fun touch(): MemberRecord = apply { updatedAt = DateTime.now(DateTimeZone.UTC).toString() }

    fun toJson() = JsonObject().apply {
        addProperty("channelId", channelId)
        addProperty("userId", userId)
        addProperty("membership", membership)
        add("roles", strings(roles))
        addProperty("isBanned", membership == ChannelRoutes.BANNED)
        addProperty("isMuted", muteUntil?.isAfter(DateTime.now(DateTimeZone.UTC)) == true)
        addProperty("muteTimeout", muteUntil?.toString())
        addProperty("lastActivity", lastActivity)
        addProperty("createdAt", createdAt)
        addProperty("updatedAt", updatedAt)
    }
}

class MessageRecord(
    val messageId: String,
    val channelId: String,
    val userId: String,
    val parentId: String?,
    val segment: Int,
    val dataType: String,
    val data: JsonObject,
    val fileId: String?,
    val tags: List<String>,
    val createdAt: String
) {
    fun toJson() = JsonObject().apply {
        addProperty("messageId", messageId)
        addProperty("channelId", channelId)
        addProperty("subChannelId", channelId)
        addProperty("userId", userId)
        addProperty("parentId", parentId)
        addProperty("channelSegment", segment)
        addProperty("dataType", dataType)
        add("data", data)
        addProperty("fileId", fileId)
        add("tags", strings(tags))
        // This stub always reports false, unlike the real service, which returns a deleted message
        // with isDeleted set to true.
        addProperty("isDeleted", false)
        addProperty("createdAt", createdAt)
        // This stub fixes updatedAt at createdAt, whereas an edited message on the real service
        // carries a later updatedAt.
        addProperty("updatedAt", createdAt)
    }
}

private fun strings(values: Collection<String>): JsonElement = JsonArray().apply { values.forEach { add(it) } }
