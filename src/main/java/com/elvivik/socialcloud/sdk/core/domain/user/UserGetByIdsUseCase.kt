package com.elvivik.socialcloud.sdk.core.domain.user

import co.amity.rxbridge.toRx3
import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import io.reactivex.rxjava3.core.Flowable

internal class UserGetByIdsUseCase {

    /**
     * Fetches the users from the server and stores them, then emits those that the server has, as
     * stored, and again each time one of them changes. Ids the server does not know are left out.
     */
    fun execute(userIds: Set<String>): Flowable<List<AmityUser>> =
        UserRemoteDataStore().getUserByIds(userIds.toList())
            .doOnSuccess { UserRepository().persist(it) }
            .flatMapPublisher { dto ->
                val found = dto.users.map { it.userId }.distinct()
                if (found.isEmpty()) {
                    Flowable.just(emptyList())
                } else {
                    val userDao = UserDatabase.get().userDao()
                    val mapper = EkoUserMapper()
                    Flowable.combineLatest(found.map { userId -> userDao.getById(userId).toRx3().map { mapper.map(it) } }) { users ->
                        users.map { it as AmityUser }
                    }
                }
            }
            .distinctUntilChanged()
}
