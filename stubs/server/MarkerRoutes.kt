/*
 * Stand-in server: markers. Each user has, per channel, a read position and a delivered position
 * (segments). A user's read position rises when it marks the channel read and when it sends a
 * message there; its delivered position rises with it, and also when it asks for the markers of
 * messages, which it then holds. Channel markers, message markers and the read and delivered
 * users of a message are computed from these positions and the channels of ChannelRoutes.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class MarkerRoutes(server: StandInServer) : RouteModule(server) {

    /** channel id -> user id -> segment read up to */
    private val readTo = ConcurrentHashMap<String, ConcurrentHashMap<String, Int>>()
    /** channel id -> user id -> segment received up to, where above the read position */
    private val deliveredTo = ConcurrentHashMap<String, ConcurrentHashMap<String, Int>>()

    private val channelRoutes: ChannelRoutes get() = server.module(ChannelRoutes::class.java)

    override fun register() {
        server.route("GET", "api/v3/markers/channels") { req ->
            val userId = req.userId
            val channelIds = req.queryValues("channelIds")
            // Unknown channel ids are left out; no ids gives the caller's channels.
            val channels = if (channelIds.isEmpty()) {
                channelRoutes.channels.values.filter { channel ->
                    synchronized(channel) { channel.members[userId]?.membership == ChannelRoutes.MEMBER }
                }.sortedBy { it.createOrder }
            } else {
                channelIds.distinct().mapNotNull { channelRoutes.channels[it] }
            }
            channelMarkers(channels, userId)
        }
        server.route("PUT", "api/v3/markers/channels/:channelId/mark-read") { req ->
            val userId = req.userId
            val channel = memberChannel(req.path("channelId"), userId)
            markRead(channel.channelId, userId, synchronized(channel) { channel.lastSegment })
            channelMarkers(listOf(channel), userId)
        }
        server.route("PUT", "api/v3/markers/channels/read") { req ->
            val userId = req.userId
            val reads = req.json.get("channels")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }
                ?: throw ApiError(400, ApiError.BAD_REQUEST, "channels is required")
            // Every position is checked before any is stored.
            val positions = reads.map {
                val segment = it.get("readToSegment")?.takeIf { value -> !value.isJsonNull }?.asInt
                    ?: throw ApiError(400, ApiError.BAD_REQUEST, "readToSegment is required")
                if (segment < 0) throw ApiError(400, ApiError.BAD_REQUEST, "readToSegment must not be negative")
                val channelId = it.get("channelId")?.takeIf { value -> !value.isJsonNull }?.asString
                    ?: throw ApiError(400, ApiError.BAD_REQUEST, "channelId is required")
                memberChannel(channelId, userId) to segment
            }
            positions.forEach { (channel, segment) -> markRead(channel.channelId, userId, segment) }
            channelMarkers(positions.map { it.first }.distinct(), userId)
        }
        server.route("GET", "api/v3/markers/messages") { req ->
            val userId = req.userId
            val messageIds = req.queryValues("messageIds")
            // Unknown message ids are left out; no ids gives the messages of the caller's channels.
            val messages = if (messageIds.isEmpty()) {
                channelRoutes.channels.values.sortedBy { it.createOrder }.flatMap { channel ->
                    synchronized(channel) {
                        if (channel.members[userId]?.membership == ChannelRoutes.MEMBER) channel.messages.toList() else emptyList()
                    }
                }
            } else {
                // A conversation's messages are shown to its members only.
                messageIds.distinct().mapNotNull { channelRoutes.messages[it] }.filter { message ->
                    val channel = channelRoutes.channels.getValue(message.channelId)
                    synchronized(channel) {
                        channel.type != "conversation" || channel.members[userId]?.membership == ChannelRoutes.MEMBER
                    }
                }
            }
            // The caller now holds these messages: a member has received its channels up to them.
            messages.groupBy { it.channelId }.forEach { (channelId, inChannel) ->
                val channel = channelRoutes.channels.getValue(channelId)
                if (synchronized(channel) { channel.members[userId]?.membership == ChannelRoutes.MEMBER }) {
                    markDelivered(channelId, userId, inChannel.maxOf { it.segment })
                }
            }
            JsonObject().apply {
                add("messageMarkers", JsonArray().apply {
                    messages.forEach { message ->
                        add(JsonObject().apply {
                            addProperty("messageId", message.messageId)
                            addProperty("channelId", message.channelId)
                            addProperty("creatorId", message.userId)
                            addProperty("segment", message.segment)
                            addProperty("readCount", usersAt(readTo, message, null).size)
                            addProperty("deliveredCount", usersAt(deliveredPositions(message.channelId), message, null).size)
                        })
                    }
                })
            }
        }
        server.route("GET", "api/v3/markers/messages/:messageId/read-users") { req ->
            val message = memberMessage(req)
            usersAnswer(message, usersAt(readTo, message, memberships(req)), req)
        }
        server.route("GET", "api/v3/markers/messages/:messageId/delivered-users") { req ->
            val message = memberMessage(req)
            usersAnswer(message, usersAt(deliveredPositions(message.channelId), message, memberships(req)), req)
        }
    }

    /** Raises the user's read position in the channel; a lower segment leaves it. */
    fun markRead(channelId: String, userId: String, segment: Int) {
        readTo.computeIfAbsent(channelId) { ConcurrentHashMap() }.merge(userId, segment) { old, new -> maxOf(old, new) }
    }

    fun markDelivered(channelId: String, userId: String, segment: Int) {
        deliveredTo.computeIfAbsent(channelId) { ConcurrentHashMap() }.merge(userId, segment) { old, new -> maxOf(old, new) }
    }

    fun readToSegment(channelId: String, userId: String): Int = readTo[channelId]?.get(userId) ?: 0

    /** What was read has been received too. */
    fun deliveredToSegment(channelId: String, userId: String): Int =
        maxOf(readToSegment(channelId, userId), deliveredTo[channelId]?.get(userId) ?: 0)

    private fun deliveredPositions(channelId: String): Map<String, Map<String, Int>> {
        val users = readTo[channelId].orEmpty().keys + deliveredTo[channelId].orEmpty().keys
        return mapOf(channelId to users.associateWith { deliveredToSegment(channelId, it) })
    }

    /**
     * The users other than the message's creator whose position has reached the message, by user
     * id; memberships, when given, keeps those whose membership in the channel is one of them.
     */
    private fun usersAt(positions: Map<String, Map<String, Int>>, message: MessageRecord, memberships: List<String>?): List<String> {
        val channel = channelRoutes.channels.getValue(message.channelId)
        val reached = positions[message.channelId].orEmpty()
            .filter { (userId, segment) -> userId != message.userId && segment >= message.segment }.keys
        return synchronized(channel) {
            reached.filter { memberships == null || (channel.members[it]?.membership ?: ChannelRoutes.NONE) in memberships }
        }.sorted()
    }

    private fun memberships(req: Request): List<String>? = req.queryValues("memberships").ifEmpty { null }

    private fun usersAnswer(message: MessageRecord, userIds: List<String>, req: Request): JsonObject {
        val (items, next) = page(userIds, req.queryInt("limit"), req.queryValue("token"))
        return JsonObject().apply {
            addProperty("messageId", message.messageId)
            add("userIds", JsonArray().apply { items.forEach { add(it) } })
            add("paging", paging(next))
        }
    }

    private fun memberChannel(channelId: String, userId: String): ChannelRecord {
        val channel = channelRoutes.channels[channelId] ?: throw ApiError(404, ApiError.NOT_FOUND, "no channel $channelId")
        synchronized(channel) { channelRoutes.requireMember(channel, userId) }
        return channel
    }

    private fun memberMessage(req: Request): MessageRecord {
        val userId = req.userId
        val messageId = req.path("messageId")
        val message = channelRoutes.messages[messageId] ?: throw ApiError(404, ApiError.NOT_FOUND, "no message $messageId")
        memberChannel(message.channelId, userId)
        return message
    }

    private fun channelMarkers(channels: List<ChannelRecord>, userId: String) = JsonObject().apply {
        add("channelMarkers", JsonArray().apply {
            channels.forEach { channel ->
                val readToSegment = readToSegment(channel.channelId, userId)
                synchronized(channel) {
                    add(JsonObject().apply {
                        addProperty("channelId", channel.channelId)
                        addProperty("userId", userId)
                        addProperty("readToSegment", readToSegment)
                        addProperty("deliveredToSegment", deliveredToSegment(channel.channelId, userId))
                        addProperty("lastSegment", channel.lastSegment)
                        addProperty("unreadCount", channel.messages.count { it.segment > readToSegment })
                        addProperty("lastMessageAt", channel.messages.lastOrNull()?.createdAt)
                    })
                }
            }
        })
    }
}
