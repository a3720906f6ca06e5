package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import io.reactivex.rxjava3.core.Completable

internal class FlagUserUseCase {

    /**
     * Flags the user on the server and stores the user it answers, marked as flagged by the
     * current user.
     */
    fun execute(userId: String): Completable =
        Completable.fromAction { UserRepository().saveLocalFlag(userId, true) }
            .andThen(UserRemoteDataStore().flagUser(userId))
            .doOnSuccess { UserRepository().saveFlag(it, userId, true) }
            .ignoreElement()
}
