package com.elvivik.socialcloud.sdk.core.data.follow

import com.elvivik.socialcloud.sdk.core.data.user.UserPagingSource
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto
import com.syvavia.ekosdk.internal.api.dto.EkoFollowStatusDto
import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import org.joda.time.DateTime

/**
 * Saves the follow statuses that the server sends into user_follow through EkoFollowDao.
 */
internal class FollowLocalDataStore {

    /**
     * One transaction: the stored status of each pair is replaced by the server's.
     */
    fun save(follows: List<EkoFollowStatusDto>) {
        if (follows.isEmpty()) {
            return
        }
        val database = UserDatabase.get()
        val dao = database.followDao()
        database.runInTransaction {
            follows.forEach { dao.deleteBySourceAndTarget(it.sourceUserId, it.targetUserId) }
            dao.insert(follows.map { toEntity(it) })
        }
    }

    /**
     * Stores a page of a follow query, users and statuses, and gives the page's users on the side
     * that otherUserId picks, in the server's order. Users that the answer does not hold, or marks
     * deleted, are left out.
     */
    fun savePage(dto: EkoFollowQueryDto, otherUserId: (EkoFollowStatusDto) -> String): UserPagingSource.UserPage {
        UserRepository().persist(EkoUserListDto(dto.users))
        save(dto.follows)
        val present = dto.users.filter { !it.isDeleted }.map { it.userId }.toSet()
        return UserPagingSource.UserPage(dto.follows.map(otherUserId).filter { it in present }, dto.paging?.next)
    }

    private fun toEntity(dto: EkoFollowStatusDto): EkoUserFollowStatusEntity =
        EkoUserFollowStatusEntity().apply {
            setId(dto.id)
            sourceUserId = dto.sourceUserId
            targetUserId = dto.targetUserId
            status = dto.status
            createdAt = dto.createdAt?.let { DateTime.parse(it) }
            updatedAt = dto.updatedAt?.let { DateTime.parse(it) }
        }
}
