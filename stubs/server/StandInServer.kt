/*
 * Stand-in for the SDK's cloud server, which cannot be had here. A small HTTP server on a loopback
 * port, with its state in memory: it serves exactly the paths that the SDK's Retrofit interfaces
 * declare, and computes every answer from what earlier calls stored. Each area of the API lives in
 * a RouteModule of its own (the files beside this one); this file holds the routing, the users and
 * the access tokens that every module shares.
 */
package com.elvivik.socialcloud.stub.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.bson.types.ObjectId
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class StandInServer {

    val gson = Gson()
    val apiKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val users = ConcurrentHashMap<String, UserRecord>()
    /** access token -> user id */
    val tokens = ConcurrentHashMap<String, String>()
    /** user ids that the network has banned */
    val globallyBanned: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** "METHOD route pattern" -> how many calls reached that route, for tests to read */
    val calls = ConcurrentHashMap<String, AtomicInteger>()

    /** Hands an MQTT publish to the broker; set by MqttRoutes when a broker is given. */
    var publisher: ((topic: String, payload: JsonObject) -> Unit)? = null

    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null
    private val modules = ConcurrentHashMap<Class<*>, RouteModule>()

    init {
        listOf(
            SessionRoutes(this), UserRoutes(this), FollowRoutes(this), PostRoutes(this),
            ChannelRoutes(this), MarkerRoutes(this), ReactionRoutes(this), PresenceRoutes(this),
            NotificationRoutes(this), StreamRoutes(this), MqttRoutes(this)
        ).forEach { modules[it.javaClass] = it; it.register() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RouteModule> module(type: Class<T>): T = modules[type] as T

    val port: Int get() = http!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Starts on a free loopback port unless one is given. */
    fun start(port: Int = 0): StandInServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.executor = Executors.newFixedThreadPool(8)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    fun route(method: String, pattern: String, handler: (Request) -> Any?) {
        routes.add(Route(method, pattern.trim('/').split('/'), handler))
    }

    /** A user is created the first time it registers a device or is named by a test. */
    fun userOrCreate(userId: String, displayName: String? = null): UserRecord =
        users.computeIfAbsent(userId) { UserRecord(userId, displayName ?: userId) }

    fun issueToken(userId: String): String {
        val token = UUID.randomUUID().toString()
        tokens[token] = userId
        return token
    }

    fun now(): String = DateTime.now(DateTimeZone.UTC).toString()

    fun toJson(value: Any?): JsonElement = when (value) {
        null, Unit -> JsonNull.INSTANCE
        is JsonElement -> value
        else -> gson.toJsonTree(value)
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val path = exchange.requestURI.rawPath.trim('/').split('/')
            val route = routes.firstOrNull { it.method == exchange.requestMethod && it.matches(path) }
                ?: throw ApiError(404, ApiError.NOT_FOUND, "no route ${exchange.requestMethod} ${exchange.requestURI.path}")
            calls.computeIfAbsent("${route.method} ${route.segments.joinToString("/")}") { AtomicInteger() }.incrementAndGet()
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val request = Request(this, exchange, route.params(path), query(exchange.requestURI.rawQuery),
                if (text.isBlank()) JsonObject() else JsonParser.parseString(text))
            200 to toJson(route.handler(request))
        } catch (e: ApiError) {
            e.status to JsonObject().apply {
                addProperty("status", "error"); addProperty("code", e.code); addProperty("message", e.message)
            }
        } catch (e: Exception) {
            500 to JsonObject().apply {
                addProperty("status", "error"); addProperty("code", ApiError.BUSINESS); addProperty("message", e.toString())
            }
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, List<String>> {
        if (raw.isNullOrEmpty()) return emptyMap()
        return raw.split('&').filter { it.isNotEmpty() }.map {
            val parts = it.split('=', limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }.groupBy({ it.first.removeSuffix("[]") }, { it.second })
    }

    private class Route(val method: String, val segments: List<String>, val handler: (Request) -> Any?) {
        fun matches(path: List<String>) = path.size == segments.size &&
            segments.indices.all { segments[it].startsWith(":") || segments[it] == path[it] }

        fun params(path: List<String>) = segments.indices.filter { segments[it].startsWith(":") }
            .associate { segments[it].substring(1) to URLDecoder.decode(path[it], "UTF-8") }
    }
}

/** One call: its path and query parameters, its JSON body and the caller that its token names. */
class Request(
    val server: StandInServer,
    private val exchange: HttpExchange,
    val params: Map<String, String>,
    val query: Map<String, List<String>>,
    val body: JsonElement
) {
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun path(name: String): String = params.getValue(name)

    fun queryValue(name: String): String? = query[name]?.firstOrNull()

    fun queryValues(name: String): List<String> = query[name].orEmpty()

    fun queryInt(name: String): Int? = queryValue(name)?.toIntOrNull()

    val json: JsonObject get() = body.asJsonObject

    fun string(name: String): String? = json.get(name)?.takeIf { !it.isJsonNull }?.asString

    fun strings(name: String): List<String> =
        json.get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()

    /** The token holder, or 401 when the call carries no valid token. */
    val userId: String
        get() {
            val token = header("Authorization")?.removePrefix("Bearer ")?.trim()
            return token?.let { server.tokens[it] } ?: throw ApiError(401, ApiError.UNAUTHORIZED, "invalid access token")
        }

    val user: UserRecord get() = server.users.getValue(userId)
}

/** An error answer; the codes are the ones that the SDK's AmityError knows. */
class ApiError(val status: Int, val code: Int, message: String) : RuntimeException(message) {
    companion object {
        const val BAD_REQUEST = 400000
        const val UNAUTHORIZED = 400100
        const val FORBIDDEN = 400300
        const val GLOBAL_BAN = 400312
        const val NOT_FOUND = 400400
        const val BUSINESS = 500000
    }
}

abstract class RouteModule(val server: StandInServer) {
    abstract fun register()
}

/** Cuts a list into pages: the token is the offset of the next page. */
fun <T> page(items: List<T>, limit: Int?, token: String?): Pair<List<T>, String?> {
    val from = token?.toIntOrNull() ?: 0
    val size = limit ?: 20
    val slice = items.drop(from).take(size)
    val next = if (from + size < items.size) (from + size).toString() else null
    return slice to next
}

fun paging(next: String?, previous: String? = null) = JsonObject().apply {
    addProperty("next", next); addProperty("previous", previous)
}

/** A user as the server keeps it. */
class UserRecord(val userId: String, var displayName: String) {
    val mid: String = ObjectId.get().toHexString()
    var roles: List<String> = emptyList()
    var metadata: JsonObject = JsonObject()
    var avatarFileId: String? = null
    var avatarCustomUrl: String? = null
    var description: String? = null
    var isDeleted = false
    val flaggedBy: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val createdAt: String = DateTime.now(DateTimeZone.UTC).toString()
    var updatedAt: String = createdAt

    fun toJson() = JsonObject().apply {
        addProperty("_id", mid)
        addProperty("userId", userId)
        addProperty("displayName", displayName)
        add("roles", JsonArray().apply { roles.forEach { add(it) } })
        add("permissions", JsonArray())
        addProperty("flagCount", flaggedBy.size)
        add("metadata", metadata)
        addProperty("avatarFileId", avatarFileId)
        addProperty("avatarCustomUrl", avatarCustomUrl)
        addProperty("description", description)
        addProperty("isDeleted", isDeleted)
        addProperty("createdAt", createdAt)
        addProperty("updatedAt", updatedAt)
    }
}
