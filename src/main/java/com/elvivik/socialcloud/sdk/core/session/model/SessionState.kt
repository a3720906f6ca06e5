/*
 * The four session states, each a singleton, published on SessionStateEventBus.
 */
package com.elvivik.socialcloud.sdk.core.session.model

sealed class SessionState {
    object NotLoggedIn : SessionState()
    object Establishing : SessionState()
    object Established : SessionState()
    object TokenExpired : SessionState()
}
