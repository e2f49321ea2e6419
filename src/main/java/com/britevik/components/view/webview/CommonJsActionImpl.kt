/*
 * Implements the native side of a web-page bridge: each override takes a call from page script and
 * turns it into a native effect such as a route, a preference read or write, a title-bar change, a
 * share or closing the screen. Replies go back to the page by calling a named script function on
 * the hosting fragment, and only MicWebViewFragment or ComponentsWebViewFragment can receive them.
 * Title-bar and share-title behaviour come from optional host lambdas, so if one is missing its
 * call does nothing or uses a default.
 */
package com.britevik.components.view.webview

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.util2.ToastUtil
import app.webview.bridge.NativeActionListener
import com.alibaba.fastjson.JSON
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.MicWebViewFragment
import com.britevik.components.listener.ShareActions
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.utils.urlDecode
import com.britevik.devtools.DevToolsManager
import com.britevik.devtools.model.WebConfigType
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router as UriRouter
import router.Router
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * activity and fragment are mutable, so a deferred callback sees whichever fragment is assigned
 * when it runs, not when it was registered.
 */
class CommonJsActionImpl(
    var activity: Activity?,
    var fragment: Fragment,
    var hideNativeTitleBar: (() -> Unit)? = null,
    var showNativeTitleBar: ((title: String) -> Unit)? = null,
    var getShareTitle: (() -> String)? = null
) : NativeActionListener {

    /**
     * Lazy, so the share listener is looked up only on the first shareUrl call.
     */
    private val listener by lazy { ComponentsExpandManager.findExpandListener(ShareActions::class.java) }

    override fun openLogin() {
        // Login is launched for a result on the fragment with backAble set; registration uses its
        // own request code and no such flag.
        Router.getInstance()
            .buildRouteMeta("LoginActivity")
            .putBoolean("backAble", true)
            .navigateFragmentForResult(fragment, 10021)
    }

    /**
     * 通过js调用原生getPairValue方法
     */
    override fun getPairValue(key: String, backFunction: String) {
        // Starts on the main thread; an exception inside is logged under this class's tag instead
        // of propagating.
        CoroutineScope(Dispatchers.Main).launch(
            CoroutineExceptionHandler { _, throwable ->
                Logger.error("CommonJsActionImpl", throwable.toString())
            }
        ) {
            val value = withContext(Dispatchers.IO) {
                // The key appBehavior is answered from analytics data; every other key is read
                // from shared preferences off the main thread, with an empty default.
                if (key == "appBehavior") {
                    AnalyticsManager.getAppBehavior()
                } else
                    FMFSharedPreferenceManager.getString(key, "")
            }

            // Only the two known web fragment types receive the value; for any other fragment type
            // it is dropped without notice.
            when (val f = fragment) {
                is MicWebViewFragment -> f.invokeComponentMethod(backFunction, value)
                is ComponentsWebViewFragment -> f.callJsMethod(backFunction, value)
            }
        }
    }

    /**
     * 通过js调用原生removePairValue方法
     */
    override fun removePairValue(key: String) {
        FMFSharedPreferenceManager.remove(key)
    }

    override fun openRegister() {
        Router.getInstance()
            .buildRouteMeta("RegisterActivity")
            .navigateFragmentForResult(fragment, 10022)
    }

    /**
     * 通过js调用原生routeUri方法
     */
    override fun routeUri(uri: String) {
        DevToolsManager.dispatchWebConfig(uri, WebConfigType.JS_BRIDGE)
        if (uri.startsWith("BRITEVIK://Login/JumpLoginView") || uri.startsWith("BRITEVIK://Login/JumpRegisterView")) {
            val backFunction = Uri.parse(uri).getQueryParameter("backFunction").urlDecode()
            if (!backFunction.isNullOrEmpty()) {
                // After login, hand the user's email back to the page's callback
                fragment.registerAfterLogin {
                    // The email is read when the callback fires, so it belongs to the user who
                    // just logged in; both fragment types get the same JSON object with a single
                    // email field.
                    when (val f = fragment) {
                        is ComponentsWebViewFragment -> f.callJsMethod(
                            backFunction,
                            JSON.toJSONString(HashMap<String, Any?>().apply {
                                put("email", UserManager.getEmail())
                            })
                        )
                        is MicWebViewFragment -> f.invokeComponentMethod(
                            backFunction,
                            JSON.toJSONString(HashMap<String, Any?>().apply {
                                put("email", UserManager.getEmail())
                            })
                        )
                    }
                }
            }
        }
        UriRouter.navigate(activity, uri)
    }

    /**
     * 通过js调用原生openInBrowser方法
     */
    override fun openInBrowser(url: String) {
        IntentHelper.openUrl(fragment.context, url)
    }

    /**
     * 通过js调用原生closeWebView方法
     */
    override fun closeWebView(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showLongText(activity, msg)
        }
        // Any toast is requested before the screen finishes; with a null activity the finish does
        // nothing.
        activity?.finish()
    }

    /**
     * 通过js调用原生setNativeTitle方法
     */
    override fun setNativeTitle(title: String) {
        showNativeTitleBar?.invoke(title)
    }

    /**
     * 通过js调用原生setPairValue方法
     */
    override fun setPairValue(key: String, value: String) {
        FMFSharedPreferenceManager.putString(key, value)
    }

    /**
     * 通过js调用原生hideNativeTitle方法
     */
    override fun hideNativeTitle() {
        hideNativeTitleBar?.invoke()
    }

    override fun shareUrl(url: String) {
        listener.shareLink(
            activity,
            getShareTitle?.invoke() ?: "",
            url,
            null,
            null
        )
    }
}
