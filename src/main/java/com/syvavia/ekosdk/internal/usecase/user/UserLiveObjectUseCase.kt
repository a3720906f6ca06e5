package com.syvavia.ekosdk.internal.usecase.user

import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Flowable

internal class UserLiveObjectUseCase {

    /**
     * Fetches the user from the server and stores it, then emits the stored user and again each
     * time its stored values change. A failed fetch ends the Flowable with the error.
     */
    fun execute(userId: String): Flowable<AmityUser> =
        UserRepository().fetchAndSave(userId)
            .andThen(Flowable.defer { RxJavaBridge.toV3Flowable(UserDatabase.get().userDao().getById(userId)) })
            .map { EkoUserMapper().map(it) }
            .distinctUntilChanged()
}
