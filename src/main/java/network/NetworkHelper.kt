/*
 * Reads connectivity through ConnectivityManager: getNetworkState classifies the active network
 * and getNetworkStateOf a caller-supplied one as WIFI, CELLULAR or NONE, while hasInternetAccess
 * asks whether the active network is both validated and internet-capable. Each method catches
 * Exception, prints the stack trace and falls back to NONE or false, so a null context, a missing
 * service or no network all give the fallback value.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.prirator.components.applet.net.monitor.NetworkState

object NetworkHelper {
    /**
     * 获取当前网络状态
     * @param context
     * @return NetworkState
     */
    fun getNetworkState(context: Context?): NetworkState {
        try {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkState.NONE
            val network = cm.activeNetwork ?: return NetworkState.NONE
            val capabilities = cm.getNetworkCapabilities(network) ?: return NetworkState.NONE
            return when {
                // Wi-Fi is tested first, so a network reporting both transports counts as WIFI;
                // any other transport, such as Ethernet, maps to NONE.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.CELLULAR
                else -> NetworkState.NONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return NetworkState.NONE
    }

    /**
     * 获取指定网络的状态
     * @param context
     * @param network
     * @return NetworkState
     */
    fun getNetworkStateOf(context: Context?, network: Network?): NetworkState {
        try {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkState.NONE
            val capabilities = cm.getNetworkCapabilities(network) ?: return NetworkState.NONE
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.CELLULAR
                else -> NetworkState.NONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return NetworkState.NONE
    }

    /**
     * 判断当前处于有网络并且能访问互联网的状态
     * @param context 上下文对象
     * @return 是否能访问互联网（外网）
     */
    fun hasInternetAccess(context: Context): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val network = cm?.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network)
            // Null capabilities make the let yield null, which == true turns into false.
            return capabilities?.let {
                // VALIDATED means the system's connectivity check passed, so a network that only
                // advertises INTERNET, such as one behind a captive portal, still returns false.
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } == true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
