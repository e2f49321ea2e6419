/*
 * Wraps the Sensors Analytics SDK singleton for the app. initialize picks a server from the
 * isTestMode system property, starts the SDK, then registers a dynamic super-property callback,
 * sets the device profile, records an install event, hooks user login, loads auto-track rules from
 * an asset and installs the view-screen helper. The public track, timer and login methods forward
 * to SensorsDataAPI.sharedInstance(), so they rely on initialize having started the SDK.
 * trackEvent and finishTimedEvent change the caller's JSONObject in place before sending it. The
 * auto-track hooks write click data into TrackState, and UserManager holds the login callback set
 * here.
 */
package com.britevik.components.analytics.fas

import android.content.Context
import app.sensors.ConfigLoader
import config.AppConfig
import app.sensors.ConfigType
import com.dalvidex.focusanalytics.FAAutoTrack.AutoTrackHooks
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.Logger
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.UserManager
import com.britevik.components.module.analytics.FASCommonParams
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONArray
import org.json.JSONObject
import app.analytics2.TrackState
import analytics.capture.ValueCaptureFacade

/**
 * FAS 配置与 Sensors SDK 初始化。
 */
object FASConfigHelper {

    /**
     * System property read by both initialize (server choice) and trackAppInstall (channel
     * suffix); Boolean.parseBoolean treats only a case-insensitive "true" as test mode, and a
     * missing property as off.
     */
    private const val testModeKey = "isTestMode"
    /**
     * Used when test mode is off; defaultUrl below is used only when isTestMode parses as true.
     */
    private const val britevikUrl = "https://fa.micstatic.com/sc/sa?project=BRITEVIK"
    private const val defaultUrl = "http://fa.micstatic.com/sc/sa?project=default"

    /**
     * Writes the same device id under both pid and mic_device_id; any exception is printed and
     * swallowed, so initialize, enableDataCollect and login continue after a failure.
     */
    private fun updateProfile() {
        try {
            val identity = JSONObject()
            identity.put("pid", AppUtils.getDeviceId())
            identity.put("mic_device_id", AppUtils.getDeviceId())
            SensorsDataAPI.sharedInstance().profileSet(identity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除 null 或空白字符串的 value
     */
    private fun removeEmptyProperties(jsonObject: JSONObject) {
        // Keys are gathered first and removed after the loop, so the object is not modified while
        // its key iterator is in use.
        val keys = jsonObject.keys()
        val nullKeys = ArrayList<String>()
        Logger.log("removeEmptyProperties", jsonObject.toString())
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            // A String value that is empty or only whitespace marks its key for removal; for
            // example {"a":" ","b":0} ends as {"b":0}.
            if ((value is String && value.isBlank()) || value == null) {
                nullKeys.add(key)
                Logger.log("removeEmptyProperties", "remove key: $key")
            }
        }
        for (key in nullKeys) {
            jsonObject.remove(key)
        }
        Logger.log("removeEmptyProperties", jsonObject.toString())
    }

    /**
     * 构建动态公共属性（platform_type、login_source、login_state、pid、login_id 等）
     */
    private fun buildSuperProperties(): JSONObject? {
        return try {
            val props = JSONObject()
            props.put("platform_type", FasParamValues.platformType29)
            props.put("language", FeatureUtils.getLanguage())
            // 未登录或 loginSource 为空时 login_source=0
            val user = UserManager.getCurrentUser()
            // The user's loginSource is used only when it is non-null and not blank; a logged-out
            // user or a blank source gives "0".
            props.put("login_source", if (user?.loginSource != null && user.loginSource.isNotBlank()) UserManager.getCurrentUser()?.loginSource else FasParamValues.codeZero)
            // login_state is "1" when not logged in and "0" when logged in.
            props.put("login_state", if (!UserManager.isLoggedIn) FasParamValues.codeOne else FasParamValues.codeZero)
            props.put("pid", AppUtils.getDeviceId())
            props.put("npid", AppUtils.getNpid())
            // Missing user, company or operator data becomes an empty string here; this method
            // does not filter such values.
            props.put("login_id", UserManager.getCurrentUser()?.content?.companyInfo?.companyIdEnc ?: "")
            props.put("operator_no", UserManager.getCurrentUser()?.content?.userInfo?.operatorId ?: "")
            // Any current user is labelled "buyer"; without a user the value is empty.
            props.put("Account_Type", if (UserManager.getCurrentUser() != null) "buyer" else "")
            // No fallback here, unlike launch_source; JSONObject.put with a null value removes the
            // mapping, so a null push_msg_id leaves the key out.
            props.put("push_msg_id", FASCommonParams.push_msg_id)
            props.put("launch_source", FASCommonParams.launch_source ?: "")
            props.put("sys_lan", FeatureUtils.getSystemLanguage())
            props
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * In test mode the channel gets a "_test" suffix, e.g. "store" becomes "store_test", and is
     * sent as DownloadChannel with the AppInstall installation event.
     */
    private fun trackAppInstall(context: Context) {
        try {
            val properties = JSONObject()
            var channel = CommonUtil2.getChannelName()
            val isTestModeEnv = System.getProperty(testModeKey)
            if (isTestModeEnv != null && java.lang.Boolean.parseBoolean(isTestModeEnv)) {
                channel += "_test"
            }
            properties.put("DownloadChannel", channel)
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes the profile, then re-enables collection, which initialize may have disabled in
     * debug builds without a network.
     */
    fun enableDataCollect() {
        updateProfile()
        SensorsDataAPI.sharedInstance().enableDataCollect()
    }

    /**
     * Returns an empty string if the SDK throws, so callers always receive a non-null id.
     */
    fun getDistinctId(): String {
        return try {
            SensorsDataAPI.sharedInstance().distinctId
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * startWithConfigOptions has to run before the steps after it, since each of them uses
     * sharedInstance() or the started SDK.
     */
    fun initialize(context: Context) {
        val nvProperty = System.getProperty(testModeKey)
        // A null or non-"true" isTestMode selects britevikUrl.
        val baseUrl = if (nvProperty != null && java.lang.Boolean.parseBoolean(nvProperty)) {
            defaultUrl
        } else {
            britevikUrl
        }
        // 自动采集事件类型位掩码; -Dapp.server=HOST sends the events to http://HOST:8810, path and query kept
        val options = SAConfigOptions(System.getProperty("app.server")?.let { baseUrl.replace(Regex("^\\w+://[^/]+"), "http://$it:8810") } ?: baseUrl)
            .setAutoTrackEventType(7)
            .enableLog(false)
            .enableTrackAppCrash()
            .enableJavaScriptBridge(false)
        // Collection starts disabled only in debug builds with no network; release builds start
        // enabled regardless of network, and enableDataCollect switches it back on.
        if (!ComponentsExpandManager.findExpandListener(AppNavigator::class.java).isNetworkAvailable() && AppConfig.isDebugBuild()
        ) {
            options.disableDataCollect()
        }
        SensorsDataAPI.startWithConfigOptions(context, options)
        registerSuperProperties()
        updateProfile()
        trackAppInstall(context)
        // Later logins reported by UserManager go through login(), which ignores null or empty
        // ids.
        UserManager.sensorsLogIdListener = { userId -> login(userId) }
        SensorsDataAPI.sharedInstance().enableHeatMap()
        // loadAutoTrackConfig does not catch, so a missing or malformed asset throws out of
        // initialize and FasTrackViewScreenHelper.install is then not reached.
        loadAutoTrackConfig(context)
        FasTrackViewScreenHelper.install(context)
    }

    /**
     * 从 assets 加载 MICAutoEvtConfigs.json 并配置自动采集
     */
    fun loadAutoTrackConfig(context: Context) {
        // Reads the whole asset as text; use closes the reader even when reading fails.
        val json = context.assets.open("MICAutoEvtConfigs.json").bufferedReader().use { it.readText() }
        val arr = JSONArray(json)
        ConfigLoader.parseConfig(ConfigType.ConfigTypeAutoTrack, arr)
        // $AppClick 事件携带的 electnt 写入 TrackState
        AutoTrackHooks.propertiesInterceptor = { eventName, properties ->
            if (eventName == "\$AppClick" && properties.has("electnt")) {
                val electntValue = properties.get("electnt")
                when (electntValue) {
                    is JSONObject -> TrackState.fields = electntValue
                    is String -> TrackState.fields = JSONObject(electntValue)
                    else -> {}
                }
            }
            properties
        }

        // Each AppClick gets a fresh unique id, stored in TrackState.currentSource and returned as
        // click_id, so the event and TrackState carry the same value.
        ValueCaptureFacade.captureValueWithEvent({
            val clickId: String = CommonUtil2.generateUniqueId()
            TrackState.currentSource = clickId
            val json = JSONObject()
            json.put("click_id", clickId)
            json
        }, "baseProps", "AppClick")
    }

    /**
     * Null or empty ids are ignored; the profile is refreshed before login and any exception is
     * swallowed.
     */
    fun login(loginId: String?) {
        if (!loginId.isNullOrEmpty()) {
            try {
                updateProfile()
                SensorsDataAPI.sharedInstance().login(loginId)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Passes buildSuperProperties as a callback rather than a fixed object, so values are rebuilt
     * on each callback invocation.
     */
    fun registerSuperProperties() {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties {
            buildSuperProperties()
        }
    }

    fun track(eventName: String?) {
        SensorsDataAPI.sharedInstance().track(eventName)
    }


    /**
     * Mutates the caller's object: values that are not text, numbers, JSONArrays, Booleans or
     * Dates become their toString(), e.g. a nested {"x":1} becomes the string "{\"x\":1}"; blank
     * strings are then removed.
     */
    fun trackEvent(eventName: String?, properties: JSONObject) {
        Logger.d(javaClass.simpleName, "<track> eventName = $eventName, properties = $properties")
        val it = properties.keys()
        while (it.hasNext()) {
            val key = it.next()
            val value = properties.get(key)
            if (value !is CharSequence
                    && value !is Number
                    && value !is JSONArray
                    && value !is Boolean
                    && value !is java.util.Date) {
                properties.put(key, value.toString())
            }
        }
        removeEmptyProperties(properties)
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }


    /**
     * Only removes blank strings; unlike trackEvent it does not convert other value types to
     * strings.
     */
    fun finishTimedEvent(eventName: String?, properties: JSONObject) {
        removeEmptyProperties(properties)
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, properties)
    }

    fun pauseTimedEvent(eventName: String?) {
        SensorsDataAPI.sharedInstance().trackTimerPause(eventName)
    }

    fun resumeTimedEvent(eventName: String?) {
        SensorsDataAPI.sharedInstance().trackTimerResume(eventName)
    }

    /**
     * Starts the timer that pauseTimedEvent, resumeTimedEvent and finishTimedEvent address by the
     * same event name.
     */
    fun startTimedEvent(eventName: String?) {
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName)
    }


}
