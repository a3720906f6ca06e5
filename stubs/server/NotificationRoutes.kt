/*
 * Stand-in server: push notification settings. Each user's setting for a channel, for a community
 * (with its events) and for itself (with its modules), saved and read back.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class NotificationRoutes(server: StandInServer) : RouteModule(server) {

    /** One saved setting: the overall flag and each named event or module set so far. */
    class Setting {
        var allowed = true
        val items = LinkedHashMap<String, Boolean>()
    }

    /** (user id, channel id) -> setting */
    val channelSettings = ConcurrentHashMap<Pair<String, String>, Setting>()

    /** (user id, community id) -> setting */
    val communitySettings = ConcurrentHashMap<Pair<String, String>, Setting>()

    /** user id -> setting */
    val userSettings = ConcurrentHashMap<String, Setting>()

    override fun register() {
        server.route("GET", "api/v3/notification/setting") { req ->
            val userId = req.userId
            when (val level = req.queryValue("level")) {
                "channel" -> {
                    val channelId = required(req.queryValue("channelId"), "channelId")
                    answer(level, "channelId", channelId, "events", channelSettings[userId to channelId] ?: Setting())
                }
                "community" -> {
                    val communityId = required(req.queryValue("communityId"), "communityId")
                    answer(level, "communityId", communityId, "events", communitySettings[userId to communityId] ?: Setting())
                }
                "user" -> answer(level, "userId", userId, "modules", userSettings[userId] ?: Setting())
                else -> throw ApiError(400, ApiError.BAD_REQUEST, "unknown level $level")
            }
        }
        server.route("POST", "api/v3/notification/setting") { req ->
            val userId = req.userId
            val allowed = req.json.get("allowed")?.takeIf { it.isJsonPrimitive }?.asBoolean
                ?: throw ApiError(400, ApiError.BAD_REQUEST, "allowed is required")
            when (val level = req.string("level")) {
                "channel" -> {
                    val channelId = required(req.string("channelId"), "channelId")
                    val setting = save(channelSettings.computeIfAbsent(userId to channelId) { Setting() }, allowed, emptyList())
                    answer(level, "channelId", channelId, "events", setting)
                }
                "community" -> {
                    val communityId = required(req.string("communityId"), "communityId")
                    val setting = save(communitySettings.computeIfAbsent(userId to communityId) { Setting() }, allowed, modifiers(req, "events"))
                    answer(level, "communityId", communityId, "events", setting)
                }
                "user" -> {
                    val setting = save(userSettings.computeIfAbsent(userId) { Setting() }, allowed, modifiers(req, "modules"))
                    answer(level, "userId", userId, "modules", setting)
                }
                else -> throw ApiError(400, ApiError.BAD_REQUEST, "unknown level $level")
            }
        }
    }

    private fun required(value: String?, name: String): String =
        value?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, ApiError.BAD_REQUEST, "$name is required")

    /** The named modifiers of a save; none when the field is left out. */
    private fun modifiers(req: Request, field: String): List<Pair<String, Boolean>> {
        val array = req.json.get(field)?.takeIf { it.isJsonArray }?.asJsonArray ?: return emptyList()
        return array.map {
            val item = it.asJsonObject
            val name = required(item.get("name")?.takeIf { n -> !n.isJsonNull }?.asString, "$field name")
            val allowed = item.get("allowed")?.takeIf { a -> a.isJsonPrimitive }?.asBoolean
                ?: throw ApiError(400, ApiError.BAD_REQUEST, "$field allowed is required")
            name to allowed
        }
    }

    /** Events or modules that no modifier names keep their setting. */
    private fun save(setting: Setting, allowed: Boolean, modifiers: List<Pair<String, Boolean>>): Setting {
        synchronized(setting) {
            setting.allowed = allowed
            modifiers.forEach { (name, value) -> setting.items[name] = value }
        }
        return setting
    }

    private fun answer(level: String, idName: String, id: String, itemsName: String, setting: Setting) = JsonObject().apply {
        addProperty("level", level)
        addProperty(idName, id)
        synchronized(setting) {
            addProperty("allowed", setting.allowed)
            add(itemsName, JsonArray().apply {
                setting.items.forEach { (name, value) ->
                    add(JsonObject().apply { addProperty("name", name); addProperty("allowed", value) })
                }
            })
        }
    }
}
