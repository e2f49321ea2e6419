package com.prirator.frame.webview.setting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import app.webview.bridge.NativeActionListener
import app.webview.bridge.WebViewJsBridge
import app.webview.security.DefaultSecurityCheck
import app.webview.security.SecurityChecker
import com.prirator.frame.webview.setting.webchromeclient.DefaultWebChromeClient
import com.prirator.frame.webview.setting.websettings.AgentWebSettings
import com.prirator.frame.webview.setting.websettings.DefaultWebSettingsHandler
import com.prirator.frame.webview.setting.websettings.WebSettingsHandler
import com.prirator.frame.webview.setting.webviewclient.DefaultWebViewClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import permission.PermissionHandler

/**
 * The app's web container: a web view in a frame (with a progress bar on top) added to the screen's container.
 * Its builder carries what a page's JS bridge (WebViewJsBridge) hands on: the native actions and the
 * navigation-bar callback; SecurityType says how strictly the JS objects a page gets are checked. The default
 * clients come first; the screens' clients are middleware that hear every page event after them.
 */
class AgentWeb private constructor(private val builder: AgentBuilder) {

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    /** The web view and the frame that holds it and the progress bar. */
    class WebLayout(val webView: WebView, val layout: FrameLayout, val progressBar: ProgressBar?)

    inner class JsInterfaceHolder {
        /** Hands a JS object to the page under key, once the security check has seen it. */
        fun addJavaObject(key: String, obj: Any) {
            val objects = ArrayMap<String, Any>().apply { put(key, obj) }
            SecurityChecker(webLayout.webView, objects, builder.securityType)
                .accept(DefaultSecurityCheck.create(builder.securityType.ordinal))
            webLayout.webView.addJavascriptInterface(obj, key)
        }
    }

    inner class JsAccess {
        fun callJs(js: String?, callback: ValueCallback<String?>?) {
            webLayout.webView.evaluateJavascript(js, callback)
        }

        /** Calls method(params...) in the page, each parameter as a JS string. */
        fun quickCallJs(method: String?, vararg params: String?) {
            val args = params.joinToString(",") {
                "'" + (it ?: "").replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "'"
            }
            callJs("javascript:$method($args)", null)
        }
    }

    inner class WebLifeCycle {
        fun onResume() = webLayout.webView.onResume()

        fun onPause() = webLayout.webView.onPause()

        fun onDestroy() {
            (webLayout.layout.parent as? ViewGroup)?.removeView(webLayout.layout)
            webLayout.webView.destroy()
        }
    }

    val webLayout: WebLayout
    val webSettingsHandler: WebSettingsHandler<*> = builder.webSettingsHandler
    val jsInterfaceHolder = JsInterfaceHolder()
    val jsInterface = JsAccess()
    val webLifeCycle = WebLifeCycle()

    init {
        val container = builder.container ?: throw IllegalStateException("AgentWeb needs setContainer()")
        val context = container.context
        val frame = FrameLayout(context)
        val webView = WebView(context)
        frame.addView(webView, FrameLayout.LayoutParams(-1, -1))
        val progress = if (builder.showProgress) ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).also {
            it.progressDrawable.setTint(builder.progressColor)
            frame.addView(it, FrameLayout.LayoutParams(-1, (2 * context.resources.displayMetrics.density).toInt()))
        } else null
        builder.errorView?.let {
            it.visibility = View.GONE
            frame.addView(it, FrameLayout.LayoutParams(-1, -1))
        }
        container.addView(frame, builder.layoutParams ?: ViewGroup.LayoutParams(-1, -1))
        webLayout = WebLayout(webView, frame, progress)
    }

    /** Binds the settings and the clients to the web view and hands the page its JS objects. */
    fun ready(): AgentWeb {
        val webView = webLayout.webView
        val webClient = builder.defaultWebViewClient.also {
            it.middlewares.addAll(builder.webViewClients)
            it.errorView = builder.errorView
        }
        val chromeClient = builder.defaultWebChromeClient.also {
            it.middlewares.addAll(builder.chromeClients)
            it.progressBar = webLayout.progressBar
            it.permissionHandler = builder.permissionHandler
        }
        val settings = webSettingsHandler
        settings.bindWebView(webView)
        webView.webViewClient = webClient
        webView.webChromeClient = chromeClient
        if (builder.nativeActionListener != null || builder.navigationBarCallback != null) {
            jsInterfaceHolder.addJavaObject(JS_BRIDGE_NAME, WebViewJsBridge(builder))
        }
        builder.jsObjects.forEach { (key, obj) -> jsInterfaceHolder.addJavaObject(key, obj) }
        (settings as? DefaultWebSettingsHandler)?.onAgentWebReady(this)
        return this
    }

    fun get(): AgentWeb = this

    /** Loads url with the headers set for it. */
    fun loadUrl(url: String?) {
        val target = url ?: return
        webLayout.webView.loadUrl(target, builder.headers[target] ?: emptyMap())
    }

    class AgentBuilder @JvmOverloads constructor(activity: Activity? = null, fragment: Fragment? = null) {
        var nativeActionListener: NativeActionListener? = null
        var navigationBarCallback: ((String) -> Unit)? = null
        internal var container: ViewGroup? = null
        internal var layoutParams: ViewGroup.LayoutParams? = null
        internal var showProgress = false
        internal var progressColor = 0
        internal var errorView: View? = null
        internal var securityType = SecurityType.DEFAULT_CHECK
        internal var permissionHandler: PermissionHandler? = null
        internal var webSettingsHandler: WebSettingsHandler<*> = AgentWebSettings()
        internal var defaultWebViewClient = DefaultWebViewClient()
        internal var defaultWebChromeClient = DefaultWebChromeClient()
        internal val webViewClients = mutableListOf<WebViewClient>()
        internal val chromeClients = mutableListOf<WebChromeClient>()
        internal val headers = mutableMapOf<String, Map<String, String>>()
        internal val jsObjects = LinkedHashMap<String, Any>()

        fun setContainer(container: ViewGroup, layoutParams: ViewGroup.LayoutParams?) = apply {
            this.container = container
            this.layoutParams = layoutParams
        }

        fun setProgress(show: Boolean, color: Int) = apply {
            showProgress = show
            progressColor = color
        }

        fun setDefaultWebViewClient(client: DefaultWebViewClient) = apply { defaultWebViewClient = client }

        fun setDefaultWebChromeClient(client: DefaultWebChromeClient) = apply { defaultWebChromeClient = client }

        fun setWebSettings(handler: WebSettingsHandler<*>) = apply { webSettingsHandler = handler }

        fun setPermissionHandler(handler: PermissionHandler?) = apply { permissionHandler = handler }

        fun setSecurityType(type: SecurityType) = apply { securityType = type }

        fun setAgentWebCallback(callback: ((String) -> Unit)?) = apply { navigationBarCallback = callback }

        fun setErrorView(view: View) = apply { errorView = view }

        fun setCommonJsAction(listener: NativeActionListener) = apply { nativeActionListener = listener }

        /** Adds a client that hears the page's events after the default one. */
        fun setWebViewClient(client: WebViewClient?) = apply { client?.let { webViewClients.add(it) } }

        fun setWebChromeClient(client: WebChromeClient?) = apply { client?.let { chromeClients.add(it) } }

        fun setHeaders(url: String?, headers: Map<String, String>) = apply { url?.let { this.headers[it] = headers } }

        fun addJavascriptInterface(key: String, obj: Any) = apply { jsObjects[key] = obj }

        fun build(): AgentWeb = AgentWeb(this)
    }

    companion object {
        /** The name under which a page reaches WebViewJsBridge. */
        const val JS_BRIDGE_NAME = "FMFWEB"

        @JvmStatic
        fun with(activity: Activity?, fragment: Fragment?) = AgentBuilder(activity, fragment)
    }
}
