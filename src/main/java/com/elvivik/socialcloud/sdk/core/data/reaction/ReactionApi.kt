/*
 * Retrofit calls to query, add and remove reactions on a reference, which is identified by
 * referenceType and referenceId. Adding and removing answer the reference's counts after the
 * change.
 */
package com.elvivik.socialcloud.sdk.core.data.reaction

import com.elvivik.socialcloud.sdk.core.data.reaction.dto.ReactionAddedDto
import com.elvivik.socialcloud.sdk.core.data.reaction.dto.ReactionRemovedDto
import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto
import com.syvavia.ekosdk.internal.api.socket.request.AddReactionRequest
import com.syvavia.ekosdk.internal.api.socket.request.RemoveReactionRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface ReactionApi {

    /**
     * Null arguments are left out of the query: no name filter, no reference version, the
     * server's page size, the first page.
     */
    @GET("api/v3/reactions")
    fun queryReactions(
        @Query("referenceType") referenceType: String,
        @Query("referenceId") referenceId: String,
        @Query("reactionName") reactionName: String?,
        @Query("referenceVersion") referenceVersion: Int?,
        @Query("limit") limit: Int?,
        @Query("token") token: String?
    ): Single<EkoReactionAndUserListDto>

    /**
     * The answer's reactions map holds a count per reaction name, and reactionsCount gives the
     * total.
     */
    @POST("api/v3/reactions")
    fun addReaction(@Body request: AddReactionRequest): Single<ReactionAddedDto>

    @HTTP(method = "DELETE", path = "api/v3/reactions", hasBody = true)
    fun removeReaction(@Body request: RemoveReactionRequest): Single<ReactionRemovedDto>
}
