/*
 * get first asks retrofit() for a client that matches EkoEndpoint's current HTTP URL, then returns
 * the proxy cached for that URL and interface, creating it on first use. Every request goes
 * through one interceptor. It reads the current account's token from the database at send time,
 * adds it to the request, and turns any non-2xx answer into a thrown AmityException.
 */
package com.syvavia.ekosdk.internal.api

import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.core.session.model.AppEvent
import com.elvivik.socialcloud.sdk.model.core.error.AmityError
import com.elvivik.socialcloud.sdk.model.core.error.AmityException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.syvavia.ekosdk.internal.data.EkoDatabase
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Hands out the Retrofit implementation of an API interface, made once per base URL. Every call
 * carries the current account's access token; an error answer becomes an AmityException with the
 * server's code. A 401 answer to a call that carried the stored token is published as TokenExpire.
 */
object AmityHttpClient {

    /**
     * A DateTime is written as its ISO-8601 toString and read back through DateTime.parse; this
     * same instance feeds the Retrofit converter.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(DateTime::class.java, JsonSerializer<DateTime> { src, _, _ -> JsonPrimitive(src.toString()) })
        .registerTypeAdapter(DateTime::class.java, JsonDeserializer { json, _, _ -> DateTime.parse(json.asString) })
        .create()

    /**
     * The key pairs the base URL with the interface, so after an endpoint change a new proxy is
     * made for the new URL.
     */
    private val apis = ConcurrentHashMap<Pair<String, KClass<*>>, Any>()
    @Volatile
    private var retrofit: Retrofit? = null

    fun <T : Any> get(api: KClass<T>): T {
        val retrofit = retrofit()
        @Suppress("UNCHECKED_CAST")
        return apis.getOrPut(retrofit.baseUrl().toString() to api) { retrofit.create(api.java) } as T
    }

    inline fun <reified T : Any> get(): T = get(T::class)

    @Synchronized
    private fun retrofit(): Retrofit {
        val current = retrofit
        // The built client is reused only while its base URL text equals the endpoint; any change
        // builds a new client and interceptor.
        if (current != null && current.baseUrl().toString() == EkoEndpoint.getHttpUrl()) return current
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = EkoDatabase.get().accountDao().getCurrentAccountNow()?.accessToken
                // An Authorization header the caller already set is left as it is, and a 401
                // answer to such a call does not count as token expiry.
                val storedToken = !token.isNullOrEmpty() && chain.request().header("Authorization") == null
                val request = if (!storedToken) {
                    chain.request()
                } else {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                val response = chain.proceed(request)
                if (!response.isSuccessful) {
                    if (storedToken && response.code == 401) CoreClient.appEventBus.publish(AppEvent.TokenExpire)
                    val body = response.body?.string().orEmpty()
                    response.close()
                    // A body that is not a JSON object gives a null error, so the message falls
                    // back to text such as HTTP 500 and the code to AmityError.from(null).
                    val error = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
                    val code = error?.get("code")?.asInt
                    throw AmityException.create(error?.get("message")?.asString ?: "HTTP ${response.code}", null, AmityError.from(code))
                }
                response
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(EkoEndpoint.getHttpUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .also { retrofit = it }
    }
}
