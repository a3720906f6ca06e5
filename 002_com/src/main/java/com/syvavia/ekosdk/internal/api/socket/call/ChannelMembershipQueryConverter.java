/*
 * Reads a socket response's data as a channel membership list DTO, passes it through the
 * membership list mapper, and returns that same DTO.
 */
package com.syvavia.ekosdk.internal.api.socket.call;

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse;
import com.syvavia.ekosdk.internal.api.dto.EkoChannelMembershipListDto;
import com.syvavia.ekosdk.internal.api.mapper.EkoChannelMembershipListMapper;

public class ChannelMembershipQueryConverter implements ResponseConverter<EkoChannelMembershipListDto> {
    @Override
    public EkoChannelMembershipListDto convert(SocketResponse response) {
        EkoChannelMembershipListDto channelMembershipListDto = response.getData(EkoChannelMembershipListDto.class);

        // The mapper's return value is not kept, so the caller receives the DTO object read above.
        EkoChannelMembershipListMapper.MAPPER.map(channelMembershipListDto);

        return channelMembershipListDto;

    }
}
