/*
 * Watches the device's default network and forwards each change to a single listener, through one
 * shared instance. register stores the context and subscribes DefaultNetworkCallback to
 * ConnectivityManager. The callback turns availability into a NetworkHelper state and loss into
 * NONE, and notifyNetworkState passes that state to the current listener, if any. unregister drops
 * the listener and the subscription, and register must run first because context is only set
 * there.
 */
package com.prirator.components.applet.net.monitor

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import network.NetworkHelper

class NetworkMonitor {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: NetworkMonitor? = null
        private const val ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"

        @JvmStatic
        fun getInstance(): NetworkMonitor = instance ?: synchronized(this) {
            instance ?: NetworkMonitor().also { instance = it }
        }
    }

    private var receiver = ConnectivityReceiver()
    private lateinit var context: Context
    private var listener: NetworkStatesListener? = null
    private var networkCallback = DefaultNetworkCallback()

    /**
     * The context is kept for the monitor's lifetime and reused when the callback asks
     * NetworkHelper for the new state.
     */
    fun register(context: Context) {
        this.context = context
        context.getSystemService(Context.CONNECTIVITY_SERVICE).let {
            it as? ConnectivityManager
        }?.registerDefaultNetworkCallback(networkCallback)
    }

    fun notifyNetworkState(networkState: NetworkState) {
        listener?.onNetworkStateChanged(networkState)
    }

    fun setListener(networkStatesListener: NetworkStatesListener) {
        listener = networkStatesListener
    }

    fun unregister() {
        listener = null
        context.getSystemService(Context.CONNECTIVITY_SERVICE).let {
            it as? ConnectivityManager
        }?.unregisterNetworkCallback(networkCallback)
    }

    internal inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action.let {
                if(it == ACTION_CONNECTIVITY_CHANGE){
                    notifyNetworkState(NetworkHelper.getNetworkState(context))
                }
            }
        }
    }

    internal inner class DefaultNetworkCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            notifyNetworkState(NetworkHelper.getNetworkState(context))
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            notifyNetworkState(NetworkState.NONE)
        }
    }
}
