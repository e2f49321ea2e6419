package com.prirator.frame.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import common.NetworkUtils2
import config.AppConfig

/** The network state of the app's own context (AppConfig's), for callers that hold no context. */
object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(): Boolean = NetworkUtils2.isNetworkAvailable(AppConfig.getContext())

    @JvmStatic
    fun isWifi(): Boolean {
        val manager = AppConfig.getContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
