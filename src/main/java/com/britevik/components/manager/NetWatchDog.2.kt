package com.britevik.components.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Log

object NetWatchDog {
    const val TAG = "NetWatchDog"
    var onReNetConnected: (() -> Unit)? = null
    var onNetUnConnected: (() -> Unit)? = null
    var onNetDisConnected: (() -> Unit)? = null
    var on4GToWifi: (() -> Unit)? = null
    var onWifiTo4G: (() -> Unit)? = null
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileNetworkInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val networkState = connectivityManager.activeNetworkInfo
            val wifiState = wifiNetworkInfo?.state ?: NetworkInfo.State.UNKNOWN
            val mobileState = mobileNetworkInfo?.state ?: NetworkInfo.State.UNKNOWN
            // Overall state and transport state are checked separately, so one broadcast can fire
            // both a connect callback and a transport callback. An active network that is neither
            // connected nor connecting fires neither callback.
            if (networkState != null && networkState.isConnectedOrConnecting) {
                onReNetConnected?.invoke()
            } else if (networkState == null) {
                onNetUnConnected?.invoke()
            }
            // These fire on every broadcast matching the current state, not only on a real switch.
            // A missing network info counts as UNKNOWN, that is, not connected. Both connected
            // fires nothing.
            if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                Log.d(TAG, "onWifiTo4G()")
                onWifiTo4G?.invoke()
            } else if (NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                on4GToWifi?.invoke()
            } else if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                onNetDisConnected?.invoke()
            }
        }
    }
    var appContext: Context? = null

    /**
     * 判断是否网络连接 只要是连接状态即返回true
     *
     * @param context 上下文
     * @return true 网络已经连接 false 网络未连接
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //获取WIFI连接的信息
        val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        //获取移动数据连接的信息
        val dataNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val netWorkInfo = connectivityManager.activeNetworkInfo
        val wifiState = wifiNetworkInfo?.state ?: NetworkInfo.State.UNKNOWN
        val dateState = dataNetworkInfo?.state ?: NetworkInfo.State.UNKNOWN
        // Needs a connected Wi-Fi or mobile network plus a connected-or-connecting active network;
        // other transports return false.
        if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTED == dateState) {
            return netWorkInfo != null && netWorkInfo.isConnectedOrConnecting
        }
        return false
    }

    fun isWifi(mContext: Context): Boolean {
        val connectivityManager =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // Only the active network's type is checked; a connected but inactive Wi-Fi gives false.
        return if (activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI) {
            true
        } else {
            false
        }
    }

    fun register(
        context: Context,
        onReNetConnected: (() -> Unit)? = null,
        onNetUnConnected: (() -> Unit)? = null,
        onNetDisConnected: (() -> Unit)? = null,
        on4GToWifi: (() -> Unit)? = null,
        onWifiTo4G: (() -> Unit)? = null,
    ) {
        // The application context keeps the static receiver from holding an Activity. Calling
        // register again replaces every callback, including with null.
        appContext = context.applicationContext
        this.onReNetConnected = onReNetConnected
        this.onNetUnConnected = onNetUnConnected
        this.onNetDisConnected = onNetDisConnected
        this.on4GToWifi = on4GToWifi
        this.onWifiTo4G = onWifiTo4G
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED keeps other apps from sending to the receiver,
        // while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext?.registerReceiver(
                networkReceiver,
                IntentFilter().apply { addAction("android.net.conn.CONNECTIVITY_CHANGE") },
                Context.RECEIVER_NOT_EXPORTED

            )
        } else {
            appContext?.registerReceiver(
                networkReceiver,
                IntentFilter().apply { addAction("android.net.conn.CONNECTIVITY_CHANGE") })
        }
    }

    fun unregister() {
        onReNetConnected = null
        onNetUnConnected = null
        onNetDisConnected = null
        on4GToWifi = null
        onWifiTo4G = null
        // Android throws IllegalArgumentException if this receiver is not registered.
        appContext?.unregisterReceiver(networkReceiver)
    }
}
