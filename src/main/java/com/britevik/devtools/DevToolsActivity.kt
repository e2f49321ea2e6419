/*
 * Builds a developer-tools screen where switches load and save debug settings and rows open
 * sub-screens. onCreate switches the resources to English, inflates the layout and then calls
 * initView, which sets up each view. Each switch gets its saved state before its change listener
 * is attached. The three plugin switches (analytics, A/B config, WebView) share one pattern: a
 * lambda shows a toast and asks for overlay permission if it is missing, then a small listener
 * class saves the new value. onActivityResult reports the result of that permission request, and
 * the lifecycle overrides wrap their super calls with NBS instrumentation.
 */
package com.britevik.devtools

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import analyticsconfig.AnalyticsConfig
import com.prirator.components.applet.loader.AppletManager
import com.prirator.frame.common.util.AppUtils
import com.britevik.devtools.abconfig.AbConfigFloat
import com.britevik.devtools.applet.AppletVersionActivity
import com.britevik.devtools.testmode.TestDataCacheRequestActivity
import com.britevik.devtools.util.ToastUtils
import com.britevik.devtools.webview.WebConfigFloatManager
import com.britevik.future.checkview.view.checkview.FutureCheckView
import com.prirator.frame.common.util.StatusBarUtils
import httpsconfig.HttpsConfig
import previewconfig.PreviewConfig
import tracking.ClickTracker
import toast.util.FutureToast
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Locale

@NBSInstrumented
class DevToolsActivity : DevToolsBaseActivity() {

    /**
     * Every view field below is looked up lazily on first use, so none may be read before
     * setContentView in onCreate; reading one earlier would resolve against an empty window and
     * fail.
     */
    private val btnBack: ImageView by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }
    private val title: TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }

    private val testRequestList: View by lazy {
        findViewById(R.id.ll_test_request_list)
    }

    private val analyticsSwitch: FutureCheckView by lazy {
        findViewById(R.id.switch_analytics)
    }

    private val abConfigSwitch: FutureCheckView by lazy {
        findViewById(R.id.switch_ab_config)
    }

    private val httpsSwitch: FutureCheckView by lazy {
        findViewById(R.id.switch_https)
    }

    private val previewSwitch: FutureCheckView by lazy {
        findViewById(R.id.switch_preview)
    }

    private val networkInfo: TextView by lazy {
        findViewById(R.id.network_info)
    }

    private val deviceIdValue: TextView by lazy {
        findViewById(R.id.device_id_value)
    }

    private val webviewSwitch: FutureCheckView by lazy {
        findViewById(R.id.switch_webview)
    }

    private val testModeFailed: TextView by lazy {
        findViewById(R.id.tv_test_mode_failed)
    }

    private val testItemList: View by lazy {
        findViewById(R.id.test_item_list)
    }

    private val appletVersionLayout: View by lazy {
        findViewById(R.id.ll_applet_version)
    }

    private fun initView() {
        // A switch's parent is a ViewParent, so it is checked to be a View before its visibility
        // is set; this hides or shows the whole row, label included, not just the switch.
        abConfigSwitch.parent.let {
            if (it is View) {
                it.visibility = if (DevToolsManager.instance.isAbTestShown()) View.VISIBLE else View.GONE
            }
        }
        analyticsSwitch.parent.let {
            if (it is View) {
                it.visibility = if (DevToolsManager.instance.isBiToolShown()) View.VISIBLE else View.GONE
            }
        }

        // Each click handler follows the same order: enter the NBS click hook, report the view to
        // Sensors and ClickTracker, do the action, then exit the NBS hook.
        btnBack.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            onBackPressedDispatcher.onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
        title.text = getString(R.string.dev_tools)

        this.testRequestList.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            startActivity(Intent(this, TestDataCacheRequestActivity::class.java))
            NBSActionInstrumentation.onClickEventExit()
        }

        // https 配置初始化
        httpsSwitch.isChecked = HttpsConfig.isEnabled(this)
        // The restored value is pushed to AppletManager here by hand because the listener below is
        // not attached yet, so restoring isChecked on the line above did not run it.
        AppletManager.setForceHttps(httpsSwitch.isChecked)
        // A user toggle saves the setting, tells DevToolsManager about network capture, and
        // updates AppletManager's forced-HTTPS flag, in that order.
        httpsSwitch.setOnCheckedChangeListener { _, isChecked ->
            HttpsConfig.setEnabled(this, isChecked)
            DevToolsManager.instance.notifyTmNetCapture(isChecked)
            AppletManager.setForceHttps(isChecked)
        }

        // 埋点验收配置初始化
        val analyticsSwitchHandle: (Boolean) -> Unit = { isChecked ->
            if (isChecked) {
                if (ToastUtils.canDrawOverlays(this)) {
                    FutureToast.showShort(this, "已开启埋点验收插件，重启App后生效")
                } else {
                    FutureToast.showLong(this, "已开启埋点验收插件，需要打开悬浮窗权限并重启App后生效")
                    ToastUtils.requestOverlayPermission(this)
                }
            } else {
                FutureToast.showShort(this, "已关闭埋点验收插件，重启后App不再展示")
            }
        }
        // The state is restored before the listener is attached, so opening the screen shows no
        // toast and asks for no permission.
        analyticsSwitch.isChecked = AnalyticsConfig.isEnabled(this)
        // AnalyticsSwitchListener first runs the toast and permission lambda above, then saves the
        // value through AnalyticsConfig.
        analyticsSwitch.setOnCheckedChangeListener(AnalyticsSwitchListener(analyticsSwitchHandle, this))

        // abtest配置初始化
        val abConfigSwitchHandle: (Boolean) -> Unit = { isChecked ->
            if (isChecked) {
                if (ToastUtils.canDrawOverlays(this)) {
                    FutureToast.showShort(this, "已开启ab测试插件，重启App后生效")
                } else {
                    FutureToast.showLong(this, "已开启ab测试插件，需要打开悬浮窗权限并重启App后生效")
                    ToastUtils.requestOverlayPermission(this)
                }
            } else {
                FutureToast.showShort(this, "已关闭ab测试模式插件，重启App后不再展示")
            }
        }
        // A/B state is read from and saved to the AbConfigFloat singleton, not a static config
        // object. As above, it is restored before the listener is set.
        abConfigSwitch.isChecked = AbConfigFloat.instance.isEnabled(this)
        abConfigSwitch.setOnCheckedChangeListener(AbConfigSwitchListener(abConfigSwitchHandle, this))

        // 预览配置初始化
        previewSwitch.isChecked = PreviewConfig.isEnabled(this)
        // The preview switch only saves its value and shows no toast or permission prompt.
        previewSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreviewConfig.setEnabled(this, isChecked)
        }

        // Shows the site string DevToolsManager reports for its network connection as plain text.
        networkInfo.text = DevToolsManager.instance.getTmConnectSite()

        appletVersionLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            startActivity(Intent(this, AppletVersionActivity::class.java))
            NBSActionInstrumentation.onClickEventExit()
        }

        // Shows the device id from AppUtils so a tester can read it off the screen.
        deviceIdValue.text = AppUtils.getDeviceId()

        // webview验收插件配置初始化
        val webviewSwitchHandle: (Boolean) -> Unit = { isChecked ->
            if (isChecked) {
                if (ToastUtils.canDrawOverlays(this)) {
                    FutureToast.showShort(this, "已开启Webview验收插件，重启App后生效")
                } else {
                    FutureToast.showLong(this, "已开启Webview验收插件，需要打开悬浮窗权限并重启App后生效")
                    ToastUtils.requestOverlayPermission(this)
                }
            } else {
                FutureToast.showShort(this, "已关闭Webview验收插件，重启后App不再展示")
            }
        }
        // Same restore-then-attach order as the other plugin switches, with WebConfigFloatManager
        // holding the value.
        webviewSwitch.isChecked = WebConfigFloatManager.isWebviewConfigEnabled(this)
        webviewSwitch.setOnCheckedChangeListener(WebviewSwitchListener(webviewSwitchHandle, this))
    }

    /**
     * Adapts a (Boolean) -> Unit lambda to the (CheckedTextView?, Boolean) listener type that
     * FutureCheckView accepts. The view argument is ignored.
     */
    private class AnalyticsSwitchListener(
        val handler: (Boolean) -> Unit,
        val activity: DevToolsActivity
    ) : (CheckedTextView?, Boolean) -> Unit {

        /**
         * The handler runs before the value is saved, so the toast appears even if saving throws.
         * If overlay permission is missing, the permission request starts before the setting is
         * written.
         */
        override fun invoke(view: CheckedTextView?, isChecked: Boolean) {
            handler(isChecked)
            AnalyticsConfig.setEnabled(activity, isChecked)
        }
    }

    /**
     * Same adapter shape as AnalyticsSwitchListener, but it saves through
     * AbConfigFloat.instance.saveEnabled.
     */
    private class AbConfigSwitchListener(
        val handler: (Boolean) -> Unit,
        val activity: DevToolsActivity
    ) : (CheckedTextView?, Boolean) -> Unit {

        override fun invoke(view: CheckedTextView?, isChecked: Boolean) {
            handler(isChecked)
            AbConfigFloat.instance.saveEnabled(activity, isChecked)
        }
    }

    /**
     * Same adapter shape again, saving through WebConfigFloatManager.setWebviewConfigEnabled.
     */
    private class WebviewSwitchListener(
        val handler: (Boolean) -> Unit,
        val activity: DevToolsActivity
    ) : (CheckedTextView?, Boolean) -> Unit {

        override fun invoke(view: CheckedTextView?, isChecked: Boolean) {
            handler(isChecked)
            WebConfigFloatManager.setWebviewConfigEnabled(activity, isChecked)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 悬浮窗权限申请返回
        if (requestCode == 756232212) {
            // Overlay permission is checked again, not taken from resultCode. Either way, the user
            // is told a restart is still needed or that they should retry.
            if (ToastUtils.canDrawOverlays(this)) {
                FutureToast.showShort(this, "悬浮窗权限打开成功，重启App后生效")
            } else {
                FutureToast.showShort(this, "悬浮窗权限打开失败，请重试")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // English is set both as the process-wide default Locale and on this Activity's resources.
        // This must happen before setContentView so the layout inflates English strings.
        val locale = Locale("en")
        Locale.setDefault(Locale("en"))
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
        // The layout has to be inflated before initView, because initView resolves the lazy view
        // fields.
        setContentView(R.layout.activity_test_mode)
        initView()
        // The status bar is styled after the content is set up, with light mode applied before its
        // colour.
        StatusBarUtils.setLightMode(this)
        StatusBarUtils.setColor(this, -1, 255f)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Only records the key code with NBS. Key handling itself stays with the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike the other lifecycle hooks, stop uses a single NBS call made before super, with no
     * matching end call.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * Every touch goes to the NBS gesture recorder first. The superclass result is returned
     * unchanged, so touch dispatch works as normal.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
