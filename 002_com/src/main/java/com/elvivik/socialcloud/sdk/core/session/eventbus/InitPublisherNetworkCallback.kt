/*
 * Turns Android connectivity callbacks into Connected and Disconnected events on MarkerEventBus
 * and NetworkConnectionEventBus. A change in blocked status notifies only
 * NetworkConnectionEventBus, and only when blocking ends.
 */
package com.elvivik.socialcloud.sdk.core.session.eventbus

import android.net.ConnectivityManager
import android.net.Network
import com.elvivik.socialcloud.sdk.core.MarkerEvent
import com.elvivik.socialcloud.sdk.core.session.model.NetworkConnectionEvent

internal class InitPublisherNetworkCallback : ConnectivityManager.NetworkCallback() {

    /**
     * This starts false, so a first callback with blocked false publishes nothing.
     */
    private var wasBlocked = false

    override fun onAvailable(network: Network) {
        MarkerEventBus.publish(MarkerEvent.NetworkConnection.Connected)
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Connected)

        super.onAvailable(network)
    }

    override fun onLost(network: Network) {
        MarkerEventBus.publish(MarkerEvent.NetworkConnection.Disconnected)
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Disconnected)

        super.onLost(network)
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        // For example, blocked true then false publishes Connected, while false then true
        // publishes no Disconnected event.
        if (wasBlocked && !blocked) {
            NetworkConnectionEventBus.publish(NetworkConnectionEvent.Connected)
        }

        wasBlocked = blocked
        super.onBlockedStatusChanged(network, blocked)
    }

    override fun onUnavailable() {
        MarkerEventBus.publish(MarkerEvent.NetworkConnection.Disconnected)
        NetworkConnectionEventBus.publish(NetworkConnectionEvent.Disconnected)

        super.onUnavailable()
    }

}
