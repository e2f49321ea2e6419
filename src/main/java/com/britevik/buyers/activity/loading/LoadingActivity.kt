/*
 * Shows the loading screen: it finishes a duplicate launcher start, then shows the normal or the
 * privacy loading fragment according to AppConfig.isPrivacyAgreed and forwards any push
 * "messageParam" bytes to that fragment. onCreate also copies push and route data into
 * FASCommonParams and AppGlobals, re-encrypts a stored password after a version change, and
 * applies consent settings. A deferred deep link listener is registered in setDeepLink and removed
 * in onDestroy through the two fields that hold it. The lifecycle overrides report to NBS
 * instrumentation around their super calls.
 */
package com.britevik.buyers.activity.loading

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.netlog.LogLevel
import app.util2.CrashLog
import analytics2.Analytics
import app.common.AppConstants
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DeviceUtils
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.frame.core.PushManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.loading.fragment.NormalLoadingFragment
import com.britevik.buyers.activity.loading.fragment.PrivacyLoadingFragment
import com.britevik.buyers.activity.privacy.PrivacyConsentManager
import com.britevik.buyers.activity.push.MessageParamsMap
import com.britevik.buyers.deeplink.DeepLinkActivity
import com.britevik.components.constant.AppGlobals
import com.britevik.components.manager.CountryManager
import com.britevik.components.module.analytics.FASCommonParams
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.FragmentSwitcher
import util.ParcelUtils
import config.AppConfig
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@NBSInstrumented
class LoadingActivity : BaseCompatActivity() {

    private val TAG = LoadingActivity::class.java.simpleName
    private val containerView: FrameLayout by lazy { findViewById(R.id.loading_fragment_container) }

    /**
     * Created in onCreate after setContentView, so it stays null when onCreate returns early for a
     * duplicate launch.
     */
    private var fragmentNavigator: FragmentSwitcher? = null
    /**
     * Both are kept so onDestroy can unregister exactly the instance that was registered; the
     * prefs stay null until the coroutine in setDeepLink has run.
     */
    private var deepLinkPrefs: SharedPreferences? = null
    private var deepLinkListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun applyStatusBarFromConfig() {
        StatusBarUtils.setLightStatusBar(this, false)
        StatusBarUtils.setTranslucentStatus(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // LIFO堆栈中存在多个LoadingActivity实例的回收处理
        if (!isTaskRoot) {
            intent?.run {
                val action = intent.action
                // A launcher MAIN intent reaching a non-root instance means the task already holds
                // activities, so this copy finishes and the existing screen stays on top.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    // Ends the create instrumentation before the early return so that the begin
                    // call at the top stays paired.
                    NBSAppInstrumentation.activityCreateEndIns()
                    return
                }
            }
        }

        setContentView(R.layout.activity_loading)
        handlePushMessage()
        fragmentNavigator = FragmentSwitcher(R.id.loading_fragment_container, supportFragmentManager)
        val fragment = if (AppConfig.isPrivacyAgreed()) NormalLoadingFragment() else PrivacyLoadingFragment()
        // The push payload is copied only when the extra exists, so without it the fragment gets
        // an empty Bundle rather than a null one.
        fragment.arguments = Bundle().apply {
            if (intent.hasExtra("messageParam")) {
                putByteArray("messageParam", intent.getByteArrayExtra("messageParam"))
            }
        }
        fragmentNavigator?.replaceFragmentWithAnim(fragment)
        CountryManager.getCountryFetcher().invoke(null)

        handleLatestVersion()
        handleDynamicRouter()
        PushManager.handleLaunchIntent(this)
        // Config sdk level data consent
        if (PrivacyConsentManager.isGdprRegion()) {
            if (!PrivacyConsentManager.isShownGDPRPrivacyDialog) {
                PrivacyConsentManager.applyConsent(true, false)
            }
        } else {
            PrivacyConsentManager.applyConsent(true, false)
        }
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
        setDeepLink()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Does nothing without the extra. Decoding runs in lifecycleScope, and runCatching catches
     * both an unmarshalling failure and a failed cast to MessageParamsMap; on success the "mId"
     * entry, null if absent, becomes push_msg_id, otherwise an INFO analytics event records the
     * error message.
     */
    private fun handlePushMessage() {
        val pushParam = intent.getByteArrayExtra("messageParam") ?: return
        lifecycleScope.launch {
            runCatching {
                ParcelUtils.unmarshall(pushParam, MessageParamsMap.CREATOR) as MessageParamsMap
            }.onSuccess {
                val pushMsgId = it.map["mId"]
                FASCommonParams.push_msg_id = pushMsgId
            }.onFailure {
                Analytics.collectCustom(LogLevel.INFO, "push-event", "get push msg id error ${it.message}")
            }
        }
    }


    /**
     * The two checks are exact complements. An empty stored latestVersion, or one equal to the
     * installed version, clears both update flags. A non-empty one that differs leads to the
     * password step below.
     */
    private fun handleLatestVersion() {
        val latestVersion = FMFSharedPreferenceManager.getString("latestVersion", "")
        if ("" == latestVersion || latestVersion == DeviceUtils.getAppVersion()) {
            FMFSharedPreferenceManager.remove("isClickSetting")
            FMFSharedPreferenceManager.remove("isHaveNewVersion")
        }
        //升级的版本和当前安装版本不一样，加密已存储的密码
        if (!TextUtils.isEmpty(latestVersion) && latestVersion != DeviceUtils.getAppVersion()) {
            val lastPwd = FMFSharedPreferenceManager.getString("lastLoginPassword", "")
            // The isEncrypt flag makes this run once: with a saved password and isEncrypt false,
            // the password is replaced by its CrashLog.rsaEncrypt result and the flag is set, so
            // later launches skip it.
            if (!TextUtils.isEmpty(lastPwd) && !FMFSharedPreferenceManager.getBoolean("isEncrypt", false)) {
                FMFSharedPreferenceManager.putString("lastLoginPassword", CrashLog.rsaEncrypt(FMFSharedPreferenceManager.getString("lastLoginPassword", "")))
                FMFSharedPreferenceManager.putBoolean("isEncrypt", true)
            }
        }
    }

    /**
     * The "dynamicRouter" extra takes precedence over the intent's data URI; with neither,
     * AppGlobals.lastPageTitle keeps whatever value it already had.
     */
    private fun handleDynamicRouter() {
        if (intent != null && intent.hasExtra("dynamicRouter")) {
            AppGlobals.lastPageTitle = intent.getStringExtra("dynamicRouter")
            Logger.info("AppsFlyerLib->receiveH5Scheme", AppGlobals.lastPageTitle)
        } else if (intent != null && intent.data != null) {
            AppGlobals.lastPageTitle = intent?.data?.toString()
            Logger.info("AppsFlyerLib->receiveH5Scheme", AppGlobals.lastPageTitle)
        }
    }

    /**
     * The listener ignores every key except "deeplink" and acts only on links containing
     * DeepLinkActivity.speedyBuyerUrl, copying the "launchSource" and "router" query parameters
     * (null when absent) into FASCommonParams and AppGlobals. It fires only for changes made after
     * registration, so a value stored before then is not read here.
     */
    private fun setDeepLink() {
        deepLinkListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, s ->
            Logger.debug(TAG, "<setDeepLink> Deep link changed")
            if ("deeplink" == s) {
                val deepLink = preferences.getString(s, null)
                Logger.info(TAG, "<setDeepLink> Deep link retrieved: $deepLink")
                deepLink?.run {
                    if (contains(DeepLinkActivity.speedyBuyerUrl)) {
                        // Parsing and query lookups sit inside try, so a malformed or opaque link
                        // only prints a stack trace and the listener keeps working.
                        try {
                            val uri = Uri.parse(this)
                            val param = uri.getQueryParameter("launchSource")
                            FASCommonParams.launch_source = param
                            AppGlobals.lastPageTitle = uri.getQueryParameter("router")

                            if (param.isNullOrEmpty()) {
                                Analytics.collectCustom(LogLevel.INFO, "link-event", "Google delay deeplink does not contain launchSource")
                            } else {
                                Analytics.collectCustom(LogLevel.INFO, "link-event", "Google delay deeplink launchSource:$param")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Registration is posted to the main dispatcher, so it runs after onCreate returns; if the
        // activity is destroyed before then, lifecycleScope cancels it and nothing is registered.
        lifecycleScope.launch(Dispatchers.Main) {
            deepLinkPrefs = getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
            deepLinkPrefs?.run {
                registerOnSharedPreferenceChangeListener(deepLinkListener)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        // Back is consumed after ActivityStackManager.finishAll is called, rather than finishing
        // only this screen; every other key takes the default path.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStackManager.finishAll()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppConstants.isDownloading = false
        // Removes the same listener instance; the prefs are null if the registering coroutine
        // never ran, and clearing the field drops the listener's reference to this activity.
        deepLinkPrefs?.run {
            unregisterOnSharedPreferenceChangeListener(deepLinkListener)
        }
        deepLinkListener = null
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
     * Unlike the other lifecycle hooks, stop is reported with a single call before super rather
     * than a begin/end pair.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
