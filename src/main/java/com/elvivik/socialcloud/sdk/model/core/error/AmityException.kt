/*
 * A runtime exception carrying an AmityError category; it is built only through create, and
 * AmityError.from reads the category back.
 */
package com.elvivik.socialcloud.sdk.model.core.error

class AmityException private constructor(
    message: String?,
    cause: Throwable?,
    val error: AmityError
) : RuntimeException(message, cause) {

    companion object {
        fun create(message: String?, cause: Throwable?, error: AmityError): AmityException =
            AmityException(message, cause, error)
    }
}
