/*
 * Maps server error codes and thrown errors to one category; anything not recognized becomes
 * UNKNOWN.
 */
package com.elvivik.socialcloud.sdk.model.core.error

import java.io.IOException

/**
 * The error categories that the server's error codes map to.
 */
enum class AmityError(val code: Int) {
    BAD_REQUEST_ERROR(400000),
    UNAUTHORIZED_ERROR(400100),
    PERMISSION_DENIED(400300),
    USER_IS_GLOBAL_BANNED(400312),
    RPC_RATE_LIMIT_ERROR(400311),
    ITEM_NOT_FOUND(400400),
    BUSINESS_ERROR(500000),
    CONNECTION_ERROR(800210),
    UNKNOWN(800000);

    companion object {
        /**
         * A null or unlisted code, such as 400500, gives UNKNOWN.
         */
        fun from(code: Int?): AmityError = values().find { it.code == code } ?: UNKNOWN

        /**
         * An IOException is read as a connection failure.
         */
        fun from(throwable: Throwable?): AmityError = when (throwable) {
            is AmityException -> throwable.error
            is IOException -> CONNECTION_ERROR
            else -> UNKNOWN
        }
    }
}
