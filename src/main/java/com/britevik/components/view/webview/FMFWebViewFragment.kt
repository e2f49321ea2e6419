/*
 * FMFWebViewFragment shows a web page inside a MicWebViewFragment. It picks the inner fragment and
 * builds its WebViewConfig from the fragment arguments. createBuilder stores the target URL and
 * links OrderWebViewController's callbacks to the light title bar. It also installs a
 * TransportUrlCallback that passes analytics behavior records between the app and the page as
 * Base64-encoded JSON. A loading dialog is created in beforeInit and dismissed in hideLoading, and
 * onViewCreated hands the same arguments and a bridge callback to the inner fragment.
 */
package com.britevik.components.view.webview

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import config.AppConfig as DebugConfig
import com.alibaba.fastjson.JSON
import com.prirator.components.applet.loader.AppletManager
import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.prirator.britevik.webview.MicWebViewFragment
import com.prirator.britevik.webview.WebViewConfig
import com.prirator.britevik.webview.module.WebViewFloatBarMode
import com.prirator.britevik.webview.module.WebViewProgressType
import com.prirator.britevik.webview.module.WebViewTitleBarMode
import com.britevik.components.R
import com.britevik.components.listener.ShareActions
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.h5.WebViewTransportHtr
import com.britevik.components.module.h5.WebViewTransportHtrContent
import com.britevik.components.utils.DateFormatter
import com.britevik.devtools.DevToolsManager
import com.britevik.devtools.model.WebConfigType
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import transport.TransportUrlCallback
import java.nio.charset.Charset

class FMFWebViewFragment : MicWebViewFragment() {
    /**
     * Used as the log tag by both transport callbacks below.
     */
    private val tag = FMFWebViewFragment::class.java.simpleName
    /**
     * Evaluated lazily on first access, so the page-type flag is read then; a missing bundle or
     * key counts as true, and false selects BuyerLocalWebViewFragment.
     */
    override val componentsFragment: ComponentsWebViewFragment by lazy {
        val showNativeToolbar = arguments?.getBoolean("intent_key_web_page_type", true) ?: true
        if (!showNativeToolbar) {
            BuyerLocalWebViewFragment()
        } else {
            ComponentsWebViewFragment()
        }
    }
    /**
     * Assigned in createBuilder from the "targetUri" argument, or an empty string when that is
     * absent; it stays null until createBuilder runs.
     */
    private var targetUrl: String? = null

    /**
     * When isUnifyApp is true, the native bar, title and back button are hidden whatever
     * showTitleBar says; for example showTitleBar true with isUnifyApp true gives true && false =
     * false.
     */
    override fun createBuilder(): WebViewConfig {
        val showNativeToolbar = arguments?.getBoolean("intent_key_web_page_type", true) ?: true
        val showTitleBar = arguments?.getBoolean("intent_key_web_page_is_show_native_title", true) ?: true
        // The key is read exactly as spelled, so the sender must store the title under the same
        // key.
        val title = arguments?.getString("tittle") ?: ""
        val targetUri = arguments?.getString("targetUri") ?: ""
        val showFloatBar = arguments?.getBoolean("intent_key_web_page_show_float_bar", true) ?: true
        val isUnifyApp = arguments?.getBoolean("intent_key_web_page_applet") ?: false
        targetUrl = targetUri

        // The controller's close callback hides the light title bar, and its URL callback shows it
        // again.
        val callback =
            OrderWebViewController(requireActivity(), this, showNativeToolbar).apply {
                onCloseCallback = this@FMFWebViewFragment::hideTitleBarLight
                urlCallback = {
                    showTitleBarLight()
                }
            }

        // The progress type falls back to TOP_HORIZONTAL when the argument is missing or is not a
        // WebViewProgressType, because the safe cast then yields null.
        return callback.webViewConfig.withTargetUrl(targetUri)
            .withShowNativeBar(showTitleBar && !isUnifyApp)
            .withProgressType(
                arguments?.getSerializable("intent_key_web_page_progress_type") as? WebViewProgressType
                    ?: WebViewProgressType.TOP_HORIZONTAL
            )
            .withProgressChangedCallback { view: WebView?, newProgress: Int ->
                NBSWebChromeX5Client.initJSMonitorX5(view, newProgress)
            }
            .withTitleBarMode(WebViewTitleBarMode.SHOW_LIGHT)
            .withShowTitle(showTitleBar && !isUnifyApp)
            .withShowBackBtn(showTitleBar && !isUnifyApp)
            .withFloatBarMode(if (showFloatBar) WebViewFloatBarMode.SHOW else WebViewFloatBarMode.HIDE)
            .withShowFloatBarMoreMenu(true)
            .withTitleName(title)
            .withAutoClearCache(false)
            .withInitOldConfig(true)
            .withUnitApp(isUnifyApp)
            .withTransportUrlCallback(object : TransportUrlCallback() {
                // Of the parameters, only url is used, and only for logging. The result is built
                // from every stored behavior record plus the behavior keys, serialized as JSON,
                // encoded to UTF-8 bytes and then Base64. An empty record list still produces
                // encoded content, with an empty htr list.
                override fun getAppDataToH5(
                    url: String?,
                    timeStamp: String?,
                    biz: String?,
                    type: String?,
                    name: String?,
                    data: String?
                ): String? {
                    val behaviors = AnalyticsManager.getBehaviors()
                    // Logs the whole behavior list on every call.
                    Logger.d(tag, "getAppDataToH5 url = $url,h5Behaviors = ${JSON.toJSONString(behaviors)}")
                    val keys: MutableList<String> = AnalyticsManager.getBehaviorKeys(behaviors)
                    val htr: MutableList<WebViewTransportHtr> = mutableListOf()
                    // Each record maps field by field, in this order, onto one
                    // WebViewTransportHtr.
                    for (record in behaviors) {
                        htr.add(
                            WebViewTransportHtr(
                                record.service_node,
                                record.channel,
                                record.language,
                                record.plate,
                                record.behavior,
                                record.behavior_value,
                                record.create_time // stored as yyyyMMddHHmmss (BuyerDBManager)
                            )
                        )

                    }

                    return Base64Utils.encode(
                        JSON.toJSONString(WebViewTransportHtrContent(keys, htr)).toByteArray(Charsets.UTF_8)
                    )
                }

                // Only biz "htr" is handled; any other biz value does nothing. The work runs on
                // the IO dispatcher, and any exception thrown inside the coroutine goes to the
                // handler, which prints the stack trace.
                override fun setH5DataToApp(
                    url: String?,
                    timeStamp: String?,
                    biz: String?,
                    type: String?,
                    name: String?,
                    data: String?
                ) {
                    if (biz == "htr") {
                        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                            throwable.printStackTrace()
                        }) {
                            // Null or empty data ends the coroutine before any decoding or
                            // logging.
                            if (data.isNullOrEmpty()) return@launch
                            val h5Behaviors = Base64Utils.decode(data)?.let { String(it, Charset.forName("UTF-8")) }
                            Logger.d(tag, "setH5DataToApp url = $url, h5Behaviors = $h5Behaviors")
                            if (DebugConfig.isDebug()) {
                                Logger.d(
                                    tag,
                                    "setH5DataToApp url = $url,before set h5Behaviors getBehaviors = ${
                                        JSON.toJSONString(
                                            AnalyticsManager.getBehaviors()
                                        )
                                    }"
                                )
                            }
                            // Every entry whose t parses as a Long is added; for example, "12345"
                            // gives 12345L. Entries whose t is missing or not numeric are skipped.
                            // Null p1 to p3 become empty strings, while p4 to p6 are passed
                            // through unchanged.
                            JSON.parseObject(h5Behaviors, WebViewTransportHtrContent::class.java).htr?.forEach {
                                it.t?.toLongOrNull()?.let { createTime ->
                                    AnalyticsManager.addBehavior(
                                        it.p1 ?: "",
                                        it.p2 ?: "",
                                        it.p3 ?: "",
                                        it.p4,
                                        it.p5,
                                        it.p6,
                                        createTime
                                    )
                                }

                            }
                            // In debug builds this waits 2000 ms, then logs the list again so it
                            // can be compared with the snapshot logged before the additions.
                            if (DebugConfig.isDebug()) {
                                delay(2000)
                                Logger.d(
                                    tag,
                                    "setH5DataToApp url = $url,after set h5Behaviors getBehaviors = ${
                                        JSON.toJSONString(
                                            AnalyticsManager.getBehaviors()
                                        )
                                    }"
                                )
                            }
                        }
                    }
                }

            })
    }

    /**
     * Created in beforeInit and released in hideLoading.
     */
    private var loadingDialog: FutureLoadingDialog? = null

    /**
     * Any earlier dialog is dismissed before its reference is replaced; when no activity is
     * attached, nothing happens.
     */
    override fun beforeInit() {
        activity?.let { act ->
            loadingDialog?.dismiss()
            loadingDialog = FutureLoadingDialog.Builder(act).setLoadingStyle(
                backGroundColor = ContextCompat.getColor(act, R.color.lib_widget_common_color_white)
            ).setCancelable(true).build()
        }
    }

    override fun getFragmentName(): String =
        FMFWebViewFragment::class.java.simpleName

    /**
     * Shares the link through the ShareActions expand listener, using the current title bar text
     * as the title; a null URL is sent as an empty string.
     */
    override fun openUrl(currentUrl: String?) {
        ComponentsExpandManager.findExpandListener(ShareActions::class.java).shareLink(
            activity,
            titleName.text.toString(),
            currentUrl ?: "",
            null,
            null
        )
    }

    fun getTargetUrl(): String? = targetUrl


    /**
     * The dialog is dismissed and dropped first. Text zoom and default font size are then reset to
     * 100 and 16 on the inner fragment's web settings, if those exist. Finally the web view's
     * current URL, or an empty string, is reported to DevToolsManager.
     */
    override fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
        val settings = componentsFragment.agentWeb?.webSettingsHandler?.webSettings
        settings?.textZoom = 100
        settings?.defaultFontSize = 16
        DevToolsManager.dispatchWebConfig(componentsFragment.getWebView()?.url ?: "", WebConfigType.URL)
    }

    /**
     * Results are forwarded to the inner fragment after the base class handles them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        componentsFragment.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The arguments are copied only after super.onViewCreated, so the inner fragment sees the same
     * bundle this fragment read. Media may also play without a user gesture.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        componentsFragment.arguments = arguments
        AppletManager.setBridgeCallback(RFQWebViewJsCallback(componentsFragment))
        componentsFragment.getWebView()?.settings?.mediaPlaybackRequiresUserGesture = false
    }
}
