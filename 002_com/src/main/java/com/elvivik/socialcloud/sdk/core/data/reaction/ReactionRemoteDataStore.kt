/*
 * Sends reaction queries, additions and removals for a referenced object to the remote ReactionApi
 * and returns each response as a Single. Every method passes the reference type's value and the
 * reference id. For MESSAGE references, each method also adds a fixed extra argument of 5, which
 * other reference types leave null. The class keeps no state, so its methods can be called in any
 * order.
 */
package com.elvivik.socialcloud.sdk.core.data.reaction

import com.elvivik.socialcloud.sdk.core.data.reaction.dto.ReactionAddedDto
import com.elvivik.socialcloud.sdk.core.data.reaction.dto.ReactionRemovedDto
import com.elvivik.socialcloud.sdk.model.core.reaction.AmityReactionReferenceType
import com.syvavia.ekosdk.internal.api.AmityHttpClient
import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto
import com.syvavia.ekosdk.internal.api.socket.request.AddReactionRequest
import com.syvavia.ekosdk.internal.api.socket.request.RemoveReactionRequest

import io.reactivex.rxjava3.core.Single

internal class ReactionRemoteDataStore {

    fun getReactions(
        referenceType: AmityReactionReferenceType,
        referenceId: String,
        reactionName: String? = null,
        limit: Int? = null,
        token: String? = null
    ): Single<EkoReactionAndUserListDto> {
        // An empty name becomes null, so "" and null reach queryReactions the same way, while a
        // name such as "like" passes through unchanged.
        val actualReactionName = reactionName?.ifEmpty { null }
        // limit and token are forwarded as given, including null, so paging is driven entirely by
        // the caller.
        return AmityHttpClient
            .get(ReactionApi::class)
            .queryReactions(
                referenceType.value,
                referenceId,
                actualReactionName,
                if (referenceType == AmityReactionReferenceType.MESSAGE) 5 else null,
                limit,
                token
            )
    }

    fun addReaction(
        referenceType: AmityReactionReferenceType,
        referenceId: String,
        reactionName: String
    ): Single<ReactionAddedDto> {
        // Building the request inside fromCallable defers it until subscription, and any exception
        // from the constructor ends the Single with an error instead of being thrown from
        // addReaction.
        return Single.fromCallable {
            AddReactionRequest(
                referenceType.value,
                referenceId,
                reactionName,
                if (referenceType == AmityReactionReferenceType.MESSAGE) 5 else null
            )
        }.flatMap {
            AmityHttpClient.get(ReactionApi::class)
                .addReaction(it)
        }
    }

    fun removeReaction(
        referenceType: AmityReactionReferenceType,
        referenceId: String,
        reactionName: String
    ): Single<ReactionRemovedDto> {
        // Built lazily for the same reason as in addReaction, so a failure arrives as an error on
        // the Single.
        return Single.fromCallable {
            RemoveReactionRequest(
                referenceType.value,
                referenceId,
                reactionName,
                if (referenceType == AmityReactionReferenceType.MESSAGE) 5 else null
            )
        }.flatMap {
            AmityHttpClient.get(ReactionApi::class)
                .removeReaction(it)
        }
    }
}
