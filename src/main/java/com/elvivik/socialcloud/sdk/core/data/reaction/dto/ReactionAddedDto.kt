package com.elvivik.socialcloud.sdk.core.data.reaction.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * The reaction the server added, with the reference's reaction counts after adding it.
 */
data class ReactionAddedDto(
    @SerializedName("reactionId") val reactionId: String,
    @SerializedName("referenceType") val referenceType: String,
    @SerializedName("referenceId") val referenceId: String,
    @SerializedName("reactionName") val reactionName: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("reactions") val reactions: Map<String, Int>,
    @SerializedName("reactionsCount") val reactionsCount: Int,
    @SerializedName("createdAt") val createdAt: DateTime
)
