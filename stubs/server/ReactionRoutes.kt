/*
 * Stand-in server: reactions on posts, comments and messages. It keeps who reacted to which
 * reference with what, answers them newest first with a name filter and offset paging, and counts
 * them per name.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.bson.types.ObjectId

class ReactionRoutes(server: StandInServer) : RouteModule(server) {

    class ReactionRecord(
        val reactionId: String,
        val referenceType: String,
        val referenceId: String,
        val reactionName: String,
        val userId: String,
        val createdAt: String
    )

    /** Every reaction, oldest first. */
    private val reactions = mutableListOf<ReactionRecord>()

    override fun register() {
        server.route("GET", "api/v3/reactions") { req ->
            req.userId
            val (type, id) = reference(req.queryValue("referenceType"), req.queryValue("referenceId"), req.queryInt("referenceVersion"))
            val name = req.queryValue("reactionName")?.takeIf { it.isNotEmpty() }
            val limit = req.queryInt("limit")
            if (limit != null && limit !in 1..100) throw ApiError(400, ApiError.BAD_REQUEST, "limit must be 1 to 100")
            val found = synchronized(reactions) {
                reactions.filter { it.referenceType == type && it.referenceId == id && (name == null || it.reactionName == name) }
            }.asReversed()
            val (slice, next) = page(found, limit, req.queryValue("token"))
            JsonObject().apply {
                add("reactions", JsonArray().apply { slice.forEach { add(toJson(it)) } })
                add("users", JsonArray().apply {
                    slice.map { it.userId }.distinct().forEach { userId -> server.users[userId]?.let { add(it.toJson()) } }
                })
                add("paging", paging(next, req.queryValue("token")?.let { previousToken(it, limit) }))
            }
        }
        server.route("POST", "api/v3/reactions") { req ->
            val userId = req.userId
            val (type, id) = reference(req.string("referenceType"), req.string("referenceId"), version(req))
            val name = reactionName(req)
            val record = synchronized(reactions) {
                if (reactions.any { it.matches(type, id, name, userId) }) {
                    throw ApiError(400, ApiError.BAD_REQUEST, "$userId already reacted with $name")
                }
                ReactionRecord(ObjectId.get().toHexString(), type, id, name, userId, server.now()).also { reactions.add(it) }
            }
            answer(record).apply { addProperty("createdAt", record.createdAt) }
        }
        server.route("DELETE", "api/v3/reactions") { req ->
            val userId = req.userId
            val (type, id) = reference(req.string("referenceType"), req.string("referenceId"), version(req))
            val name = reactionName(req)
            val record = synchronized(reactions) {
                val found = reactions.firstOrNull { it.matches(type, id, name, userId) }
                    ?: throw ApiError(404, ApiError.NOT_FOUND, "$userId has no $name reaction on $type $id")
                reactions.remove(found)
                found
            }
            answer(record)
        }
    }

    /** The number of reactions on a reference per reaction name, in the order names first came. */
    fun counts(referenceType: String, referenceId: String): Map<String, Int> = synchronized(reactions) {
        reactions.filter { it.referenceType == referenceType && it.referenceId == referenceId }
            .groupingBy { it.reactionName }.eachCount()
    }

    /** The names a user reacted with on a reference. */
    private fun ReactionRecord.matches(type: String, id: String, name: String, userId: String) =
        referenceType == type && referenceId == id && reactionName == name && this.userId == userId

    /** Message references carry reference version 5; other references carry none. */
    private fun reference(type: String?, id: String?, version: Int?): Pair<String, String> {
        if (type !in REFERENCE_TYPES) throw ApiError(400, ApiError.BAD_REQUEST, "unknown referenceType $type")
        if (id.isNullOrEmpty()) throw ApiError(400, ApiError.BAD_REQUEST, "referenceId is required")
        if (type == "message" && version != MESSAGE_VERSION) {
            throw ApiError(400, ApiError.BAD_REQUEST, "message references need referenceVersion $MESSAGE_VERSION")
        }
        if (type != "message" && version != null) throw ApiError(400, ApiError.BAD_REQUEST, "$type references carry no referenceVersion")
        return type!! to id
    }

    private fun version(req: Request): Int? = req.json.get("referenceVersion")?.takeIf { !it.isJsonNull }?.asInt

    private fun reactionName(req: Request): String =
        req.string("reactionName")?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, ApiError.BAD_REQUEST, "reactionName is required")

    private fun previousToken(token: String, limit: Int?): String? {
        val from = token.toIntOrNull() ?: return null
        return if (from > 0) maxOf(0, from - (limit ?: 20)).toString() else null
    }

    private fun toJson(record: ReactionRecord) = JsonObject().apply {
        addProperty("reactionId", record.reactionId)
        addProperty("reactionName", record.reactionName)
        addProperty("userId", record.userId)
        addProperty("createdAt", record.createdAt)
    }

    /** The reaction with its reference's counts after the change. */
    private fun answer(record: ReactionRecord): JsonObject {
        val counts = counts(record.referenceType, record.referenceId)
        return JsonObject().apply {
            addProperty("reactionId", record.reactionId)
            addProperty("referenceType", record.referenceType)
            addProperty("referenceId", record.referenceId)
            addProperty("reactionName", record.reactionName)
            addProperty("userId", record.userId)
            add("reactions", JsonObject().apply { counts.forEach { (name, count) -> addProperty(name, count) } })
            addProperty("reactionsCount", counts.values.sum())
        }
    }

    private companion object {
        val REFERENCE_TYPES = setOf("post", "comment", "message")
        const val MESSAGE_VERSION = 5
    }
}
