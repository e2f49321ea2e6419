package com.prirator.components.applet.net.monitor

/** Told by NetworkMonitor each time the device's network changes. */
interface NetworkStatesListener {
    fun onNetworkStateChanged(networkState: NetworkState)
}
