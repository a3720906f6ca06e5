/*
 * Marker events; only the network connection's two states are defined.
 */
package com.elvivik.socialcloud.sdk.core

sealed class MarkerEvent {
    sealed class NetworkConnection : MarkerEvent() {
        object Connected : NetworkConnection()
        object Disconnected : NetworkConnection()
    }
}
