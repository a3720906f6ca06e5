/*
 * Supplies the reaction query converter it extends with EkoInternalReactionMapper.MAPPER. That
 * mapper turns an EkoReactionAndUserListDto into a list of EkoInternalReaction, so results come
 * back as internal reaction models; the constructor passes its three arguments straight to the
 * parent.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.syvavia.ekosdk.internal.api.dto.EkoReactionAndUserListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoInternalReactionMapper;
import com.syvavia.ekosdk.internal.api.mapper.EkoObjectMapper;
import com.syvavia.ekosdk.internal.data.model.EkoInternalReaction;

import java.util.List;

public class InternalReactionQueryConverter extends ReactionQueryConverter {

    public InternalReactionQueryConverter(String referenceId, String referenceType, String lastMapReactionId) {
        super(referenceId, referenceType, lastMapReactionId);
    }

    @Override
    EkoObjectMapper<EkoReactionAndUserListDto, List<EkoInternalReaction>> getMapper() {
        return EkoInternalReactionMapper.MAPPER;
    }
}
