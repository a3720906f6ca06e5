package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.data.user.UserRemoteDataStore
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import io.reactivex.rxjava3.core.Completable

internal class UnFlagUserUseCase {

    /**
     * Takes the current user's flag off the user on the server and stores the user it answers,
     * marked as not flagged.
     */
    fun execute(userId: String): Completable =
        Completable.fromAction { UserRepository().saveLocalFlag(userId, false) }
            .andThen(UserRemoteDataStore().unflagUser(userId))
            .doOnSuccess { UserRepository().saveFlag(it, userId, false) }
            .ignoreElement()
}
