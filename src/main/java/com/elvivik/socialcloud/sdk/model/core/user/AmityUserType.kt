package com.elvivik.socialcloud.sdk.model.core.user

enum class AmityUserType(val apiKey: String) {
    SIGNED_IN("signed-in"),
    VISITOR("visitor");

    companion object {
        /**
         * An account with no stored type is a signed-in user.
         */
        fun enumOf(apiKey: String?): AmityUserType = values().find { it.apiKey == apiKey } ?: SIGNED_IN
    }
}
