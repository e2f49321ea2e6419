/*
 * Holds the settings for opening one WebView screen: the page address and headers, the title bar,
 * float bar and progress choices, the cookie, cache and status bar switches, and the callbacks and
 * middleware objects for the page lifecycle. Each property is a public var with a default. Each
 * with* method assigns one property and returns the same instance through apply, so a caller can
 * chain the calls and then pass on the finished object. Nothing is checked or copied on
 * assignment, so the last call for a property wins, and maps, views and lambdas are kept by
 * reference. Callbacks are only stored here; this class never invokes them.
 */
package com.prirator.britevik.webview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.FloatRange

import com.prirator.frame.webview.setting.webchromeclient.BusinessMiddlewareWebChrome
import com.prirator.frame.webview.setting.webviewclient.BusinessMiddleWareWebClient
import com.prirator.britevik.webview.module.WebViewFloatBarMode
import com.prirator.britevik.webview.module.WebViewProgressType
import com.prirator.britevik.webview.module.WebViewTitleBarMode
import com.prirator.britevik.webview.module.WebViewUIMode
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

import app.webview.bridge.NativeActionListener
import transport.TransportUrlCallback
import kotlin.Function3 as TriFunction

class WebViewConfig {
    //加载的链接
    var targetUrl: String? = null

    //标题名称
    var titleName: String? = null
    //http请求头
    var headers: Map<String, String>? = null

    //是否显示原生导航
    var showNativeBar = false

    //自定义颜色资源ID
    @ColorRes
    var colorId: Int = R.color.color_000000

    //是否显示返回按钮
    var showBackBtn = false

    //导航栏背景色透明度
    @FloatRange(from = 0.0, to = 1.0)
    var titleBarBackgroundColorAlpha: Float = 1.0f
    /**
     * Unlike its neighbours, this flag has no note. It starts false and changes only through
     * withShowTitle or a direct write, since every property here is a public var.
     */
    var showTitle = false

    //是否显示导航栏更多菜单选项
    var showFloatBarMoreMenu: Boolean = false

    //是否显示关闭按钮
    var showFloatBarCloseMenu: Boolean = true

    //错误页View
    var errorView: View? = null

    //神策埋点绑定回调
    var sensorTrack: ((WebView) -> Unit)? = null

    //JS接口对象映射
    var jsInterfaceMap: Map<String, Any?>? = null

    //原生和JS的接交互方法
    var commonJsAction: NativeActionListener? = null

    //本地JS注入文件
    var injectionFileMap: Map<String, Pair<String, String>>? = null

    //返回按钮模式
    var backBtnMode: WebViewUIMode = WebViewUIMode.DARK

    //导航标题文字模式
    var titleMode: WebViewUIMode = WebViewUIMode.DARK

    //导航栏背景色
    var titleBarBackgroundColor: Int = Color.WHITE

    //导航栏模式
    var titleBarMode: WebViewTitleBarMode = WebViewTitleBarMode.SHOW_LIGHT

    //浮层导航模式
    var floatBarMode: WebViewFloatBarMode = WebViewFloatBarMode.HIDE

    //加载进度展示模式
    var progressType: WebViewProgressType = WebViewProgressType.TOP_HORIZONTAL

    //WebView页面正在加载的回调
    var progressChangedCallback: ((WebView, Int) -> Unit)? = null

    //WebView页面加载完成之后的回调
    var pageFinishedCallback: ((WebView, String) -> Unit)? = null

    //WebViewClient 拦截回调
    var webViewOverrideUrlLoading: TriFunction<Activity, WebResourceRequest, WebView, Boolean>? = null

    //WebView页面开始加载的回调
    var webViewOnPageStart: TriFunction<WebView, String, Bitmap?, Unit>? = null

    /**
     * Starts false. This class only stores the value passed to withInitOldConfig and never reads
     * it.
     */
    var initOldConfig: Boolean = false

    var unitApp = false

    //是否启用Cookie
    var enableCookie: Boolean = true

    //打开WebView自动清缓存
    var autoClearCache: Boolean = true

    //打开WebView是否设置沉浸式状态栏UI
    var enableStatusBar: Boolean = true

    /**
     * These three start null and stay null until their with* setter or a direct write supplies an
     * object. No default instance is built here.
     */
    var transportUrlCallback: TransportUrlCallback? = null
    var businessMiddleWareWebClient: BusinessMiddleWareWebClient? = null
    var businessMiddlewareWebChrome: BusinessMiddlewareWebChrome? = null

    //WebView是否匹配父布局
    var matchParent: Boolean = true

    /**
     * The setter takes a non-null String while the property stays nullable, so a config that never
     * calls this keeps targetUrl null.
     */
    fun withTargetUrl(targetUrl: String): WebViewConfig = apply {
        this.targetUrl = targetUrl
    }

    fun withTitleName(titleName: String?): WebViewConfig = apply {
        this.titleName = titleName
    }

    /**
     * The map is stored by reference, so later changes to a mutable map passed in also show up in
     * this config.
     */
    fun withHeaders(headers: Map<String, String>): WebViewConfig = apply {
        this.headers = headers
    }

    fun withShowNativeBar(isShowNativeBar: Boolean): WebViewConfig = apply {
        this.showNativeBar = isShowNativeBar
    }

    fun withColorId(@ColorRes colorId: Int): WebViewConfig = apply {
        this.colorId = colorId
    }

    fun withShowBackBtn(isShowBackBtn: Boolean): WebViewConfig = apply {
        this.showBackBtn = isShowBackBtn
    }

    /**
     * FloatRange only guides lint at call sites. A value outside 0 to 1 passed at run time is
     * stored unchanged.
     */
    fun withTitleBarBackgroundColorAlpha(@FloatRange(from = 0.0, to = 1.0) titleBarBackgroundColorAlpha: Float): WebViewConfig = apply {
        this.titleBarBackgroundColorAlpha = titleBarBackgroundColorAlpha
    }

    fun withShowTitle(isShowTitle: Boolean): WebViewConfig = apply {
        this.showTitle = isShowTitle
    }

    fun withShowFloatBarMoreMenu(isShowFloatBarMoreMenu: Boolean): WebViewConfig = apply {
        this.showFloatBarMoreMenu = isShowFloatBarMoreMenu
    }

    fun withShowFloatBarCloseMenu(isShowFloatBarCloseMenu: Boolean): WebViewConfig = apply {
        this.showFloatBarCloseMenu = isShowFloatBarCloseMenu
    }

    fun withErrorView(errorView: View): WebViewConfig = apply {
        this.errorView = errorView
    }

    fun withSensorTrack(sensorTrack: (WebView) -> Unit): WebViewConfig = apply {
        this.sensorTrack = sensorTrack
    }

    /**
     * Values in the map may be null. The map is kept exactly as given, and this class does not
     * inspect its entries.
     */
    fun withJsInterfaceMap(jsInterfaceMap: Map<String, Any?>): WebViewConfig = apply {
        this.jsInterfaceMap = jsInterfaceMap
    }

    fun withCommonJsAction(commonJsAction: NativeActionListener): WebViewConfig = apply {
        this.commonJsAction = commonJsAction
    }

    /**
     * Each key maps to a Pair of two strings, stored as they are. This class does not read or open
     * anything that the strings name.
     */
    fun withInjectionFileMap(injectionFileMap: Map<String, Pair<String, String>>): WebViewConfig = apply {
        this.injectionFileMap = injectionFileMap
    }

    /**
     * 定制返回按钮类型
     * @param backBtnMode
     */
    fun withBackBtnMode(backBtnMode: WebViewUIMode?): WebViewConfig = apply {
        // A page that names no mode keeps the current one.
        this.backBtnMode = backBtnMode ?: this.backBtnMode
    }

    /**
     * As with withBackBtnMode, a null argument leaves titleMode as it was. With the default DARK,
     * calling withTitleMode(null) still leaves DARK.
     */
    fun withTitleMode(titleMode: WebViewUIMode?): WebViewConfig = apply {
        this.titleMode = titleMode ?: this.titleMode
    }

    fun withTitleBarBackgroundColor(titleBarBackgroundColor: Int): WebViewConfig = apply {
        this.titleBarBackgroundColor = titleBarBackgroundColor
    }

    fun withTitleBarMode(titleBarMode: WebViewTitleBarMode): WebViewConfig = apply {
        this.titleBarMode = titleBarMode
    }

    fun withFloatBarMode(floatBarMode: WebViewFloatBarMode): WebViewConfig = apply {
        this.floatBarMode = floatBarMode
    }

    /**
     * This overload takes the mode as text. The string goes to WebViewFloatBarMode.getTypeByValue
     * and its result replaces floatBarMode, so what an unknown string yields depends on that
     * method.
     */
    fun withFloatBarMode(floatBarMode: String): WebViewConfig = apply {
        this.floatBarMode = WebViewFloatBarMode.getTypeByValue(floatBarMode)
    }

    fun withProgressType(progressType: WebViewProgressType): WebViewConfig = apply {
        this.progressType = progressType
    }

    fun withPageFinishedCallback(webViewOnPageFinished: (WebView, String) -> Unit): WebViewConfig = apply {
        this.pageFinishedCallback = webViewOnPageFinished
    }

    fun withWebViewOnPageStart(webViewOnPageStart: TriFunction<WebView, String, Bitmap?, Unit>): WebViewConfig = apply {
        this.webViewOnPageStart = webViewOnPageStart
    }

    fun withProgressChangedCallback(webViewOnProgressChanged: (WebView, Int) -> Unit): WebViewConfig = apply {
        this.progressChangedCallback = webViewOnProgressChanged
    }

    /**
     * The parameter accepts a nullable WebResourceRequest while the property's type does not. The
     * assignment still compiles because Function3 parameters are contravariant: a function that
     * accepts null also accepts any non-null request.
     */
    fun withWebViewOverrideUrlLoading(webViewOverrideUrlLoading: TriFunction<Activity, WebResourceRequest?, WebView, Boolean>): WebViewConfig = apply {
        this.webViewOverrideUrlLoading = webViewOverrideUrlLoading
    }

    fun withInitOldConfig(isInitOldConfig: Boolean): WebViewConfig = apply {
        this.initOldConfig = isInitOldConfig
    }

    /**
     * Stores the flag as given. unitApp starts false and is never read by this class.
     */
    fun withUnitApp(isUnitApp: Boolean): WebViewConfig = apply {
        this.unitApp = isUnitApp
    }

    fun withEnableCookie(enableCookie: Boolean): WebViewConfig = apply {
        this.enableCookie = enableCookie
    }

    fun withAutoClearCache(isAutoClearCache: Boolean): WebViewConfig = apply {
        this.autoClearCache = isAutoClearCache
    }

    fun withEnableStatusBar(enableStatusBar: Boolean): WebViewConfig = apply {
        this.enableStatusBar = enableStatusBar
    }

    fun withTransportUrlCallback(transportUrlCallback: TransportUrlCallback): WebViewConfig = apply {
        this.transportUrlCallback = transportUrlCallback
    }

    fun withBusinessMiddleWareWebClient(businessMiddleWareWebClient: BusinessMiddleWareWebClient): WebViewConfig = apply {
        this.businessMiddleWareWebClient = businessMiddleWareWebClient
    }

    fun withBusinessMiddlewareWebChrome(businessMiddlewareWebChrome: BusinessMiddlewareWebChrome): WebViewConfig = apply {
        this.businessMiddlewareWebChrome = businessMiddlewareWebChrome
    }

    /**
     * matchParent starts true, so it stays true unless this is called with false or the property
     * is written directly.
     */
    fun withMatchParent(isWebViewMatchParent: Boolean): WebViewConfig = apply {
        this.matchParent = isWebViewMatchParent
    }
}
