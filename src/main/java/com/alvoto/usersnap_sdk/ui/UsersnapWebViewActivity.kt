/*
 * Hosts the extension web page in a transparent, dimmed screen and turns messages posted from that
 * page into an activity result. onCreate builds the offline dialog and configures the WebView with
 * this activity registered as the JavaScript bridge. It then loads the extension page and starts
 * listening for network-change broadcasts. When that page finishes loading, WebPageClient calls
 * the page's start function with the API key, device info and intent extras. The page answers
 * through postMessage: its "open" event hides the spinner, and its close or error events set a
 * SubmitResult code and finish. currentPageUrl, written by the page client, decides whether the
 * bridge acts on a message at all.
 */
package com.alvoto.usersnap_sdk.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.alvoto.usersnap_sdk.R
import com.alvoto.usersnap_sdk.UsersnapSdk
import com.alvoto.usersnap_sdk.interfaces.JsMessageBridge
import com.alvoto.usersnap_sdk.interfaces.JsMessageBridge.Companion.JS_INTERFACE_NAME
import com.alvoto.usersnap_sdk.interfaces.SubmitResult

import network.model.ApiResponseV1Model
import network.model.ApiResponseV2Model
import tracking.ClickTracker as DialogClickTracker
import ic.DeviceInfo
import util.JsEscaper
import com.prirator.frame.common.util.Logger

@NBSInstrumented
internal class UsersnapWebViewActivity : AppCompatActivity(), JsMessageBridge {

    companion object {
        /**
         * Intent extra keys read in onPageFinished; each holds a String, and an absent key falls
         * back to a default there.
         */
        const val EMAIL_EXTRA = "usersnap_web_view_email"
        const val CUSTOM_DATA_EXTRA = "usersnap_web_view_custom_data"
        const val INIT_PARAMS_EXTRA = "usersnap_web_view_init_params"
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Built in onCreate before the receiver is registered, so updateConnectionState can use it
     * without an initialization check.
     */
    private lateinit var offlineAlertDialog: AlertDialog
    /**
     * Becomes true on the page's "open" event; until then, confirming the offline dialog closes
     * the whole activity.
     */
    private var jsLoaded = false
    /**
     * Written by the page client on the UI thread and read in postMessage, which WebView calls on
     * a separate bridge thread, hence volatile.
     */
    @Volatile private var currentPageUrl: String? = null

    /**
     * Only https pages on app.alvoto.com count as the extension. Unparsable or null URLs are
     * rejected.
     */
    private fun isExtensionPage(url: String?): Boolean {
        // Both checks must pass, so a page on the same host over plain http is rejected too.
        val uri = url?.let { Uri.parse(it) } ?: return false
        return uri.scheme == "https" && uri.host == "app.alvoto.com"
    }

    private fun updateConnectionState(isConnected: Boolean) {
        Logger.info("Webview connected: $isConnected")

        // Each branch acts only on a change of state, so repeated broadcasts with the same
        // connectivity neither stack dialogs nor dismiss twice.
        if (isConnected && offlineAlertDialog.isShowing) {
            offlineAlertDialog.dismiss()
        } else if (!isConnected && !offlineAlertDialog.isShowing) {
            // The spinner is hidden so it does not keep running behind the dialog.
            progressBar.visibility = View.GONE
            offlineAlertDialog.show()
        }
    }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast intent itself is ignored; the state is read from
            // UsersnapSdk.isNetworkConnected at delivery time.
            updateConnectionState(UsersnapSdk.isNetworkConnected)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The page client and the bridge are installed before the first load, so onPageStarted
        // records the first URL and the bridge object exists on that page.
        webView.webChromeClient = WebChromeClient()

        NBSWebLoadInstrument.setWebViewClient(webView, WebPageClient())

        val webSettings = webView.settings

        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Exposes postMessage to every page loaded in this view; which pages are heeded is decided
        // inside postMessage.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME)

        // onPageFinished compares against this same string exactly, so the two must stay
        // identical.
        NBSWebLoadInstrument.loadUrl(webView as View, "https://app.alvoto.com/mobile-extension/")
        SensorsDataAutoTrackHelper.loadUrl2(webView, "https://app.alvoto.com/mobile-extension/")
    }

    private fun buildOfflineDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.usersnap_error_no_connection_text)
        builder.setPositiveButton(R.string.usersnap_button_ok) { dialog, which ->
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            DialogClickTracker.trackClick(dialog, which)
            // The OK button also dismisses the dialog; once "open" has arrived, only the dialog
            // closes and the activity stays.
            if (!jsLoaded) finish()
        }
        offlineAlertDialog = builder.create().apply {
            setTitle(R.string.usersnap_error)
        }
    }

    private fun addDimOverlay(rootView: ViewGroup) {
        val dimmer = ColorDrawable(Color.BLACK)
        // Sizes the drawable to the root's width and height at this moment; the overlay is drawn
        // on top of the root's content.
        dimmer.setBounds(0, 0, rootView.width, rootView.height)

        rootView.overlay.add(dimmer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usersnap_webview)

        // A transparent window plus the transparent WebView background let the dim overlay show
        // through behind the page.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val rootView = window.decorView.rootView as ViewGroup
        addDimOverlay(rootView)

        webView = findViewById(R.id.userSnapWebView)
        progressBar = findViewById(R.id.progressBar)

        webView.setBackgroundColor(Color.TRANSPARENT)

        // The dialog must exist before the receiver is registered below, since the first broadcast
        // calls updateConnectionState.
        buildOfflineDialog()

        setupWebView()

        val intentFilter = IntentFilter("usersnap_web_view_broadcast_network_changed")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The not-exported flag keeps other apps from delivering this action; older versions
            // use the plain overload.
            registerReceiver(networkReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkReceiver, intentFilter)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; the receiver refers to this activity, so it
        // must not outlive it.
        unregisterReceiver(networkReceiver)
    }

    /**
     * This and the lifecycle overrides below pass the event to instrumentation around the
     * superclass call and return the superclass result unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    @JavascriptInterface
    override fun postMessage(_message: String?) {
        if (!isExtensionPage(currentPageUrl)) {
            Logger.warn("Ignoring JS message from page: $currentPageUrl")
            return
        }
        if (_message == null) {
            Logger.error("Received null response!")
            return
        }
        if (_message.isEmpty()) {
            Logger.error("Received empty response!")
            return
        }

        Logger.info("Received JS response:")
        Logger.info(_message)

        val gson = Gson()

        try {
            val responseV2 = gson.fromJson(_message, ApiResponseV2Model::class.java)

            if (responseV2 != null) {
                when(responseV2.event) {
                    "close" -> {
                        // A close event with isCancel null is ignored and the activity stays open;
                        // true gives CANCELLED and false gives SUBMITTED, stored under the
                        // "usersnap_response_action" extra.
                        when (responseV2.data.isCancel) {
                            true -> {
                                Logger.info("JS response: User cancelled - closing")

                                val resultIntent = Intent().apply {
                                    putExtra("usersnap_response_action", SubmitResult.CANCELLED.code)
                                }

                                // Every finishing path reports RESULT_OK, so the outcome lives
                                // only in the action-code extra and callers must read that.
                                setResult(Activity.RESULT_OK, resultIntent)
                                finish()
                            }
                            false -> {
                                Logger.info("JS response: User submitted - closing")

                                val resultIntent = Intent().apply {
                                    putExtra("usersnap_response_action", SubmitResult.SUBMITTED.code)
                                }

                                setResult(Activity.RESULT_OK, resultIntent)
                                finish()
                            }
                            null -> return
                        }
                    }
                    "open" -> {
                        // Hiding the bar touches a view, so it is posted to the UI thread;
                        // jsLoaded changes what the offline dialog's OK button does.
                        jsLoaded = true
                        runOnUiThread { hideProgressBar() }
                        Logger.info("JS response: OPEN - JS fully loaded")
                    }
                    "error" -> {
                        Logger.error("JS response: received error!")
                        // Falls back to the localized failure text when the page sends no message,
                        // so the error extra is never null here.
                        var errorMessage = responseV2.data.message ?: getString(R.string.usersnap_error_feedback_sent_failed)
                        Logger.error("Error message: $errorMessage")

                        val resultIntent = Intent().apply {
                            putExtra("usersnap_response_action", SubmitResult.ERROR.code)
                            putExtra("usersnap_response_error_message", errorMessage)
                        }

                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                    else -> {
                        Logger.error("JS response: received unknown error type!")
                        var errorMessage = responseV2.data.message ?: getString(R.string.usersnap_error_feedback_sent_failed)
                        Logger.error("Error message: $errorMessage")

                        val resultIntent = Intent().apply {
                            putExtra("usersnap_response_action", SubmitResult.ERROR.code)
                            putExtra("usersnap_response_error_message", errorMessage)
                        }

                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                }
            }
            // Reached whenever the V2 block did not throw, even when parsing gave null, so V1 is
            // not tried in that case.
            return
        } catch (exc: Exception) {
            Logger.warn("Error parsing response! (V2)")
        }
        
        try {
            // Older format: only the message field is examined, with "cancelled" and "submitted"
            // mapping to the matching codes.
            val response = gson.fromJson(_message, ApiResponseV1Model::class.java)

            if (response != null) {
                when(response.message) {
                    "cancelled" -> {
                        Logger.info("JS response: User cancelled - closing")

                        val resultIntent = Intent().apply {
                            putExtra("usersnap_response_action", SubmitResult.CANCELLED.code)
                        }

                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                    "submitted" -> {
                        Logger.info("JS response: User submitted - closing")

                        val resultIntent = Intent().apply {
                            putExtra("usersnap_response_action", SubmitResult.SUBMITTED.code)
                        }

                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                    else -> {
                        Logger.error("JS response: received unknown message!")
                        // Unknown V1 messages carry no page text, so the error extra is always the
                        // fallback string here.
                        val errorMessage = getString(R.string.usersnap_error_feedback_sent_failed)

                        val resultIntent = Intent().apply {
                            putExtra("usersnap_response_action", SubmitResult.ERROR.code)
                            putExtra("usersnap_response_error_message", errorMessage)
                        }

                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                }
                return
            }
        } catch (exc: Exception) {
            Logger.warn("Error parsing response! (V1)")
        }

        // Reached only when the V1 parse gave null or threw.
        Logger.error("Received null response!")
    }

    @NBSInstrumented
    private inner class WebPageClient : NBSWebViewClient() {

        private fun logEvaluatedResult(string: String?) {
            Logger.info("Method evaluated. Response: $string")
        }

        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            // Recorded before the superclass call, so postMessage checks the page now loading and
            // not the previous one.
            currentPageUrl = url
            super.onPageStarted(webView, url, favicon)
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)

            // Exact string match: a redirect, an added query string or a missing trailing slash
            // skips injection, and the page never receives start.
            if (url == "https://app.alvoto.com/mobile-extension/") {
                val apiKey = UsersnapSdk.apiKey
                val deviceInfo = DeviceInfo.describe(this@UsersnapWebViewActivity)

                // Defaults: email is the bare JS literal null, and both payloads are empty JSON
                // objects.
                var emailString = "null"
                var customPayloadString = "{}"
                var initParamsString = "{}"

                val extras = intent?.extras

                if (extras != null) {
                    extras.getString(EMAIL_EXTRA)?.let {
                        // Escaped and wrapped in single quotes, so the email reaches the script as
                        // a string literal.
                        emailString = "'${JsEscaper.escape(it)}'"
                    }

                    extras.getString(CUSTOM_DATA_EXTRA)?.let {
                        // Kept raw here and escaped only when params is built, so the log shows
                        // the unescaped text.
                        customPayloadString = it
                        Logger.info("Custom payload:\n$customPayloadString")
                    }

                    extras.getString(INIT_PARAMS_EXTRA)?.let {
                        initParamsString = it
                        Logger.info("Init params payload:\n$initParamsString")
                    }
                }

                // customData and initParams reach the page as quoted JSON text, not object
                // literals; with no extras, email is null and both fields hold the escaped form of
                // {}.
                val params = "{ email: $emailString, customData: '${JsEscaper.escape(customPayloadString)}', initParams: '${JsEscaper.escape(initParamsString)}'}"
                val script = "start('$apiKey', '$deviceInfo', $params)"

                Logger.info("----------------")
                Logger.info("Evaluating JS:")
                Logger.info(script)
                Logger.info("----------------")

                // The callback receives the script's result as JSON text, which is only logged.
                webView?.evaluateJavascript(script) { result -> logEvaluatedResult(result) }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Pipe clicking external links through the WebView
            request?.let {
                // A missing URL or view loads nothing, and the navigation stays cancelled because
                // true is still returned.
                val url = request.url?.toString() ?: return@let
                if (view == null) return@let

                NBSWebLoadInstrument.loadUrl(view as View, url)
                SensorsDataAutoTrackHelper.loadUrl2(view, url)
            }
            // Always true, so the WebView never navigates by itself; each followed link goes
            // through the explicit load above, which fires onPageStarted again.
            return true
        }
    }
}
