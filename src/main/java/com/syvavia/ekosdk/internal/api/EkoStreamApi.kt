package com.syvavia.ekosdk.internal.api

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface EkoStreamApi {

    /**
     * The server takes the sessions only with a valid API key.
     */
    @POST("api/v3/stream-sessions")
    fun sendStreamSession(@Header("X-API-Key") apiKey: String, @Body request: JsonObject): Completable
}
