/*
 * Shows a web page inside a fragment, configured from its arguments: a URL, a title, whether to
 * show the native title bar, and a progress style. When arguments exist, onViewCreated calls
 * setupWeb. setupWeb stores those values, builds the title bar and an AgentWeb-wrapped WebView,
 * and then calls loadWithLoginCheck. That call reaches loadTargetUrl, directly or after
 * loginAndReload; loadTargetUrl copies cookies for the URL's host into the WebView and loads the
 * page. agentWeb stays null until initWebView runs, so the webView getters, JS helpers and
 * lifecycle forwarding do nothing before then. Navigation to live-room URLs is handed to
 * ManagerHooks.contextAction instead of loading in the WebView.
 */
package com.britevik.components.view.webview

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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.DeviceUtils
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.prirator.frame.webview.setting.AgentWeb
import com.prirator.frame.webview.setting.WebViewConfigurator
import com.prirator.frame.webview.setting.webchromeclient.BusinessMiddlewareWebChrome
import com.prirator.frame.webview.setting.webchromeclient.DefaultWebChromeClient
import com.prirator.frame.webview.setting.webviewclient.BusinessMiddleWareWebClient
import com.prirator.frame.webview.setting.webviewclient.DefaultWebViewClient
import com.prirator.frame.webview.setting.websettings.DefaultWebSettingsHandler
import com.prirator.frame.webview.setting.websettings.WebSettingsHandler
import com.prirator.frame.common.util.Logger as WebLogger
import com.prirator.britevik.business.annotation.InjectHelper
import com.britevik.components.R
import com.britevik.components.manager.ManagerHooks
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.devtools.DevToolsManager
import com.britevik.devtools.model.WebConfigType
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import app.sensors.SensorsDataProxy
import tracking.ClickTracker
import config.AppConfig
import permission.PermissionHandler as PermissionChecker

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import java.util.Locale

/**
 * Fragment that owns one AgentWeb instance and forwards resume, pause, destroy-view, activity
 * results and back navigation to it.
 */
@NBSInstrumented
@Deprecated("Use FMFWebViewFragment")
open class CommonWebFragment : BaseCacheViewFragment(), View.OnClickListener {

    override fun getPageName(): String = CommonWebFragment::class.java.simpleName

    /**
     * Each lazy lookup runs only once, so a null found before the content view exists stays cached
     * for the fragment's lifetime.
     */
    protected val parentLayout: LinearLayout? by lazy { getContentView()?.findViewById(R.id.ll_common_web_parent) }
    protected val titleLayout: ConstraintLayout? by lazy { getContentView()?.findViewById(R.id.cl_common_title) }
    protected val titleBackButton: ImageView? by lazy { getContentView()?.findViewById(R.id.common_title_back_button) }
    protected val titleName: TextView? by lazy { getContentView()?.findViewById(R.id.common_title_name) }
    protected val progressBar: BuyerProgressBar? by lazy { getContentView()?.findViewById(R.id.progressbar_layout) }
    /**
     * Built on first access; its retry button runs the same login check and load as the first
     * load.
     */
    protected val emptyView: BuyerPageEmptyView by lazy {
        BuyerPageEmptyView(context).apply {
            setButtonOnClickListener { loadWithLoginCheck() }
        }
    }

    /**
     * Null until initWebView succeeds; every WebView accessor below goes through it.
     */
    protected var agentWeb: AgentWeb? = null
    /**
     * Created in initWebView and registered as a chrome client; activity results for file choosing
     * are forwarded to it.
     */
    protected var businessChrome: FileChooserChromeClient? = null
    /**
     * URL read by loadTargetUrl; the setUrl methods replace it before loading.
     */
    protected var targetUrl: String? = null
    protected var title: String? = null
    protected var showNativeTitle: Boolean = true
    protected var progressType: WebViewProgressType? = null
    protected var businessWebClient: BusinessMiddleWareWebClient? = null
    protected var businessWebChrome: BusinessMiddlewareWebChrome? = null
    /**
     * Defaults to PermissionInterceptor, which answers false for every request; subclasses may
     * assign another handler before initWebView runs.
     */
    protected var permissionInterceptor: PermissionChecker = PermissionInterceptor()

    val webViewContainer: FrameLayout?
        get() = agentWeb?.webLayout?.layout

    val webView: WebView?
        get() = agentWeb?.webLayout?.webView

    val url: String?
        get() = targetUrl


    /**
     * Defaults come from the fragment arguments. isShowNativeTitle falls back to true only when
     * arguments is null, because getBoolean returns false for a missing key. progressType becomes
     * TOP_HORIZONTAL when the stored value is null or not a WebViewProgressType; for example,
     * newInstance with a null type gives TOP_HORIZONTAL. The title bar is built first, because
     * initWebView passes titleName into FileChooserChromeClient. Loading starts last, after the
     * WebView and its layout height are set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWeb(
        targetUrl: String? = arguments?.getString("targetUri"),
        title: String? = arguments?.getString("tittle"),
        isShowNativeTitle: Boolean = arguments?.getBoolean("intent_key_web_page_is_show_native_title") ?: true,
        progressType: WebViewProgressType? = arguments?.getSerializable("intent_key_web_page_progress_type") as? WebViewProgressType ?: WebViewProgressType.TOP_HORIZONTAL,
        businessMiddleWareWebClient: BusinessMiddleWareWebClient? = null,
        businessMiddleWareWebChrome: FileChooserChromeClient? = null,
        isWebViewMatchParent: Boolean = true
    ) {
        // Stored before setupTitleBar and initWebView run, because both read these fields.
        this.targetUrl = targetUrl
        this.title = title
        this.showNativeTitle = isShowNativeTitle
        this.progressType = progressType
        this.businessWebClient = businessMiddleWareWebClient
        this.businessWebChrome = businessMiddleWareWebChrome

        setupTitleBar()
        initWebView()
        setWebViewMatchParent(isMatch = isWebViewMatchParent)
        SensorsDataProxy.getInstance().showUpX5WebView(webView, true)
        InjectHelper.injectActivity(activity)
        loadWithLoginCheck()
    }

    /**
     * The root inflated here is later cast to LinearLayout in initWebView, so the layout's root
     * must stay a LinearLayout.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_agentweb, container, false)
    }

    /**
     * Takes the loginAndReload path when UserManager.companyInfo is set. Otherwise it hides the
     * loading state and loads at once.
     */
    fun loadWithLoginCheck() {
        if (UserManager.companyInfo != null) {
            loginAndReload()
        } else {
            hideLoading()
            loadTargetUrl()
        }
    }

    fun setUrlAndLoad(url: String?) {
        targetUrl = url
        loadWithLoginCheck()
    }

    /**
     * Loads right away and skips the companyInfo check and loginAndReload.
     */
    fun setUrlAndLoadNow(url: String?) {
        targetUrl = url
        loadTargetUrl()
    }

    /**
     * Passes file-chooser results to businessChrome; it is a no-op before initWebView has created
     * it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    open fun forwardActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        businessChrome?.onFileChooserResult(requestCode, resultCode, intent)
    }

    /**
     * Must be called by the host activity. Back always returns true, because goBackOrFinish either
     * steps back in history or finishes the activity. Other keys return false.
     */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish()
            return true
        }
        return false
    }

    /**
     * Clears every stored WebView cookie and flushes, then writes the host's cookies from
     * FMFCookieManager for this URL. When the URL is null or empty, the store is only cleared.
     */
    fun syncCookies(url: String?) {
        val cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance().apply {
            setAcceptCookie(true)
            removeAllCookie()
            removeSessionCookie()
            flush()
        }

        onWebViewClose()

        val host = url?.toHttpUrlOrNull()?.host.orEmpty()
        val cookies = FMFCookieManager.getCookiesForHost(host)

        if (!url.isNullOrEmpty()) {
            cookies.indices.forEach { index ->
                Logger.log("CookieManager", cookies[index].name)
                // Each cookie string gets a trailing ";" before it is set against the full URL.
                cookieManager.setCookie(url, cookies[index].toString() + ";")
            }
            // Written after the host cookies, under the same URL.
            cookieManager.setCookie(url, "session-only=false")
        }

        // Flushes so the cookies are persisted before loadTargetUrl calls loadUrl.
        cookieManager.flush()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        businessChrome?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Tracking enter and exit calls wrap the handler. Only the title back button acts: it steps
     * back in WebView history, or stops loading and finishes the activity. Unlike goBackOrFinish,
     * it does not call onWebViewClose.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.onViewClick(v)
        if (v.id == R.id.common_title_back_button) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                webView?.stopLoading()
                activity?.finish()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The web lifecycle is destroyed before the fragment's own view teardown.
     */
    override fun onDestroyView() {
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
    }

    /**
     * setupWeb runs only when arguments were supplied; otherwise the caller must call setupWeb
     * itself.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            setupWeb()
        }
    }

    /**
     * Builds the client registered after the caller's businessWebClient. It drives the progress
     * and container visibility on page start and finish, and redirects live-room URLs.
     */
    protected fun createMiddleWareWebClient(): BusinessMiddleWareWebClient {
        return object : BusinessMiddleWareWebClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                WebLogger.log(TAG, "mMiddleWareWebClient -- >  onPageFinished:$url")
                hideLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                WebLogger.log(TAG, "mMiddleWareWebClient -- >  onPageStarted:$url")
                // Shows the centered progress bar and hides the page only for CENTER_FULL;
                // onPageFinished restores visibility through hideLoading.
                updateProgressVisibility()
                DevToolsManager.dispatchWebConfig(url.orEmpty(), WebConfigType.URL)
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                WebLogger.log(TAG, "mMiddleWareWebClient -- >  onReceivedError ,errorCode = ${error?.errorCode} ,description = ${error?.description} ")
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                WebLogger.log(TAG, "mMiddleWareWebClient -- >  onReceivedSslError")
                // Certificate errors are only ignored in debug builds
                if (AppConfig.isDebugMode()) {
                    handler?.proceed()
                } else {
                    super.onReceivedSslError(view, handler, error)
                }
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                WebLogger.log(TAG, "mMiddleWareWebClient -- >  shouldOverrideUrlLoading(L):${request?.url}")
                val url = request?.url?.toString().orEmpty()
                return if (isLiveRoomUrl(url)) {
                    context?.let {
                        ManagerHooks.contextAction.invoke(it, url)
                        true
                    } ?: super.shouldOverrideUrlLoading(view, request)
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            /**
             * Same live-room redirect as the request overload, for callers that pass a plain URL
             * string.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                WebLogger.log(TAG, "mMiddleWareWebClient -- >  shouldOverrideUrlLoading:$url")
                return if (isLiveRoomUrl(url.orEmpty())) {
                    context?.let {
                        ManagerHooks.contextAction.invoke(it, url.orEmpty())
                        true
                    } ?: super.shouldOverrideUrlLoading(view, url)
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }

    /**
     * Only changes the height of the WebView's existing layout params, so it has an effect only
     * after initWebView has created the WebView.
     */
    fun setWebViewMatchParent(isMatch: Boolean) {
        webView?.layoutParams?.height = when (isMatch) {
            true -> ViewGroup.LayoutParams.MATCH_PARENT
            false -> ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * A null or empty method name is ignored. The params are spread into quickCallJs in order.
     */
    open fun callJsMethod(method: String?, vararg params: String?) {
        if (TextUtils.isEmpty(method)) {
            return
        }
        agentWeb?.jsInterface?.quickCallJs(method, *params)
    }

    /**
     * Registers obj under key for page scripts; a no-op before initWebView.
     */
    fun putJsObject(key: String, obj: Any) {
        agentWeb?.jsInterfaceHolder?.addJavaObject(key, obj)
    }

    /**
     * With the native title on, an empty title shows the app name and the back button gets this
     * fragment as its listener. With it off, the whole title layout is gone.
     */
    private fun setupTitleBar() {
        titleBackButton?.setImageResource(R.drawable.ic_title_back)
        if (showNativeTitle) {
            if (TextUtils.isEmpty(title)) {
                titleName?.setText(R.string.app_name)
            } else {
                titleName?.text = title
            }
            titleBackButton?.setOnClickListener(this)
            titleLayout?.visibility = View.VISIBLE
        } else {
            titleLayout?.visibility = View.GONE
        }
        emptyView.setErrorTip(getString(R.string.Loading_failedX_please_try_againX))
    }

    /**
     * Returns early while the fragment has no view, which leaves agentWeb null. The container is
     * the root view, cast to LinearLayout and filled with -1/-1 (MATCH_PARENT) params. The top
     * horizontal progress is enabled only for TOP_HORIZONTAL, in red, or -1 when there is no
     * context. Two chrome clients and two web clients are registered in order, the caller's one
     * first. The page gets the JsNativeBridge object and a CommonJsActionImpl whose callbacks
     * hide, show or read the native title bar.
     */
    private fun initWebView() {
        if (view == null) {
            return
        }
        if (AppConfig.isDebugMode()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        businessChrome = FileChooserChromeClient(this@CommonWebFragment, titleName, title)
        agentWeb = AgentWeb
            .with(activity, this@CommonWebFragment)
            .setContainer(view as LinearLayout, LinearLayout.LayoutParams(-1, -1))
            .setProgress(WebViewProgressType.isTopHorizontal(progressType), context?.resources?.getColor(R.color.color_e64545) ?: -1)
            .setWebSettings(createWebSettingsCreator())
            .setDefaultWebViewClient(DefaultWebViewClient())
            .setDefaultWebChromeClient(DefaultWebChromeClient())
            .setPermissionHandler(permissionInterceptor)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setErrorView(emptyView)
            .setWebChromeClient(businessWebChrome)
            .setWebChromeClient(businessChrome)
            .setWebViewClient(businessWebClient)
            .setWebViewClient(createMiddleWareWebClient())
            .addJavascriptInterface("JsNativeBridge", JavaJsPipe(this))
            .setCommonJsAction(
                CommonJsActionImpl(
                    activity = activity,
                    fragment = this@CommonWebFragment,
                    hideNativeTitleBar = {
                        titleLayout?.visibility = View.GONE
                    },
                    showNativeTitleBar = { title ->
                        titleName?.text = title
                        titleLayout?.visibility = View.VISIBLE
                    },
                    getShareTitle = {
                        titleName?.text?.toString().orEmpty()
                    }
                )
            )
            .build()
            .ready()
            .get()

        // Drop interfaces the system WebView exposes by default
        webView?.removeJavascriptInterface("searchBoxJavaBridge_")
        webView?.removeJavascriptInterface("accessibility")
        webView?.removeJavascriptInterface("accessibilityTraversal")
        // Settings are adjusted only when the handler is a DefaultWebSettingsHandler, which
        // createWebSettingsCreator provides.
        val webSettings = (agentWeb?.webSettingsHandler as? DefaultWebSettingsHandler)?.webSettings
        webSettings?.apply {
            this.setSupportZoom(true)
            this.builtInZoomControls = true
            this.setDomStorageEnabled(true)
            this.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            this.useWideViewPort = true
            this.loadWithOverviewMode = true
            this.allowFileAccess = true
            this.domStorageEnabled = true
            this.javaScriptEnabled = true
            // Appends the UA tag, upper-cased with Locale.US so that device locale rules do not
            // change letters, followed by the device name and app version. For example, "abc"
            // becomes " (ABC; <device>; <version>)".
            this.userAgentString += " (${AppConfig.getUserAgentTag()?.uppercase(Locale.US)}; ${DeviceUtils.getDeviceName()}; ${AppUtils.getVersionName()})"
        }
    }

    private fun createWebSettingsCreator(): com.prirator.frame.webview.setting.websettings.WebSettingsHandler<*> {
        return object : DefaultWebSettingsHandler() {
            override fun setDownloadListener(webView: WebView?, downloadListener: DownloadListener?): WebViewConfigurator? {
                return super.setDownloadListener(webView, downloadListener)
            }

            override fun onAgentWebReady(agentWeb: AgentWeb) {
            }
        }
    }

    /**
     * A null or empty targetUrl leaves the views untouched. Cookies are synced before loadUrl so
     * that the first request carries them.
     */
    private fun loadTargetUrl() {
        if (TextUtils.isEmpty(targetUrl)) {
            return
        }
        updateProgressVisibility()
        syncCookies(targetUrl)
        agentWeb?.loadUrl(targetUrl)
    }

    /**
     * Shows the page and hides the centered progress bar, whatever the progress type.
     */
    private fun hideLoading() {
        progressBar?.visibility = View.GONE
        webViewContainer?.visibility = View.VISIBLE
    }

    /**
     * CENTER_FULL covers the page with the progress bar until loading finishes. TOP_HORIZONTAL and
     * NONE keep the page visible.
     */
    private fun updateProgressVisibility() {
        if (WebViewProgressType.isCenterFull(progressType)) {
            progressBar?.visibility = View.VISIBLE
            webViewContainer?.visibility = View.GONE
        } else {
            progressBar?.visibility = View.GONE
            webViewContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Both callbacks of submitMailVerification, success and failure, end the same way: they hide
     * the loading state and load the target URL.
     */
    private fun loginAndReload() {
        ComponentsUtils.submitMailVerification({
            hideLoading()
            loadTargetUrl()
        }, { _, _ ->
            hideLoading()
            loadTargetUrl()
        })
    }

    /**
     * Steps back in WebView history when possible. Otherwise it calls onWebViewClose before
     * finishing the host activity.
     */
    open fun goBackOrFinish() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            onWebViewClose()
            activity?.finish()
        }
    }

    /**
     * Hook for subclasses, called before the activity finishes in goBackOrFinish and at the start
     * of syncCookies' cookie handling.
     */
    open fun onWebViewClose() {}

    companion object {
        private const val LIVE_ROOM_PREFIX = "https://live.tradehub.example/room-"
        private const val LIVE_ROOM_LIVE_PREFIX = "https://live.tradehub.example/live/room-"
        var TAG = CommonWebFragment::class.java.simpleName

        /**
         * Writes the same argument keys that setupWeb reads, including "tittle". A null
         * isShowNativeTitle is stored as true.
         */
        fun newInstance(url: String?, title: String?, isShowNativeTitle: Boolean?, progressType: WebViewProgressType?): CommonWebFragment {
            val fragment = CommonWebFragment()
            fragment.arguments = Bundle().apply {
                putString("targetUri", url)
                putString("tittle", title)
                putBoolean("intent_key_web_page_is_show_native_title", isShowNativeTitle ?: true)
                putSerializable("intent_key_web_page_progress_type", progressType)
            }
            return fragment
        }

        /**
         * Case-insensitive prefix match against the two live-room prefixes; any other URL returns
         * false.
         */
        fun isLiveRoomUrl(url: String): Boolean {
            return url.startsWith(LIVE_ROOM_PREFIX, ignoreCase = true) ||
                url.startsWith(LIVE_ROOM_LIVE_PREFIX, ignoreCase = true)
        }
    }

    /**
     * Answers false for every URL and permission set.
     */
    class PermissionInterceptor : PermissionChecker {
        override fun handlePermission(url: String?, permissions: Array<String>?, action: String?): Boolean {
            return false
        }
    }

    enum class WebViewProgressType constructor(var value: Int) {
        NONE(-1),
        TOP_HORIZONTAL(0),
        CENTER_FULL(1);

        companion object {
            /**
             * Returns the constant with a matching value, and NONE for null or unknown values. For
             * example, 1 gives CENTER_FULL, 0 gives TOP_HORIZONTAL, and 5 or null give NONE.
             */
            fun fromValue(value: Int?): WebViewProgressType {
                return values().firstOrNull { value != null && it.value == value } ?: NONE
            }

            /**
             * Null-tolerant check; a null type counts as neither CENTER_FULL nor TOP_HORIZONTAL.
             */
            fun isCenterFull(type: WebViewProgressType?): Boolean {
                return type == CENTER_FULL
            }

            fun isTopHorizontal(type: WebViewProgressType?): Boolean {
                return type == TOP_HORIZONTAL
            }
        }
    }
}
