package com.syvavia.ekosdk.internal.api.http.request

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * The server's answer to a device registration: the user it registered and the token it gave.
 */
data class RegisterDeviceDto(
    @SerializedName("userId") val userId: String,
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("issuedAt") val issuedAt: DateTime? = null
)
