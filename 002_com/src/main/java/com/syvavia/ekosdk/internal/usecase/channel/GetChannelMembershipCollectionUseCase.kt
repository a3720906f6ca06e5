/*
 * Passes a channel id and member query options through to the repository and returns its paged
 * member stream.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipSortOption
import com.syvavia.ekosdk.internal.repository.channel.ChannelMembershipRepository
import io.reactivex.Flowable

internal class GetChannelMembershipCollectionUseCase {

    fun execute(channelId: String, roles: List<String>?, filter: AmityChannelMembershipFilter, sortOption: AmityChannelMembershipSortOption): Flowable<PagedList<AmityChannelMember>> {
        // A new ChannelMembershipRepository is built on each call; roles may be null and are
        // handed over as given, along with filter and sort option.
        return ChannelMembershipRepository().getChannelMembershipCollection(channelId, roles, filter, sortOption)
    }
}
