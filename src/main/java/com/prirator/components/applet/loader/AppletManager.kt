/*
 * Process-wide holder for the applet networking setup and the JavaScript bridge hooks. configure
 * copies a Builder's host, callback and parameters into this object, then registers the network
 * monitor and starts applet initialisation. getService and getHttpClient check forceHttps to
 * choose a path, and createService reads customHost, so the host passed to configure only affects
 * services built after that call.
 */
package com.prirator.components.applet.loader

import com.prirator.components.applet.net.UrlService
import com.prirator.components.applet.net.monitor.NetworkMonitor
import com.prirator.components.applet.webview.bridge.JsBridge
import com.prirator.frame.httpclient.HttpClientConfigHelper
import callback.AppletManageCallback
import jsbridge.JsEvaluator
import okhttp3.OkHttpClient
import config.AppConfig

object AppletManager {

    const val httpHost = "http://app.tradehub.example/"
    const val httpsHost = "https://app.tradehub.example/"

    private var customHost: String? = null
    private var manageCallback: AppletManageCallback? = null
    /**
     * Tri-state flag: only true selects the HTTPS client and service, while null and false both
     * take the default branch.
     */
    private var forceHttps: Boolean? = null
    private var httpsClient: OkHttpClient? = null
    private var httpService: UrlService? = null
    private var httpsService: UrlService? = null

    private var bridgeCallback: JsEvaluator? = null

    /**
     * Shared request parameters. configure clears and refills this same map, so a reference
     * returned earlier by getCommonParams stays current.
     */
    private val commonParams = HashMap<String, String>()

    private var httpClient = HttpClientConfigHelper.ClientFactory().createClient(true, 30)

    @JvmStatic
    fun getBridgeCallback(): JsEvaluator? {
        return bridgeCallback
    }
    @JvmStatic
    fun getBridgeObjects(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["WebViewJavascriptBridge"] = JsBridge()
        return map
    }

    @JvmStatic
    fun getAssetMimeTypes(): Map<String, Pair<String, String>> {
        val map = HashMap<String, Pair<String, String>>()
        map["app_applet_bridge.js"] = "application/x-javascript" to "applet/"
        map["app_applet_ajaxhook_bridge.js"] = "application/x-javascript" to "applet/"
        map["app_applet_mic.manual.1.1.3_bridge.js"] = "application/x-javascript" to "applet/"
        return map
    }


    /**
     * Uses httpHost when customHost is null, and passes captureHttps straight to
     * setCertificatesDisabled.
     */
    private fun createService(captureHttps: Boolean): UrlService {
        return HttpClientConfigHelper.ClientFactory().setCertificatesDisabled(captureHttps)
            .setRequestHost(customHost ?: httpHost).setRetryOnConnectionFailure(true)
            .buildRetrofitWithTimeout(true).create(UrlService::class.java)
    }

    @JvmStatic
    fun configure(builder: Builder) {
        customHost = builder.getHost()
        manageCallback = builder.getManageCallback()
        commonParams.clear()
        commonParams.putAll(builder.getParams())
        NetworkMonitor.getInstance().register(AppConfig.getContext()!!)
        FMFApplet.initApplet()
    }

    /**
     * 桥接调用
     */

    @JvmStatic
    fun setBridgeCallback(appletBridgeCallback: JsEvaluator?){
        bridgeCallback = appletBridgeCallback
    }

    fun getManageCallback(): AppletManageCallback? {
        return manageCallback
    }

    fun setManageCallback(appletManageCallback: AppletManageCallback?) {
        this.manageCallback = appletManageCallback
    }

    fun getForceHttps(): Boolean? {
        return forceHttps
    }

    fun setForceHttps(forceHttps: Boolean?) {
        this.forceHttps = forceHttps
    }

    fun getCustomHost(): String? {
        return customHost
    }

    fun setCustomHost(customHost: String?) {
        this.customHost = customHost
    }


    /**
     * When forceHttps is true, this returns httpsClient if one is held; otherwise it builds a new
     * client with setCertificatesDisabled(false).
     */
    fun getHttpClient(): OkHttpClient {
        return if (forceHttps == true) {
            httpsClient ?: HttpClientConfigHelper.ClientFactory().setCertificatesDisabled(false)
                .createClient(true, 30)
        } else {
            httpClient
        }
    }

    /**
     * Returns the live map, not a copy, so any change a caller makes is seen by every later
     * caller.
     */
    fun getCommonParams(): HashMap<String, String> {
        return commonParams
    }

    fun getService(): UrlService {
        return if (forceHttps == true) {
            httpsService ?: createService(false)
        } else {
            httpService ?: createService(false)
        }
    }

    class Builder {


        private var host: String? = null
        private var manageCallback: AppletManageCallback? = null
        private val params: HashMap<String, String> = HashMap<String, String>()
        private var forceUseHost = false

        /**
         * Example: useHostForced("x", true) yields "x", and a null host would stay null. With the
         * flag false, the stored host is ignored and the result is AppConfig.getBaseUrl() in the
         * formal environment, otherwise httpsHost.
         */
        fun getHost(): String? {
            return if (forceUseHost) {
                host
            } else {
                if (AppConfig.isFormalEnv()) AppConfig.getBaseUrl() else httpsHost
            }
        }

        fun getManageCallback(): AppletManageCallback? {
            return manageCallback
        }

        fun getParams(): HashMap<String, String> {
            return params
        }

        fun withManageCallback(appletManageCallBack: AppletManageCallback?): Builder {
            this.manageCallback = appletManageCallBack
            return this
        }

        @JvmOverloads
        fun useHostForced(host: String?, isForceUseHost: Boolean = false): Builder {
            this.host = host
            this.forceUseHost = isForceUseHost
            return this
        }

        /**
         * Copies the entries, so later edits to paramsMap do not reach the builder, although
         * getParams still hands out the builder's own map.
         */
        fun withParams(paramsMap: HashMap<String, String>): Builder {
            params.clear()
            params.putAll(paramsMap)
            return this
        }
    }
}
