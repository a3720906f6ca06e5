package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The caller's own push setting: the overall flag and each module set so far.
 */
data class EkoPushNotificationModuleDto(
    @SerializedName("allowed") val allowed: Boolean = true,
    @SerializedName("modules") val modules: List<Module> = emptyList()
) {

    data class Module(
        @SerializedName("name") val name: String,
        @SerializedName("allowed") val allowed: Boolean
    )
}
