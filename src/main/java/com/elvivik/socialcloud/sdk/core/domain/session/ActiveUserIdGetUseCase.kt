package com.elvivik.socialcloud.sdk.core.domain.session

import com.elvivik.socialcloud.sdk.core.data.session.SessionRepository

class ActiveUserIdGetUseCase {

    /**
     * Empty when no account is logged in.
     */
    fun execute(): String = SessionRepository().activeUserId
}
