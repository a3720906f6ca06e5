package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Base of the DTOs of stored objects: the times the server gave.
 */
abstract class EkoObjectDto {
    @SerializedName("createdAt")
    var createdAt: DateTime? = null

    @SerializedName("updatedAt")
    var updatedAt: DateTime? = null
}
