package com.prirator.components.applet.net.monitor

/** The transport the device's active network uses; NONE when there is no network. */
enum class NetworkState { NONE, WIFI, CELLULAR }
