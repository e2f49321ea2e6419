/*
 * Base activity for the app's screens. Every lifecycle, touch, key and click callback is bracketed
 * by NBS instrumentation calls, and clicks are also reported to SensorsData. Screen density is
 * adapted to a design width at creation and on each configuration change. The status bar is styled
 * from the app config whenever the content view changes. A login-state snapshot taken in onCreate
 * is compared in onResume to fire a hook, the update manager's APK path survives recreation
 * through the saved state, and a static listener map is run on every destroy.
 */
package com.britevik.widget.common.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.router.AppRouter
import com.prirator.frame.common.base.FMFCompatActivity
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.britevik.business.module.InstallApkContent
import com.prirator.britevik.business.update.UpdateManager
import com.britevik.widget.common.constant.AppConstants
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.screen.ScreenAdaptable
import com.britevik.widget.common.util.screen.ScreenAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import annotations.ApiOperation

@NBSInstrumented
open class BaseCompatActivity : FMFCompatActivity(), View.OnClickListener,
    ScreenAdaptable, CreateDocumentHost {
    private var dirtyFlag = false

    /**
     * Snapshot of the login state, taken in onCreate and refreshed only when onResume sees a
     * different value, so a change made while another screen was in front is still noticed.
     */
    private var wasLoggedIn = false

    override var createDocumentLauncher: ActivityResultLauncher<String>? = null
    override var resultCallback: ((Uri?) -> Unit)? = null

    init {
        // Registering in the initializer keeps the call before the activity is started, as the
        // Activity Result API requires. resultCallback is read when the result arrives, so a
        // caller sets it before launching; if it is null, the URI is dropped.
        createDocumentLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
            resultCallback?.invoke(uri)
        }
    }

    /**
     * Login state is read as isRouterEnabled of the expand listener found for AppRouter.
     */
    private fun isLoggedIn(): Boolean {
        return ComponentsExpandManager.findExpandListener(AppRouter::class.java).isRouterEnabled()
    }

    /**
     * Hook called from onResume with the new state; the default does nothing.
     */
    open fun onLoginStateChanged(isLogin: Boolean) {

    }

    open fun isAutoStatusBarEnabled() = false

    /**
     * colorInt is a color resource id resolved through ContextCompat.getColor, not a color value.
     * With no arguments, the bar is white, uses dark mode and fits system windows.
     */
    @ApiOperation
    @JvmOverloads
    open fun setStatusBarCustom(
        colorInt: Int = android.R.color.white,
        light: Boolean = false,
        fitsSystemWindows: Boolean = true
    ) {
        StatusBarUtils.setFitsSystemWindows(this, fitsSystemWindows)
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, colorInt), 0)
        if (light) StatusBarUtils.setLightMode(this)
        else StatusBarUtils.setDarkMode(this)
    }

    // Without a config the status bar is white with light mode.
    open fun applyStatusBarFromConfig() {
        // Fits system windows when shouldUseThemeColor is true, and also when there is no config.
        StatusBarUtils.setFitsSystemWindows(this, AppConstants.getConfig()?.shouldUseThemeColor() ?: true)
        // The theme color is treated as a resource id too.
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, AppConstants.getConfig()?.getThemeColor()?: android.R.color.white), 0)
        // Any result other than a missing config or night mode true picks dark mode.
        if (AppConstants.getConfig() == null || AppConstants.getConfig()?.isNightMode() == true) StatusBarUtils.setLightMode(this)
        else StatusBarUtils.setDarkMode(this)
    }

    /**
     * Order is full screen, then the caller's work, then density adaptation last, so it sees the
     * final window state.
     */
    override fun applyStatusBarAndRun(function: (() -> Unit)?) {
        applyFullScreen()
        function?.invoke()
        adaptScreenSize()
    }

    override fun applyFullScreen() {
        ScreenAdapter.applyFullScreen(this)
    }

    override fun adaptScreenSize() {
        // For example, in landscape this calls adapt with 667 and isPortrait false.
        val orientation: Int = resources.configuration.orientation
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        // Design width: 375 in portrait, 667 in landscape
        ScreenAdapter.adapt(this, if (isPortrait) 375 else 667, isPortrait)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The gesture is reported before normal dispatch, and the result of super is returned
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The install-permission result is forwarded only on API 26 and above, where installing
        // unknown apps became a per-app permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UpdateManager.getInstance().handleInstallPermissionResult(this, requestCode, resultCode)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only analytics run here; the enter and exit calls bracket the SensorsData tracking.
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adaptScreenSize()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // onContentChanged follows each setContentView, so the config status bar is reapplied
        // every time content is set.
        applyStatusBarFromConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        Logger.d("MIC_BaseCompatActivity", "${this.javaClass.simpleName} on create")
        // Runs before super.onCreate, so the adaptation is in place before the subclass inflates
        // its layouts.
        adaptScreenSize()
        super.onCreate(savedInstanceState)
        wasLoggedIn = isLoggedIn()
        // When the key is absent, the manager's path is left as it is, and a null string is stored
        // as "".
        if (savedInstanceState != null && savedInstanceState.containsKey("currentApkFilePath")) {
            UpdateManager.getInstance().apkFilePath = savedInstanceState.getString("currentApkFilePath", "") ?: "";
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        Logger.d("MIC_BaseCompatActivity", "${this.javaClass.simpleName} onDestroy")
        super.onDestroy()
        // Each listener receives this activity and its own key. Only those whose removeAfterInvoke
        // is true are dropped; the rest run again on the next destroy of any activity. Removing
        // entries while iterating is allowed by ConcurrentHashMap.
        for (entry in listeners.entries) {
            entry.value.action()(this, entry.key)
            if (entry.value.removeAfterInvoke()) listeners.remove(entry.key)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(apkContent: InstallApkContent) {
        // Installs the APK at the event's path on the main thread.
        UpdateManager.getInstance().installApk(this, apkContent.apkFilePath)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        Logger.d("MIC_BaseCompatActivity", "${this.javaClass.simpleName} onResume")
        super.onResume()
        // Example: created logged out, the user logs in on another screen; on return, false
        // differs from true, so the hook receives true and the snapshot becomes true, keeping
        // later resumes quiet.
        if (wasLoggedIn != isLoggedIn()) {
            onLoginStateChanged(isLoggedIn())
            wasLoggedIn = isLoggedIn()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val path = UpdateManager.getInstance().apkFilePath
        // Only non-blank paths are saved, so the key check in onCreate restores only real paths.
        if (!path.isNullOrBlank()) {
            outState.putString("currentApkFilePath", UpdateManager.getInstance().apkFilePath);
        }
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        Logger.d("MIC_BaseCompatActivity", "${this.javaClass.simpleName} onStop")
        super.onStop()
    }

    companion object {
        // Called with the destroyed activity and their key on every onDestroy
        private val listeners by lazy { ConcurrentHashMap<String, ActivityDestroyListener>() }

        fun addListener(listenerKey: String, listener: ActivityDestroyListener) {
            listeners[listenerKey] = listener
        }

        fun removeListener(listenerKey: String) {
            listeners.remove(listenerKey)
        }
    }
}
