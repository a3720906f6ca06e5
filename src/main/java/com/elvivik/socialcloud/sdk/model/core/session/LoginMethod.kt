package com.elvivik.socialcloud.sdk.model.core.session

/**
 * How the current account logged in; stored on the account as its value.
 */
enum class LoginMethod(private val value: String) {
    USER_ID("userId"),
    ACCESS_TOKEN("accessToken");

    fun getValue(): String = value

    companion object {
        fun fromValue(value: String): LoginMethod? = values().find { it.value == value }
    }
}
