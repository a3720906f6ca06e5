/*
 * Decodes a socket response into a post query result and, before returning it, records the ranked
 * order of its posts in a global table. A non-empty first page clears the stored ranking, each
 * post id on the page is then inserted, and the result goes to the post and user mapper.
 */
package com.syvavia.ekosdk.internal.api.socket.call

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.dto.EkoPostDto
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import com.syvavia.ekosdk.internal.api.mapper.EkoPostAndUserMapper
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.EkoGlobalPostDao
import com.syvavia.ekosdk.internal.data.model.GlobalPostEntity

internal class GlobalRankedPostQueryConverter : ResponseConverter<EkoPostQueryDto> {

    private val globalPostDao: EkoGlobalPostDao = UserDatabase.get().globalPostDao()

    override fun convert(response: SocketResponse): EkoPostQueryDto {
        val dto = response.getData(EkoPostQueryDto::class.java)

        persistPost(dto)
        return dto
    }

    private fun persistPost(dto: EkoPostQueryDto) {
        // The reset must run before the insert, or a first page would delete the ids it had just
        // stored.
        resetGlobalRankedPosts(dto)
        assignGlobalRankedPosts(dto.posts)
        EkoPostAndUserMapper.MAPPER.map(dto)
    }
    // A non-empty first page replaces the stored ranking
    private fun resetGlobalRankedPosts(dto: EkoPostQueryDto) {
        if (dto.token.previous.isNullOrEmpty() && dto.posts.isNotEmpty()) {
            globalPostDao.deleteAll()
        }
    }
    private fun assignGlobalRankedPosts(postDtoList: List<EkoPostDto>) {
        if (postDtoList.isEmpty()) return
        // Each entity carries only the post id. The entities are built in page order and inserted
        // as one list.
        val ids = postDtoList.map { it.postId }
        val globalPosts = ArrayList<GlobalPostEntity>()
        ids.forEach {
            val globalPost = GlobalPostEntity().apply {
                postId = it
            }
            globalPosts.add(globalPost)
        }
        globalPostDao.insert(globalPosts)
    }
}
