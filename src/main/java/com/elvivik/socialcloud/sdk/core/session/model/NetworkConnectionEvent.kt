/*
 * Two singleton states of the network connection: connected or disconnected.
 */
package com.elvivik.socialcloud.sdk.core.session.model

sealed class NetworkConnectionEvent {
    object Connected : NetworkConnectionEvent()
    object Disconnected : NetworkConnectionEvent()
}
