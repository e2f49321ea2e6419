/*
 * Holds an API key and a connectivity flag, and opens a web-view activity that receives the
 * caller's custom data as JSON. configure stores the key and registers a NetworkChangeCallback on
 * the application context. That callback keeps a set of live networks, sets isNetworkConnected
 * from that set and broadcasts a change intent on each event. openFeedback checks the key and the
 * flag, adds device metadata to the custom data, serializes it with Gson and starts
 * UsersnapWebViewActivity. Unless apiKey is assigned directly, configure has to run first or
 * openFeedback returns false.
 */
package com.alvoto.usersnap_sdk

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.alvoto.usersnap_sdk.ui.UsersnapWebViewActivity
import util.JsEscaper
import com.prirator.frame.common.util.Logger
import network.model.MetaDataModel
import app.util.SafeListeners
import kotlin.properties.Delegates

object UsersnapSdk {
    const val BASE_URL = "https://app.alvoto.com/mobile-extension/"
    const val RESPONSE_ACTION_EXTRA = "usersnap_response_action"
    const val RESPONSE_ERROR_MESSAGE_EXTRA = "usersnap_response_error_message"
    var apiKey: String? = null
    private var showOfflineAlert: Boolean = true
    /**
     * When true, openFeedback skips the connectivity check, so the activity opens even before any
     * network has been reported.
     */
    var networkStatusOverride: Boolean = false
    private var networkCallback: NetworkChangeCallback? = null
    /**
     * Starts false and turns true only after a callback registered in configure reports a network.
     * Until then, openFeedback returns false unless networkStatusOverride is set.
     */
    internal var isNetworkConnected: Boolean by Delegates.observable(false) { prop, old, new ->
        Logger.debug("Network state changed. Connected: $new")
    }

    /**
     * An empty key returns false before anything is stored, so an earlier key and callback stay in
     * place. A non-empty key that fails isValidApiKey is still stored and the call still returns
     * true; the failure is only logged.
     */
    fun configure(context: Context, apiKey: String, showOfflineAlert: Boolean = true): Boolean {
        if (apiKey.isEmpty()) {
            Logger.error("API Key has not been provided!")
            return false
        }
        this.apiKey = apiKey
        Logger.info("Usersnap SDK configured with following API key: $apiKey")
        if (!JsEscaper.isValidApiKey(apiKey)) {
            Logger.error("API key \"$apiKey\" is probably not valid!")
        }
        this.showOfflineAlert = showOfflineAlert
        // Each call replaces the callback registered by an earlier call.
        registerNetworkCallback(context)
        return true
    }

    /**
     * Returns false without starting anything when the key is missing, or when no network is known
     * and the override is off. Otherwise it returns true once the intent has been handed to the
     * launcher or the context.
     */
    fun openFeedback(context: Context, customData: Map<String, Any>, initParams: Map<String, String>?, email: String? = null, activityResult: ActivityResultLauncher<Intent>? = null): Boolean {
        if (apiKey == null || apiKey!!.isEmpty()) {
            Logger.error("Open feedback view: API Key not set!")
            return false
        }

        if (!JsEscaper.isValidApiKey(apiKey!!)) {
            Logger.warning("Open feedback view: API Key probably not valid!")
        }

        if (!isNetworkConnected && !networkStatusOverride) {
            Logger.error("Internet connection not available!")
            if (showOfflineAlert) {
                showNoConnectionDialog(context)
            }
            return false
        }

        // Copying first leaves the caller's map unchanged; a caller entry under
        // _usersnapSdkMetadata is replaced by the metadata.
        val customData = customData.toMutableMap()
        customData["_usersnapSdkMetadata"] = MetaDataModel.fromContext(context)
        val customDataString = Gson().toJsonTree(customData).toString()

        val intent = Intent(context, UsersnapWebViewActivity::class.java)
        intent.putExtra("usersnap_web_view_custom_data", customDataString)

        // Null, empty or whitespace-only emails add no extra.
        if (email?.isNotBlank() == true) {
            intent.putExtra("usersnap_web_view_email", email)
        }

        if (initParams?.isNotEmpty() == true) {
            intent.putExtra("usersnap_web_view_init_params", Gson().toJsonTree(initParams).toString())
        }

        // With a launcher, the caller receives the activity's result through it; without one, the
        // activity is started with no result path.
        if (activityResult != null) {
            activityResult.launch(intent)
        } else {
            context.startActivity(intent)
        }
        return true
    }

    private fun showNoConnectionDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.usersnap_error_no_connection_text)
        builder.setPositiveButton(R.string.usersnap_button_ok) { di, i -> onOfflineDialogOk(di, i)}
        val alertDialog = builder.create()
        alertDialog.setTitle(R.string.usersnap_error)
        alertDialog.show()
    }

    @SensorsDataInstrumented
    private fun onOfflineDialogOk(di: DialogInterface, i: Int) {
        SensorsDataAutoTrackHelper.trackDialog(di, i)
        SafeListeners.onDialogClick(di, i)
    }

    /**
     * Uses the application context so the callback does not keep the caller's context alive, and
     * unregisters the previous callback before registering the new one.
     */
    private fun registerNetworkCallback(context: Context) {
        val appContext = context.applicationContext
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        val networkRequest = NetworkRequest.Builder().build()
        val callback = NetworkChangeCallback(appContext)
        connectivityManager.registerNetworkCallback(networkRequest, callback)
        networkCallback = callback
    }

    /**
     * Counts networks rather than trusting the last event. With Wi-Fi and cellular both available
     * the set holds two; losing Wi-Fi leaves one and the flag stays true. Only losing the last one
     * sets it false.
     */
    private class NetworkChangeCallback(private val context: Context) : ConnectivityManager.NetworkCallback() {
        private val networks = HashSet<Network>()

        override fun onAvailable(network: Network) {
            synchronized(networks) { networks.add(network) }
            isNetworkConnected = true
            context.sendBroadcast(Intent("usersnap_web_view_broadcast_network_changed"))
        }

        override fun onLost(network: Network) {
            isNetworkConnected = synchronized(networks) {
                networks.remove(network)
                networks.isNotEmpty()
            }
            context.sendBroadcast(Intent("usersnap_web_view_broadcast_network_changed"))
        }
    }
}
