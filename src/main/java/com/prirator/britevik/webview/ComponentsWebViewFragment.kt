/*
 * Hosts a Tencent X5 WebView inside a fragment, built through AgentWeb from a WebViewConfig that
 * callers pass in with setBuilder before the view is created. Once the view exists, onViewCreated
 * runs initWebViewState: it builds the AgentWeb instance into the root LinearLayout, sizes the
 * WebView, and loads targetUrl when one is set. Every load goes through loadUrl, which first
 * resets the X5 cookie store and, when enabled, copies cookies for the target host from
 * FMFCookieManager. Lifecycle events, activity results, the back key and JavaScript calls are
 * forwarded to AgentWeb or the saved chrome client. The loading and navigation-bar callbacks are
 * read when the clients are built, so they must be set before the view is created.
 */
package com.prirator.britevik.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.prirator.frame.common.base.FMFCacheViewFragment
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.DeviceUtils
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.manager.PermissionManager
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.prirator.frame.webview.setting.AgentWeb
import com.prirator.frame.webview.setting.webchromeclient.BusinessMiddlewareWebChrome as BusinessMiddleWareWebChromeClient
import com.prirator.frame.webview.setting.webchromeclient.DefaultWebChromeClient
import com.prirator.frame.webview.setting.webviewclient.BusinessMiddleWareWebClient
import com.prirator.frame.webview.setting.webviewclient.DefaultWebViewClient
import com.prirator.frame.webview.setting.websettings.DefaultWebSettingsHandler
import com.prirator.britevik.webview.module.WebViewProgressType
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import permission.PermissionHandler
import config.AppConfig

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import java.util.Locale

/**
 * Open for subclassing: refreshContent, updateProgressVisibility, handleBackKey and hideLoading
 * can be overridden, and onClick has an empty body.
 */
open class ComponentsWebViewFragment : FMFCacheViewFragment(),View.OnClickListener {
    /**
     * When null, the code falls back to defaults: matchParent true, color_000000 for the progress
     * bar, and no initial load.
     */
    protected var config: WebViewConfig? = null
    var agentWeb: AgentWeb? = null
    /**
     * Kept so that handleActivityResult and onActivityResult reach the same instance that
     * createChromeClient handed to AgentWeb.
     */
    private var chromeClient: FileChooserWebChromeClient? = null
    private var webViewClient: ComponentsWebViewClient? = null
    protected var webTitleCallback:((String?) -> Unit)? = null
    protected var builderChangedCallback:((Boolean, Int) -> Unit)? = null
    protected var navigationBarCallback:((String) -> Unit)? = null
    var isLoaded: Boolean = false

    /**
     * createAgentWeb must run first, because setWebViewHeight and getWebView read agentWeb and do
     * nothing while it is null.
     */
    private fun initWebViewState() {
        createAgentWeb()
        setWebViewHeight(config?.matchParent ?: true)
        getWebView()?.let { config?.sensorTrack?.invoke(it) }
        // Loads only when targetUrl is non-blank. A null config or a blank URL leaves the page
        // empty until setUrl is called.
        if (config?.targetUrl?.isNotBlank() == true) {
            refreshContent()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createAgentWeb() {
        // Returns before building if the view does not exist yet. agentWeb then stays null, and
        // every later agentWeb?. call does nothing.
        val view: View = view ?: return
        val builder=AgentWeb.with(AppConfig.getActivity(),this)
        // -1 is MATCH_PARENT, so the web layout fills the container in both directions.
        val layoutParams=LinearLayout.LayoutParams(-1, -1)
        // The cast requires the root of lib_webview_fragment_agentweb to be a LinearLayout; any
        // other root throws ClassCastException.
        val webBuilder=builder.setContainer(view as LinearLayout, layoutParams)
            .setProgress(WebViewProgressType.isShowTopHorizontalProgress(config?.progressType), ContextCompat.getColor(requireContext(), config?.colorId ?: R.color.color_000000))
            .setDefaultWebViewClient(DefaultWebViewClient())
            .setDefaultWebChromeClient(DefaultWebChromeClient())
            .setPermissionHandler(createPermissionHandler())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setAgentWebCallback(navigationBarCallback)
        // Each optional config part below is applied only when it is non-null.
        config?.errorView?.apply {
            webBuilder.setErrorView(this)
        }
        config?.commonJsAction?.apply {
            webBuilder.setCommonJsAction(this)
        }
        config?.businessMiddleWareWebClient?.apply {
            webBuilder.setWebViewClient(this)
        }
        config?.businessMiddlewareWebChrome?.apply {
            webBuilder.setWebChromeClient(this)
        }
        // Headers are registered only when the map is non-empty, and they are keyed to targetUrl
        // as it stands at build time.
        config?.headers?.apply {
            if (this.isNotEmpty()) {
                webBuilder.setHeaders(config?.targetUrl,this)
            }
        }
        // These are set after the config's optional middleware clients. The factories also store
        // the chrome client and the ComponentsWebViewClient in fields for later delegation.
        val tAgentWeb =webBuilder.setWebChromeClient(createChromeClient())
            .setWebViewClient(createWebViewClient())
            .setWebViewClient(FragmentWebViewClient(this, config))
        // Entries with a null value are skipped, so the !! below cannot throw.
        config?.jsInterfaceMap?.forEach {
            if (it.value != null) {
                tAgentWeb.addJavascriptInterface(it.key, it.value!!)
            }
        }
        // agentWeb is assigned only here, so every member that reads it is inert until the view
        // has been created.
        agentWeb=tAgentWeb.build().ready().get()
        // Drop the JS bridges that the system may expose on its own
        getWebView()?.removeJavascriptInterface("searchBoxJavaBridge_")
        getWebView()?.removeJavascriptInterface("accessibility")
        getWebView()?.removeJavascriptInterface("accessibilityTraversal")
        val webSettingsHandler = agentWeb?.webSettingsHandler
        // Zoom, layout, storage, file-access and JavaScript settings are tuned only when the
        // handler is a DefaultWebSettingsHandler; any other handler keeps its own settings.
        if (webSettingsHandler is DefaultWebSettingsHandler) {
            webSettingsHandler.webSettings?.apply {
                setSupportZoom(true)
                builtInZoomControls = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                useWideViewPort = true
                loadWithOverviewMode = true
                allowFileAccess = true
                domStorageEnabled = true
                javaScriptEnabled = true
                val channel:String?=AppConfig.getChannel()?.uppercase(Locale.US)
                // Example: with identifier "abc" and channel "gp", the agent becomes "<base>
                // (MICAPP; ABC; GP; <model>; <version>)". Without an identifier it is "<base> (GP;
                // <model>; <version>)". A null channel is printed as the text null.
                val ua=if(AppConfig.getAppIdentifier().isNullOrEmpty()){
                    "${userAgentString} (${channel}; ${DeviceUtils.getDeviceModel()}; ${AppUtils.getVersionName()})"
                }else{
                    "${userAgentString} (MICAPP; ${AppConfig.getAppIdentifier()?.uppercase(Locale.US)}; ${channel}; ${DeviceUtils.getDeviceModel()}; ${AppUtils.getVersionName()})"
                }
                userAgentString = ua
                Logger.log(getLogTag(),userAgentString)
            }
        }

    }
    /**
     * Runs hideLoading before loadUrl, so the progress layout is set before the new load starts.
     */
    open fun refreshContent(){
            hideLoading()
            loadUrl()
    }

    /**
     * The centre-full progress type hides AgentWeb's progress layout; every other type shows it.
     * onPageStarted calls this only for the target URL.
     */
    open fun updateProgressVisibility() {
            if (WebViewProgressType.isShowCenterFullProgress(config?.progressType)) {
                getProgressView()?.visibility = View.GONE
            } else {
                getProgressView()?.visibility = View.VISIBLE
            }
    }
    /**
     * Replaces the target and reloads at once. Before agentWeb is built, only the cookie reset in
     * syncCookies takes effect.
     */
    fun setUrl(url: String?) {
        config?.targetUrl = url
        refreshContent()
    }
    fun loadUrl() {
        syncCookies(config?.targetUrl)
        // A null target is passed on as an empty string.
        agentWeb?.loadUrl(config?.targetUrl ?: "")
    }
    /**
     * Entry point for callers that forward results themselves. It routes to handleFilePathResult,
     * while onActivityResult routes to the client's handleActivityResult.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        chromeClient?.handleFilePathResult(requestCode, resultCode, intent)
    }
    open fun handleBackKey(keyCode: Int, event: KeyEvent?): Boolean {

           // Only KEYCODE_BACK is consumed, and it returns true after handleBack. Other keys
           // return false and are left to the caller.
           if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBack()
                return true
            }
        return false
    }
    fun setOnBuilderChanged(onBuilderChanged: ((Boolean, Int) -> Unit)?) {
        builderChangedCallback = onBuilderChanged
    }
    fun syncCookies(url: String?) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // All cookies, including session cookies, are cleared on every sync, whether or not
        // enableCookie is set.
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieManager.flush()
        // Runs before the copy, so with autoClearCache every load also clears history and cache.
        clearHistoryAndCache()
        if (config?.enableCookie == true) {
            val cookieDomain = url?.toHttpUrlOrNull()?.host ?: ""
            val cookies = FMFCookieManager.getCookiesForHost(cookieDomain)
            if (!url.isNullOrEmpty()) {
                for (i in cookies.indices) {
                    Logger.log("CookieManager",cookies[i].toString())
                    cookieManager.setCookie(url, cookies[i].toString() + ";")
                }
                // Appended after the host cookies, and only when the URL is non-empty.
                cookieManager.setCookie(url, "session-only=false")
            }
            cookieManager.flush()
        }
    }

    fun createChromeClient(): BusinessMiddleWareWebChromeClient? {
        return FileChooserWebChromeClient(this, config)
            .also { chromeClient = it }
            .apply {
                // The lambda reads webTitleCallback at call time, so setOnReceiveWebTitle still
                // works after the client is built.
                titleCallback = { title: String? ->
                    webTitleCallback?.invoke(title)
                }
            }
    }

    fun setNavigationBarController(navigationBarController: ((String) -> Unit)?) {
        navigationBarCallback = navigationBarController
    }

    fun setOnReceiveWebTitle(onReceiveWebTitle: ((String?) -> Unit)?) {
        webTitleCallback = onReceiveWebTitle
    }

    fun createWebViewClient(): BusinessMiddleWareWebClient? {
        // builderChangedCallback is captured when this client is created, so setOnBuilderChanged
        // must be called before the view is created.
        return object : ComponentsWebViewClient(this, config) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Only a start on the exact target URL updates the progress view. Other
                    // navigations leave its visibility unchanged.
                    if (url == config?.targetUrl) {
                        updateProgressVisibility()
                    }
                }
            }
            .also { webViewClient = it }
            .apply { setLoadingCallback(builderChangedCallback) }
    }
    /**
     * Must be called before onViewCreated, because createAgentWeb and initWebViewState read
     * config.
     */
    fun setBuilder(builder: WebViewConfig) {
        config = builder
    }

    open fun hideLoading() {
            getProgressView()?.visibility = View.VISIBLE

    }
    /**
     * Adds a bridge after build, whereas jsInterfaceMap entries are added during build. Before the
     * build this does nothing.
     */
    fun addJsInterface(key: String, obj: Any) {
        agentWeb?.jsInterfaceHolder?.addJavaObject(key, obj)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        chromeClient?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lib_webview_fragment_agentweb, container, false)
    }

    override fun onDestroyView() {
        // AgentWeb's lifecycle is notified before the fragment's own super call in onDestroyView,
        // onPause and onResume.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
        // Refreshed on every resume, after super.onResume.
        PermissionManager.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebViewState()
    }

    override fun getLogTag(): String {
        return ComponentsWebViewFragment::class.java.simpleName
    }

    fun handleBack() {
        // Steps back through WebView history first. With no history left, it clears history and
        // cache when autoClearCache is set, then finishes the host activity.
        if (getWebView()?.canGoBack() == true) {
            getWebView()?.goBack()
        } else {
            clearHistoryAndCache()
            activity?.finish()
        }
    }
    fun callWebViewJs(js: String?, callback: ValueCallback<String?>? = null) {
        // Null or empty script is ignored, and the callback is optional.
        if (TextUtils.isEmpty(js)) {
            return
        }
        agentWeb?.jsInterface?.callJs(js, callback)
    }
    /**
     * Sends the method name and parameters to AgentWeb's quickCallJs; a null or empty name is
     * ignored.
     */
    fun callJsMethod(method: String?, vararg params: String?) {
        if (TextUtils.isEmpty(method)) {
            return
        }
        agentWeb?.jsInterface?.quickCallJs(method, *params)
    }

    fun createPermissionHandler(): PermissionHandler {
        // Returns false for every URL, permission set and action.
        return object : PermissionHandler {
            override fun handlePermission(url: String?, permissions: Array<String>?, action: String?): Boolean {
                return false
            }
        }
    }

    fun clearHistoryAndCache() {
        // Shared by syncCookies and handleBack, and does nothing unless autoClearCache is true.
        if (config?.autoClearCache == true) {
            getWebView()?.clearHistory()
            getWebView()?.clearCache(true)
        }
    }
    fun setWebViewHeight(isMatch: Boolean) {
        // Changes the existing layout params in place. For example, true gives MATCH_PARENT and
        // false gives WRAP_CONTENT. If the params are null, nothing changes.
        getWebView()?.layoutParams?.apply {
            height = if (isMatch) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
    /**
     * Null until createAgentWeb has built agentWeb.
     */
    fun getWebView():WebView?{
        return agentWeb?.webLayout?.webView
    }
    /**
     * The container that hideLoading and updateProgressVisibility show or hide.
     */
    fun getProgressView(): FrameLayout? {
        return agentWeb?.webLayout?.layout
    }
}
