package com.elvivik.socialcloud.sdk.core.data.user

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.EkoInternalUser
import com.syvavia.ekosdk.internal.api.dto.EkoUserDto
import com.syvavia.ekosdk.internal.api.dto.EkoUserListDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import io.reactivex.rxjava3.core.Completable
import org.joda.time.DateTime

/**
 * Keeps the users that the server sends in UserDatabase: a user row and a user_flag row each, as
 * EkoUserDao reads them.
 */
class UserRepository {

    /**
     * Fetches the user from the server and stores it; fails as the call fails.
     */
    fun fetchAndSave(userId: String): Completable =
        UserRemoteDataStore().getUser(userId)
            .doOnSuccess { persist(it) }
            .ignoreElement()

    /**
     * Stores the users in one transaction, so observers see one change. A stored user is replaced
     * as a whole; its user_flag row is kept, or made with nothing flagged.
     */
    fun persist(dto: EkoUserListDto) {
        val users = dto.users.filter { it.userId.isNotEmpty() }
        if (users.isEmpty()) {
            return
        }
        val database = UserDatabase.get()
        database.runInTransaction {
            database.userDao().insert(users.map { toEntity(it) })
            // EkoInternalUser has no isDeleted field, and the insert above replaced each row with
            // the column's default, so the server's value is written here.
            database.compileStatement("UPDATE user SET isDeleted = ? WHERE userId = ?").use { statement ->
                users.forEach {
                    statement.bindLong(1, if (it.isDeleted) 1L else 0L)
                    statement.bindString(2, it.userId)
                    statement.executeUpdateDelete()
                }
            }
            database.compileStatement("INSERT OR IGNORE INTO user_flag(userId, flag, localFlag) VALUES (?, 0, 0)").use { statement ->
                users.forEach {
                    statement.bindString(1, it.userId)
                    statement.executeInsert()
                }
            }
        }
    }

    /**
     * Stores one page of users and gives their ids, in the server's order, with the next page's token.
     */
    internal fun savePage(dto: EkoUserListDto): UserPagingSource.UserPage {
        persist(dto)
        return UserPagingSource.UserPage(dto.users.map { it.userId }, dto.paging?.next)
    }

    /**
     * Records the flag state that this device asked for, before the server answers.
     */
    internal fun saveLocalFlag(userId: String, flagged: Boolean) {
        val database = UserDatabase.get()
        database.runInTransaction {
            database.compileStatement("UPDATE user_flag SET localFlag = ? WHERE userId = ?").use { statement ->
                statement.bindLong(1, if (flagged) 1L else 0L)
                statement.bindString(2, userId)
                statement.executeUpdateDelete()
            }
        }
    }

    /**
     * Records the flag state that the server confirmed, with the user it answered.
     */
    internal fun saveFlag(dto: EkoUserListDto, userId: String, flagged: Boolean) {
        val database = UserDatabase.get()
        database.runInTransaction {
            persist(dto)
            database.compileStatement("UPDATE user_flag SET flag = ?, localFlag = ? WHERE userId = ?").use { statement ->
                val value = if (flagged) 1L else 0L
                statement.bindLong(1, value)
                statement.bindLong(2, value)
                statement.bindString(3, userId)
                statement.executeUpdateDelete()
            }
        }
    }

    /**
     * Reads the stored users back in the order of the ids; ids with no stored user are left out.
     */
    internal fun getStoredUsers(userIds: List<String>): List<AmityUser> {
        if (userIds.isEmpty()) {
            return emptyList()
        }
        val stored = UserDatabase.get().userDao().getByIdsNow(userIds).associateBy { it.userId }
        val mapper = EkoUserMapper()
        return userIds.distinct().mapNotNull { stored[it]?.let(mapper::map) }
    }

    private fun toEntity(dto: EkoUserDto): EkoInternalUser =
        EkoInternalUser(
            userId = dto.userId,
            mid = dto.mid,
            displayName = dto.displayName,
            roles = AmityRoles(dto.roles.orEmpty()),
            permissions = AmityPermissions(dto.permissions.orEmpty()),
            flagCount = dto.flagCount,
            metadata = dto.metadata,
            avatarFileId = dto.avatarFileId,
            avatarCustomUrl = dto.avatarCustomUrl,
            description = dto.description
        ).apply {
            createdAt = dto.createdAt?.let { DateTime.parse(it) }
            updatedAt = dto.updatedAt?.let { DateTime.parse(it) }
        }
}
