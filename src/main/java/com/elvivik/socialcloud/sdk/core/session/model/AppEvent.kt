/*
 * Five fixed app events, each a singleton, so instances compare by identity.
 */
package com.elvivik.socialcloud.sdk.core.session.model

sealed class AppEvent {
    object LoggingIn : AppEvent()
    object LoginSuccess : AppEvent()
    object LoginFail : AppEvent()
    object ManualLogout : AppEvent()
    object TokenExpire : AppEvent()
}
