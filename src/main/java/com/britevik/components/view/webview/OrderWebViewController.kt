/*
 * Assembles one WebViewConfig for order pages at construction time: error view, analytics
 * tracking, URL override through AppNavigator, JS interface objects, injection files and a
 * CommonJsActionImpl. When isWebPage is false, applet bridge objects and asset MIME types from
 * AppletManager are added. Callers then adjust the same config through the setters and read it
 * with getConfig.
 */
package com.britevik.components.view.webview

import android.app.Activity
import androidx.fragment.app.Fragment
import com.prirator.components.applet.loader.AppletManager
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.MicWebViewFragment
import com.prirator.britevik.webview.WebViewConfig
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.components.listener.AppNavigator
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import app.webview.bridge.NativeActionListener

/**
 * order web 的util
 *
 */
class OrderWebViewController {

    /**
     * Resolved on first use, which happens inside the constructor.
     */
    private val listener: AppNavigator by lazy {
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
    }

    /**
     * Built when the constructor passes it to withErrorView, so activity must already be assigned.
     * Its button refreshes a ComponentsWebViewFragment, goes back in a MicWebViewFragment, and
     * does nothing for other fragments.
     */
    private val emptyView: BuyerPageEmptyView by lazy {
        BuyerPageEmptyView(activity).apply {
            setButtonOnClickListener {
                if (fragment is ComponentsWebViewFragment) {
                    (fragment as ComponentsWebViewFragment).refreshContent()
                } else if (fragment is MicWebViewFragment) {
                    (fragment as MicWebViewFragment).handleBackPressed()
                }
            }
        }
    }

    var webViewConfig=  WebViewConfig()

    /**
     * These lambdas are read only when CommonJsActionImpl invokes its callbacks, so they can be
     * set after construction; an unset urlProvider yields "".
     */
    var urlCallback: ((link: String) -> Unit)? = null
    var urlProvider: (() -> String)? = null
    var activity: Activity
    var fragment: Fragment
    var isWebPage: Boolean = true
    var onCloseCallback: (() -> Unit)? = null
    var orderId: String = ""

    /**
     * Assignments come first because the lazy emptyView and the JS object lookup below read
     * activity and fragment.
     */
    constructor(activity: Activity, fragment: Fragment, isWebPage: Boolean = true, orderId: String = "") {
        this.activity = activity
        this.fragment = fragment
        this.isWebPage = isWebPage
        this.orderId = orderId
        webViewConfig.withErrorView(emptyView)
        webViewConfig.withSensorTrack {
            SensorsDataAPI.sharedInstance().showUpX5WebView(it, true)
        }
        webViewConfig.withWebViewOverrideUrlLoading { activity , request, view  ->
            listener.shouldOverrideWebUrl(activity, request, view)
        }
        // The map returned by the listener is extended in place with applet bridge objects.
        val map = listener.getWebViewJsObject(fragment, orderId)
        if (!isWebPage) {
            map.putAll(AppletManager.getBridgeObjects())
        }
        webViewConfig.withJsInterfaceMap(
            map
        )
        // Stays empty for plain web pages, so only non-web pages get injected asset files.
        val injectionMap = HashMap<String, Pair<String, String>>()
        if (!isWebPage) {
            injectionMap.putAll(AppletManager.getAssetMimeTypes())
        }
        webViewConfig.withInjectionFileMap(
            injectionMap
        )
        webViewConfig.withCommonJsAction(
            CommonJsActionImpl(
                activity,
                fragment,
                {
                    onCloseCallback?.invoke()
                },
                {
                    urlCallback?.invoke(it)
                },
                {
                    urlProvider?.invoke() ?: ""
                }
            )
        )
        webViewConfig.withAutoClearCache(false)
        webViewConfig.withInitOldConfig(true)
    }

    fun getConfig(): WebViewConfig {
        return webViewConfig
    }

    /**
     * Each setter changes the shared config and returns it, so further configuration can be
     * chained on the result.
     */
    fun addJsAction(commonJsAction: NativeActionListener): WebViewConfig {
        return webViewConfig.withCommonJsAction(commonJsAction)
    }

    fun setProgressType(progressType: WebViewProgressType): WebViewConfig {
        return webViewConfig.withProgressType(progressType)
    }

    fun setUrl(url: String): WebViewConfig {
        return webViewConfig.withTargetUrl(url)
    }

}
