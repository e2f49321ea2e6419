/*
 * A singleton that stores functions the host app passes to init and forwards dev-tool requests to
 * them: AB test config, the network capture switch and the connect site. A forwarder does nothing,
 * or returns null, until init has stored its function. An auto-enable flag kept in shared
 * preferences decides whether deep links and touch unlock request open-test data; that request's
 * success callback sets the flag, and openDevToolsActivity sets it directly. Web config strings
 * are wrapped in WebConfigInfo and pushed to one replaceable listener.
 */
package com.britevik.devtools

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import analyticsconfig.AnalyticsConfig
import com.dalvidex.fasacceptance.AcceptanceLifecycleCallbacks
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.devtools.abconfig.AbConfigFloat
import com.britevik.devtools.webview.ActivityLifecycleTracker as CurrentActivityTracker
import com.britevik.components.module.ABTestConfig
import com.britevik.devtools.model.OpenTestDataRsp
import com.britevik.devtools.model.WebConfigInfo
import com.britevik.devtools.model.WebConfigType
import com.britevik.devtools.testmode.TestDataCacheStore
import com.britevik.devtools.util.DelayedClickListener
import com.britevik.devtools.util.SharedPrefsHelper
import com.britevik.devtools.util.ToastUtils
import com.britevik.devtools.webview.WebConfigFloatManager
import com.britevik.components.http.ComponentsRequestCenter
import previewconfig.PreviewConfig
import toast.util.FutureToast

object DevToolsManager {
    /**
     * Returns the object itself, so callers can write DevToolsManager.instance.
     */
    val instance: DevToolsManager get() = this

    /**
     * Each of these fields is written only by init and stays null until it runs. Every init call
     * overwrites all of them, so an optional argument left out resets its field to null.
     */
    private var tmNetCaptureCallback: ((isChecked: Boolean) -> Unit)? = null
    private var tmConnectSiteGetter: (() -> String?)? = null
    private var abDataUseLocalGetter: (() -> Boolean)? = null
    private var setABDataUseLocalCallback: ((Boolean) -> Unit)? = null
    private var abUpdateConfigCallback: ((json: String) -> Unit)? = null
    private var abConfigListGetter: (() -> String)? = null
    private var abAddUpdateCallback: ((callback: (String) -> Unit) -> Unit)? = null
    private var abGetABTestConfigCallback: ((comId: String?, callback: (() -> Unit)?) -> Unit)? = null
    private var webConfigCallback: ((webConfigRsp: WebConfigInfo?) -> Unit)? = null

    /**
     * Both flags start true and change only through their setters.
     */
    private var biToolShown: Boolean = true
    private var abTestShown: Boolean = true


    /**
     * 若已自动开启DevTools，则请求测试模式数据
     */
    @JvmStatic
    @JvmOverloads
    fun openDevToolsIfEnabled(context: Context?, afterAction: (() -> Unit)? = null) {
        // The request runs only when the stored auto-enable flag is true. afterAction is called
        // only from the success callback, so it is skipped when the flag is off.
        if (isAutoEnabled(context)) {
            requestOpenTest(afterAction)
        }
    }

    /**
     * 打开测试模式
     */
    private fun requestOpenTest(afterAction: (() -> Unit)? = null) {
        ComponentsRequestCenter.getOpenTestData(object : DefaultCallback<OpenTestDataRsp>() {
            override fun onMicSuccess(rspObj: OpenTestDataRsp) {
                // Only a non-empty headers value replaces the cache and shows the toast. A null or
                // empty one keeps the previous cache, but afterAction still runs.
                if (!rspObj.content?.headers.isNullOrEmpty()) {
                    val activityUnderDebug = ActivityStackManager.currentActivity()
                    FutureToast.showLong(activityUnderDebug, rspObj.content?.toast)
                    TestDataCacheStore.headerCache = rspObj.content?.headers
                }
                afterAction?.invoke()
            }

        })
    }

    fun getTmConnectSite(): String? {
        return tmConnectSiteGetter?.invoke()
    }

    fun getABDataUseLocal(): Boolean? {
        return abDataUseLocalGetter?.invoke()
    }

    fun notifyABDataUseLocal(isUseLocal: Boolean) {
        setABDataUseLocalCallback?.invoke(isUseLocal)
    }

    fun updateABConfig(configJson: String) {
        abUpdateConfigCallback?.invoke(configJson)
    }

    fun addABUpdateCallback(callback: (content: String) -> Unit) {
        abAddUpdateCallback?.invoke(callback)
    }

    fun setWebConfigCallback(callback: ((webConfigRsp: WebConfigInfo?) -> Unit)?) {
        webConfigCallback = callback
    }

    /**
     * Builds a new WebConfigInfo on every call, with the type defaulting to UNKNOW. If no listener
     * is set, it is dropped.
     */
    fun dispatchWebConfig(content: String, type: WebConfigType = WebConfigType.UNKNOW) {
        val webConfigRsp= WebConfigInfo().apply {
            webConfigType = type
            this.content = content
        }
        webConfigCallback?.invoke(webConfigRsp)
    }

    fun getWebConfigCallback(): (((webConfigRsp: WebConfigInfo?) -> (Unit)?))? {
        return webConfigCallback
    }

    fun getABTestConfig(comId: String? = null, afterAction: (() -> Unit)? = null) {
        abGetABTestConfigCallback?.invoke(comId, afterAction)
    }

    fun getABTestConfigList(): List<ABTestConfig>? {
        // The stored getter is expected to return JSON array text. That text is parsed as
        // Array<ABTestConfig> and then copied into a List.
        return (JsonConverter.fromJson(abConfigListGetter?.invoke(), Array<ABTestConfig>::class.java))?.toList()
    }

    fun setBiToolShown(biToolShown: Boolean) {
        this.biToolShown = biToolShown
    }

    fun setAbTestShown(abTestShown: Boolean) {
        this.abTestShown = abTestShown
    }

    fun isBiToolShown(): Boolean {
        return biToolShown
    }

    fun isAbTestShown(): Boolean {
        return abTestShown
    }

    fun saveAutoEnable(context: Context?, autoEnable: Boolean) {
        // Uses the same key that isAutoEnabled reads, so the two must stay in step.
        SharedPrefsHelper.putValue(context, "auto_enable_devtools", autoEnable)
    }

    fun notifyTmNetCapture(isChecked: Boolean) {
        tmNetCaptureCallback?.invoke(isChecked)
    }

    fun getIconTypeface(context: Context?): Typeface? {
        // Lazily loaded once. If loading throws, the field stays null, so a later call tries again
        // with whatever context it is given.
        if (fontTypeface == null) {
            fontTypeface = try {
                Typeface.createFromAsset(context?.assets, "fonts/micon-app.ttf")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return fontTypeface
    }

    /**
     * Cache filled only by getIconTypeface.
     */
    private var fontTypeface: Typeface? = null



    /**
     * Call this once. Each call made while dev tools are enabled registers another pair of
     * activity lifecycle callbacks on the application.
     */
    fun init(
        app: Application?,
        switchPushFunc: (Boolean) -> Unit,
        getIMTokenFunc: () -> String?,
        getUseLocalABTestConfig: (() -> Boolean)? = null,
        setUserLocalABTestConfig: ((Boolean) -> Unit)? = null,
        updateABTestCopy: ((String) -> Unit)? = null,
        getABTestConfig: (() -> String)? = null,
        subscribeABTestConfig: ((callback: (String) -> Unit) -> Unit)? = null,
        changeABTestConfig: ((comId: String?, callback: (() -> Unit)?) -> Unit)? = null
    ) {
        val context = app
        tmNetCaptureCallback = switchPushFunc
        tmConnectSiteGetter = getIMTokenFunc
        abDataUseLocalGetter = getUseLocalABTestConfig
        setABDataUseLocalCallback = setUserLocalABTestConfig
        abUpdateConfigCallback = updateABTestCopy
        abConfigListGetter = getABTestConfig
        this.abAddUpdateCallback = subscribeABTestConfig
        abGetABTestConfigCallback = changeABTestConfig
        // This turns on the AB config, analytics and preview tools whenever init runs. A deep link
        // that switched one of them off only lasts until the next init.
        if (ToastUtils.isDevToolsEnabled()) {
            AbConfigFloat.saveEnabled(context, true)
            AnalyticsConfig.setEnabled(context, true)
            PreviewConfig.setEnabled(context, true)
            context?.registerActivityLifecycleCallbacks(CurrentActivityTracker())
            context?.registerActivityLifecycleCallbacks(AcceptanceLifecycleCallbacks())
        }
    }

    /**
     * 判断是否自动开启DevToolsActivity
     */
    fun isAutoEnabled(context: Context?) = SharedPrefsHelper.getValue(context, "auto_enable_devtools", false)

    /**
     * 判断是否开启WebView可配置功能
     */
    fun isWebViewEnabled(context: Context?) = WebConfigFloatManager.isWebviewConfigEnabled(context)

    fun handleDeepLink(context: Context?, url: Uri?) {
        // A value of "1" enables a tool, any other value that is present disables it, and a
        // missing parameter leaves it unchanged. For example, isShowBITool=0 with no isShowPreview
        // turns analytics off and leaves preview as it was.
        val isShowBITool = url?.getQueryParameter("isShowBITool")
        val isShowABTest = url?.getQueryParameter("isShowABTest")
        val isShowPreview = url?.getQueryParameter("isShowPreview")

        isShowPreview?.let { PreviewConfig.setEnabled(context, it == "1") }
        isShowBITool?.let { AnalyticsConfig.setEnabled(context, "1" == it) }
        isShowABTest?.let { AbConfigFloat.saveEnabled(context, "1" == it) }

        // If the flag is already set, the user only sees a toast. Otherwise the flag is saved only
        // after the open-test request succeeds.
        if (isAutoEnabled(context)) {
            FutureToast.showLong(ActivityStackManager.currentActivity(), "当前已处于DevTools模式")
        } else {
            requestOpenTest { saveAutoEnable(context, true) }
        }
    }

    /**
     * 有view时在其触摸后开启DevTools模式，否则立即开启
     */
    fun setupTouchUnlock(view: View?, afterAction: (() -> Unit)?=null) {
        // Shared by the touch and no-view paths. The caller's afterAction runs only on the
        // enabling path, not when DevTools is already on.
        val task = {
            if (isAutoEnabled(view?.context)) {
                FutureToast.showLong(ActivityStackManager.currentActivity(), "当前已处于DevTools模式");
            } else {
                requestOpenTest {
                    saveAutoEnable(view?.context, true)
                    afterAction?.invoke()
                }
            }
        }

        // setOnTouchListener returns Unit, so the elvis branch runs only when view is null. That
        // means the task runs immediately without a view, and after the delayed touch with one.
        view?.setOnTouchListener(DelayedClickListener(afterAction = {
            task.invoke()
        }))?: task.invoke()
    }

    fun openDevToolsActivity(context: Context?) {
        // A null context neither sets the flag nor opens the activity.
        if (context == null) return
        // The flag is saved before the launch, so later openDevToolsIfEnabled calls will request
        // test data.
        DevToolsManager.saveAutoEnable(context, true)
        context.startActivity(Intent(context, DevToolsActivity::class.java))
    }
}
