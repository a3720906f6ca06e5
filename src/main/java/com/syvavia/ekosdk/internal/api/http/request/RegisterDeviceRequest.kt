/*
 * Holds the body of a device registration, with each field sent under its SerializedName key.
 * Callers build it through the companion: create for a known user, which leaves both signature
 * fields null, or createVisitor, which leaves userId and authToken null.
 */
package com.syvavia.ekosdk.internal.api.http.request

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class RegisterDeviceRequest(
    @SerializedName("userId") val userId: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("authToken") val authToken: String?,
    @SerializedName("authSignature") val authSignature: String? = null,
    @SerializedName("authSignatureExpiresAt") val authSignatureExpiresAt: DateTime? = null
) {
    companion object {
        fun create(userId: String, displayName: String?, deviceId: String, authToken: String?): RegisterDeviceRequest {
            // A userId that is empty or only spaces, such as " ", throws IllegalArgumentException
            // before any request is built.
            require(userId.isNotBlank()) { "userId must not be blank" }
            return RegisterDeviceRequest(userId, displayName, deviceId, authToken)
        }

        /**
         * A visitor has no user id yet and sends no auth token, only the signature and its expiry.
         */
        fun createVisitor(deviceId: String, displayName: String?, authSignature: String?, authSignatureExpiresAt: DateTime?) =
            RegisterDeviceRequest(null, displayName, deviceId, null, authSignature, authSignatureExpiresAt)
    }
}
