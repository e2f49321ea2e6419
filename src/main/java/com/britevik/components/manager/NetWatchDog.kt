/*
 * Turns connectivity broadcasts into callbacks. register stores the context and up to five
 * optional callbacks, then registers the private receiver. On each broadcast the receiver reads
 * the Wi-Fi, mobile and active-network states and fires at most one reconnect-style callback and
 * at most one Wi-Fi/mobile callback. unregister clears the callbacks and removes the receiver
 * through the stored context. The companion offers one-off checks that need no registration.
 */
package com.britevik.components.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Log

/**
 * 网络状态观察者
 */
class NetWatchDog {

    val tag = "NetWatchDog"

    // 重新连上网的回调
    var reNetConnectedCallback: (() -> Unit)? = null

    // 网没有连上的回调
    var netUnConnectedCallback: (() -> Unit)? = null

    // 网断开的回调
    var netDisConnectedCallback: (() -> Unit)? = null

    // 4g切换至wifi的回调
    var on4GToWifiCallback: (() -> Unit)? = null

    // wifi切换至4g的回调
    var onWifiTo4GCallback: (() -> Unit)? = null

    /**
     * Kept from register so unregister removes the receiver from the same context; it is null
     * before register.
     */
    var context: Context? = null

    fun register(
        context: Context,
        onReNetConnected: (() -> Unit)? = null,
        onNetUnConnected: (() -> Unit)? = null,
        onNetDisConnected: (() -> Unit)? = null,
        on4GToWifi: (() -> Unit)? = null,
        onWifiTo4G: (() -> Unit)? = null
    ) {
        // Each call overwrites all five callbacks, so any parameter left out clears a callback set
        // earlier.
        this.context = context
        this.reNetConnectedCallback = onReNetConnected
        this.netUnConnectedCallback = onNetUnConnected
        this.netDisConnectedCallback = onNetDisConnected
        this.on4GToWifiCallback = on4GToWifi
        this.onWifiTo4GCallback = onWifiTo4G

        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        try {
            // The flag overload exists from API 33, and RECEIVER_NOT_EXPORTED keeps other apps
            // from sending to this receiver; registration failures are only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context?.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context?.registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callbacks are cleared before unregistering, so none fires even if the receiver was already
     * unregistered and the call throws; that exception is only printed.
     */
    fun unregister() {
        this.reNetConnectedCallback = null
        this.netUnConnectedCallback = null
        this.netDisConnectedCallback = null
        this.on4GToWifiCallback = null
        this.onWifiTo4GCallback = null
        try {
            this.context?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 检查当前网络是否可用
         */
        fun isNetworkAvailable(context: Context): Boolean {
            var result = false
            val cm: ConnectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val gprs =
                cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val wifi =
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

            val networkInfo = cm.activeNetworkInfo

            // A missing NetworkInfo counts as UNKNOWN, which never equals CONNECTED.
            val sGprs = gprs?.state ?: NetworkInfo.State.UNKNOWN
            val sWifi = wifi?.state ?: NetworkInfo.State.UNKNOWN
            // True only if Wi-Fi or mobile is CONNECTED and an active network exists that is
            // connected or connecting; Wi-Fi CONNECTED with no active network gives false.
            if (NetworkInfo.State.CONNECTED == sGprs || NetworkInfo.State.CONNECTED == sWifi) {
                result = !(networkInfo == null || !networkInfo.isConnectedOrConnecting)
            }
            return result
        }

        fun isWifiConnected(context: Context): Boolean {
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = cm.activeNetworkInfo
            // Decided only by the active network's type, not by its connection state.
            if (null != activeNetInfo && activeNetInfo.type == ConnectivityManager.TYPE_WIFI) {
                return true
            }
            return false
        }
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiState: NetworkInfo.State? =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state
            val mobileState: NetworkInfo.State? =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // A non-null active network that is neither connected nor connecting fires neither
            // callback.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                reNetConnectedCallback?.invoke()
            } else if (networkInfo == null) {
                netUnConnectedCallback?.invoke()
            }

            // Runs independently of the first pair and reads current states, not a remembered
            // earlier one: mobile-only fires onWifiTo4G, Wi-Fi-only fires on4GToWifi, neither
            // fires netDisConnected, both fire none; Wi-Fi CONNECTED plus an active network fires
            // reNetConnected then on4GToWifi.
            if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                Log.d(tag, "onWifiTo4G()")
                onWifiTo4GCallback?.invoke()
            } else if (NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                on4GToWifiCallback?.invoke()
            } else if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                netDisConnectedCallback?.invoke()
            }
        }
    }


}
