/*
 * Specializes the reaction boundary callback for internal reactions by supplying two hooks: the
 * internal reaction mapper, and a converter built for each request from the reference id, the
 * reference type and the last mapped reaction id. All paging stays in the parent class, which
 * receives the constructor arguments unchanged.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto
import com.syvavia.ekosdk.internal.api.dto.EkoReactionQueryResultDto
import com.syvavia.ekosdk.internal.api.mapper.EkoInternalReactionMapper
import com.syvavia.ekosdk.internal.api.mapper.EkoObjectMapper
import com.syvavia.ekosdk.internal.api.socket.call.InternalReactionQueryConverter
import com.syvavia.ekosdk.internal.api.socket.call.ResponseConverter
import com.syvavia.ekosdk.internal.data.model.EkoInternalReaction
import io.reactivex.subjects.Subject

internal class AmityInternalReactionBoundaryCallback(
        referenceId: String,
        referenceType: ReactionReferenceType,
        pageSize: Int,
        delaySubject: Subject<Boolean>)
    : AmityReactionBoundaryCallback(referenceId, referenceType, pageSize, delaySubject) {

    override fun getMapper(): EkoObjectMapper<EkoReactionAndUserListDto, List<EkoInternalReaction>> {
        return EkoInternalReactionMapper.MAPPER
    }

    /**
     * Here the reference type arrives as a string rather than the enum the constructor takes, and
     * the last mapped reaction id may be null.
     */
    override fun getConverter(referenceId: String, referenceType: String, lastMapReactionId: String?): ResponseConverter<EkoReactionQueryResultDto> {
        return InternalReactionQueryConverter(referenceId, referenceType, lastMapReactionId)
    }
}
