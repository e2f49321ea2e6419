package app.webview.bridge

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.prirator.frame.webview.setting.AgentWeb

class WebViewJsBridge(private val agentBuilder: AgentWeb.AgentBuilder) {

    private val className = WebViewJsBridge::class.java.simpleName
    /**
     * Created on the first post and reused afterwards.
     */
    private var mainHandler: Handler? = null

    /**
     * JavaScript calls arrive on a WebView background thread, so UI work must be posted rather
     * than run here.
     */
    @JavascriptInterface
    /**
     * 基础方法
     */
    fun baseAction(tgt: String): String {
        postToMainThread(Runnable {
            if (!tgt.isNullOrBlank()) {
                if (tgt.trim().contains(hideNativeTitleUrl)) { // 隐藏标题栏
                    agentBuilder.nativeActionListener?.hideNativeTitle()
                } else if (tgt.trim().contains(showNativeTitleUrl)) { // 展现标题栏
                    val uri = Uri.parse(tgt)
                    agentBuilder.nativeActionListener?.setNativeTitle(uri.getQueryParameter("title") ?: "")
                } else if (tgt.trim().contains(shareUrlAction)) { // 分享链接
                    val uri = Uri.parse(tgt)
                    agentBuilder.nativeActionListener?.shareUrl(uri.getQueryParameter("url") ?: "")
                } else if (tgt.trim().contains(closeWebViewUrl)) { // 关闭WebView容器
                    val uri = Uri.parse(tgt)
                    agentBuilder.nativeActionListener?.closeWebView(uri.getQueryParameter("message") ?: "")
                } else if (tgt.trim().contains(openWithBrowserUrl)) { // 以浏览器的方式打开链接地址
                    val uri = Uri.parse(tgt)
                    agentBuilder.nativeActionListener?.openInBrowser(uri.getQueryParameter("url") ?: "")
                } else if (tgt.trim().contains(openLoginUrl)) {   // 打开登陆页
                    agentBuilder.nativeActionListener?.openLogin()
                } else if (tgt.trim().contains(openRegisterUrl)) { // 打开注册页
                    agentBuilder.nativeActionListener?.openRegister()
                } else if (tgt.trim().contains(getPairValueUrl)) { // 获取本地缓存数据
                    val uri = Uri.parse(tgt)
                    agentBuilder.nativeActionListener?.getPairValue(
                        uri.getQueryParameter("key") ?: "",
                        uri.getQueryParameter("backFunction") ?: ""
                    )
                } else if (tgt.trim().contains(setPairValueUrl)) { // 存储本地数据，value为"null"时删除
                    val uri = Uri.parse(tgt)
                    val key = uri.getQueryParameter("key") ?: ""
                    val value = uri.getQueryParameter("value") ?: ""
                    // A missing value parameter gives an empty string, which is stored, not
                    // removed.
                    if (value == "null") {
                        agentBuilder.nativeActionListener?.removePairValue(key)
                    } else {
                        agentBuilder.nativeActionListener?.setPairValue(key, value)
                    }
                } else if (tgt.trim().contains(navigationBarUrl)) {
                    val uri = Uri.parse(tgt)
                    val params = uri.getQueryParameter("params") ?: ""

                    // Goes to navigationBarCallback instead of the listener, passing the raw
                    // params text; nothing happens when no callback is set.
                    agentBuilder.navigationBarCallback?.invoke(params)
                }

            }
        })
        // No result reaches the page through this return; at this point the action is only queued.
        return ""
    }

    @JavascriptInterface
    /**
     * 进行路由跳转
     */
    fun router(uri: String): String {
        postToMainThread(Runnable {
            agentBuilder.nativeActionListener?.routeUri(uri)
        })
        return ""
    }

    private fun postToMainThread(runnable: Runnable) {
        // The class-level lock is shared by all bridge instances and keeps concurrent JavaScript
        // threads from creating more than one handler.
        synchronized(WebViewJsBridge::class.java) {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }
        }
        // A zero delay still queues the runnable behind pending main-thread messages, even when
        // called on the main thread.
        mainHandler?.postDelayed(runnable, 0)
    }

    companion object {
        /**
         * Matching uses case-sensitive contains on the whole string, so these names must appear
         * exactly as written.
         */
        const val urlPrefix = "FMFWEB://"
        const val hideNativeTitleUrl = "${urlPrefix}hideNativeTitle"
        const val showNativeTitleUrl = "${urlPrefix}showNativeTitle"
        const val shareUrlAction = "${urlPrefix}shareUrl"
        const val closeWebViewUrl = "${urlPrefix}closeWebView"
        const val openWithBrowserUrl = "${urlPrefix}openWithBrowser"
        const val openLoginUrl = "${urlPrefix}openLogin"
        const val openRegisterUrl = "${urlPrefix}openRegister"


        const val getPairValueUrl = "${urlPrefix}getPairValue"
        const val setPairValueUrl = "${urlPrefix}setPairValue"

        // 原生导航栏相关
        const val navigationBarUrl = "${urlPrefix}NavigationBar"
    }
}
