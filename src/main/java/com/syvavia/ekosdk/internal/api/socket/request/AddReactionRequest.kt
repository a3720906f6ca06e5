package com.syvavia.ekosdk.internal.api.socket.request

import com.google.gson.annotations.SerializedName

/**
 * Puts the caller's reaction on a reference. referenceVersion is null when the reference type has
 * no version.
 */
data class AddReactionRequest(
    @SerializedName("referenceType") val referenceType: String,
    @SerializedName("referenceId") val referenceId: String,
    @SerializedName("reactionName") val reactionName: String,
    @SerializedName("referenceVersion") val referenceVersion: Int? = null
) {
    init {
        require(referenceId.isNotBlank()) { "referenceId must not be blank" }
        require(reactionName.isNotBlank()) { "reactionName must not be blank" }
    }
}
