package com.syvavia.ekosdk.internal.usecase.user

import co.amity.rxbridge.toRx3
import com.elvivik.socialcloud.sdk.core.data.user.UserRepository
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import io.reactivex.rxjava3.core.Flowable

internal class UserLiveObjectUseCase {

    /**
     * Fetches the user from the server and stores it, then emits the stored user and again each
     * time its stored values change. A failed fetch ends the Flowable with the error.
     */
    fun execute(userId: String): Flowable<AmityUser> =
        UserRepository().fetchAndSave(userId)
            .andThen(Flowable.defer { UserDatabase.get().userDao().getById(userId).toRx3() })
            .map { EkoUserMapper().map(it) }
            .distinctUntilChanged()
}
