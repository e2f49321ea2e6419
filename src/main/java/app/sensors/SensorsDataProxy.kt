/*
 * Wraps the analytics SDK behind ISensorsDataAPI. Almost every override hands its arguments to one
 * shared SensorsDataAPI object and returns that object's result unchanged. The proxy and the SDK
 * object live in companion fields. getInstance, the instance property or getInstanceWithContext
 * fills them on first use, and whichever runs first fixes which sharedInstance overload supplies
 * the SDK object. Forwarding methods read that field with !!, so one of those accessors must run
 * before any of them. setViewProperties, setLazyViewProperties and trackViewScreenWithCalibration
 * add work of their own: they resolve lambda property values, build properties from a lambda, or
 * start page calibration after a screen view.
 */
package app.sensors

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.dalvidex.focusanalytics.track_view_screen.CalibrationPageRegistry
import com.sensorsdata.analytics.android.sdk.ISensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeepLinkCallback
import kotlin.jvm.functions.Function0
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own. Every object of this class reads the same companion fields, so a
 * proxy made with the public constructor behaves the same as the one the accessors return.
 */
class SensorsDataProxy : ISensorsDataAPI {

    companion object {

        /**
         * The proxy handed out by the accessors. It is created on the first accessor call and is
         * never replaced or cleared afterwards.
         */
        private var proxy: SensorsDataProxy? = null
        /**
         * The SDK object every forwarding method calls. It stays null until getInstance or
         * getInstanceWithContext runs, and until then each forwarding method throws
         * NullPointerException at its !!. Once set it is never reassigned, so a later accessor
         * call cannot swap in another instance.
         */
        private var sensorAPI: SensorsDataAPI? = null

        /**
         * Returns the same proxy on every call. The SDK object comes from the no-argument
         * sharedInstance only if neither accessor has set it yet.
         */
        fun getInstance(): SensorsDataProxy {
            if (proxy == null) {
                proxy = SensorsDataProxy()
            }

            if (sensorAPI == null) {
                sensorAPI = SensorsDataAPI.sharedInstance()
            }

            // The !! cannot fail here, because the field was assigned above when it was null.
            // Kotlin needs it because a mutable companion property is not smart-cast.
            return proxy!!
        }

        val instance: SensorsDataProxy
            /**
             * JvmName renames the generated getter to instance(), because its default JVM name
             * getInstance() would clash with the getInstance function declared above.
             */
            @JvmName("instance") get() = getInstance()

        /**
         * Takes the same steps as getInstance, but a null SDK field is filled from the Context
         * overload of sharedInstance. If getInstance ran first, the context passed here is ignored
         * and the earlier SDK object is kept.
         */
        fun getInstanceWithContext(context: Context?): SensorsDataProxy {
            if (proxy == null) {
                proxy = SensorsDataProxy()
            }

            if (sensorAPI == null) {
                sensorAPI = SensorsDataAPI.sharedInstance(context)
            }

            return proxy!!
        }

        /**
         * Builds the SDK configuration from the builder and starts the SDK with it; a null builder
         * throws NullPointerException at the !!. It sets neither companion field, so callers still
         * need an accessor before using the forwarding methods.
         */
        fun startWithOptions(context: Context?, faConfigOptions: SensorsConfigBuilder?) {
            SensorsDataAPI.startWithConfigOptions(
                context,
                faConfigOptions!!.build()
            )
        }

    }

    /**
     * Like most overrides below, this only passes its arguments to the SDK object; the proxy adds
     * no checks, defaults or caching.
     */
    override fun addHeatMapActivities(activitiesList: List<Class<*>>?) {
        sensorAPI!!.addHeatMapActivities(activitiesList)
    }

    override fun addHeatMapActivity(activity: Class<*>?) {
        sensorAPI!!.addHeatMapActivity(activity)
    }

    override fun addVisualizedAutoTrackActivities(activitiesList: List<Class<*>>?) {
        sensorAPI!!.addVisualizedAutoTrackActivities(activitiesList)
    }

    override fun addVisualizedAutoTrackActivity(activity: Class<*>?) {
        sensorAPI!!.addVisualizedAutoTrackActivity(activity)
    }

    override fun clearGPSLocation() {
        sensorAPI!!.clearGPSLocation()
    }

    override fun clearLastScreenUrl() {
        sensorAPI!!.clearLastScreenUrl()
    }

    override fun clearReferrerWhenAppEnd() {
        sensorAPI!!.clearReferrerWhenAppEnd()
    }

    override fun clearSuperProperties() {
        sensorAPI!!.clearSuperProperties()
    }

    override fun clearTrackTimer() {
        sensorAPI!!.clearTrackTimer()
    }

    override fun deleteAll() {
        sensorAPI!!.deleteAll()
    }

    override fun disableAutoTrack(eventTypeList: MutableList<SensorsDataAPI.AutoTrackEventType>?) {
        sensorAPI!!.disableAutoTrack(eventTypeList)
    }

    /**
     * Runs the lambda once, at call time and on the caller's thread, and passes its JSONObject
     * straight to the SDK. Unlike setViewProperties, it calls the SDK directly, so lambda values
     * inside the returned object are passed on unresolved.
     */
    fun setLazyViewProperties(view: View?, lambda: () -> JSONObject) {
        // Logs the string form of the SDK field at error level under tag SA.Test. It prints null
        // when no accessor has run, ahead of the !! below.
        Log.e("SA.Test", "$sensorAPI")
        if (lambda is Function0<*>) {
            val p = lambda()

            sensorAPI!!.setViewProperties(
                view,
                p
            )
        }
    }

    override fun enableAppHeatMapConfirmDialog(enable: Boolean) {
        sensorAPI!!.enableAppHeatMapConfirmDialog(enable)
    }

    override fun enableAutoTrack() {
        sensorAPI!!.enableAutoTrack()
    }

    override fun enableAutoTrackFragment(fragment: Class<*>?) {
        sensorAPI!!.enableAutoTrackFragment(fragment)
    }

    override fun enableAutoTrackFragments(fragmentsList: MutableList<Class<*>>?) {
        sensorAPI!!.enableAutoTrackFragments(fragmentsList)
    }

    override fun enableDataCollect() {
        sensorAPI!!.enableDataCollect()
    }


    override fun enableHeatMap() {
        sensorAPI!!.enableHeatMap()
    }

    override fun enableLog(enable: Boolean) {
        sensorAPI!!.enableLog(enable)
    }

    override fun enableNetworkRequest(isRequest: Boolean) {
        sensorAPI!!.enableNetworkRequest(isRequest)
    }

    override fun enableReactNativeAutoTrack() {
        sensorAPI!!.enableReactNativeAutoTrack()
    }

    override fun enableTrackScreenOrientation(enable: Boolean) {
        sensorAPI!!.enableTrackScreenOrientation(enable)
    }

    override fun enableVisualizedAutoTrack() {
        sensorAPI!!.enableVisualizedAutoTrack()
    }

    override fun enableVisualizedAutoTrackConfirmDialog(enable: Boolean) {
        sensorAPI!!.enableVisualizedAutoTrackConfirmDialog(enable)
    }

    /**
     * Sends the screen view first through trackViewScreen, then starts calibration only when both
     * the properties and the activity are non-null. For example, a null activity with non-empty
     * properties still records the screen view but skips calibration.
     */
    fun trackViewScreenWithCalibration(currentActivity: Activity?, url: String?, properties: JSONObject?) {
        trackViewScreen(url, properties)
        // The same JSONObject given to the SDK is handed to the registry; it is not copied here.
        properties?.let {
            currentActivity?.let { it1 -> CalibrationPageRegistry.startPageCalibration(it1, it) }
        }
    }

    /**
     * flush, flushScheduled and flushSync map one-to-one onto the SDK calls of the same name; the
     * proxy holds no queue of its own.
     */
    override fun flush() {
        sensorAPI!!.flush()
    }

    override fun flushScheduled() {
        sensorAPI!!.flushScheduled()
    }

    override fun flushSync() {
        sensorAPI!!.flushSync()
    }

    /**
     * Getters like this read the SDK's current value on every call. Nothing is cached in the
     * proxy, so a change made through the SDK object directly is seen here too.
     */
    override fun getAnonymousId(): String {
        return sensorAPI!!.anonymousId
    }

    override fun getCookie(decode: Boolean): String {
        return sensorAPI!!.getCookie(decode)
    }

    override fun getDistinctId(): String {
        return sensorAPI!!.distinctId
    }

    override fun getFlushBulkSize(): Int {
        return sensorAPI!!.flushBulkSize
    }

    override fun getFlushInterval(): Int {
        return sensorAPI!!.flushInterval
    }

    override fun getIgnoredViewTypeList(): MutableList<Class<Any>> {
        return sensorAPI!!.ignoredViewTypeList
    }

    override fun getLastScreenTrackProperties(): JSONObject {
        return sensorAPI!!.lastScreenTrackProperties
    }

    override fun getLastScreenUrl(): String {
        return sensorAPI!!.lastScreenUrl
    }

    override fun getLoginId(): String {
        return sensorAPI!!.loginId
    }

    override fun getMaxCacheSize(): Long {
        return sensorAPI!!.maxCacheSize
    }

    override fun getPresetProperties(): JSONObject {
        return sensorAPI!!.presetProperties
    }

    override fun getScreenOrientation(): String {
        return sensorAPI!!.screenOrientation
    }

    override fun getServerUrl(): String {
        return sensorAPI!!.serverUrl
    }

    override fun getSessionIntervalTime(): Int {
        return sensorAPI!!.sessionIntervalTime
    }

    override fun getSuperProperties(): JSONObject {
        return sensorAPI!!.superProperties

    }

    /**
     * Identity calls go straight to the SDK; the proxy keeps no copy of distinct, anonymous or
     * login ids.
     */
    override fun identify(distinctId: String?) {
        sensorAPI!!.identify(distinctId)
    }

    override fun ignoreAutoTrackActivities(activitiesList: MutableList<Class<*>>?) {
        sensorAPI!!.ignoreAutoTrackActivities(activitiesList)
    }

    override fun ignoreAutoTrackActivity(activity: Class<*>?) {
        sensorAPI!!.ignoreAutoTrackActivity(activity)
    }

    override fun ignoreAutoTrackEventType(autoTrackEventType: SensorsDataAPI.AutoTrackEventType?) {
        sensorAPI!!.ignoreAutoTrackEventType(autoTrackEventType)
    }

    override fun ignoreAutoTrackFragment(fragment: Class<*>?) {
        sensorAPI!!.ignoreAutoTrackFragment(fragment)
    }

    override fun ignoreAutoTrackFragments(fragmentList: MutableList<Class<*>>?) {
        sensorAPI!!.ignoreAutoTrackFragments(fragmentList)
    }

    override fun ignoreView(view: View?) {
        sensorAPI!!.ignoreView(view)
    }

    override fun ignoreViewType(viewType: Class<*>?) {
        sensorAPI!!.ignoreViewType(viewType)
    }

    override fun isActivityAutoTrackAppClickIgnored(activity: Class<*>?): Boolean {
        return sensorAPI!!.isActivityAutoTrackAppClickIgnored(activity)
    }

    override fun isActivityAutoTrackAppViewScreenIgnored(activity: Class<*>?): Boolean {
        return sensorAPI!!.isActivityAutoTrackAppViewScreenIgnored(activity)
    }

    override fun isAutoTrackEnabled(): Boolean {
        return sensorAPI!!.isAutoTrackEnabled

    }

    override fun isAutoTrackEventTypeIgnored(eventType: SensorsDataAPI.AutoTrackEventType?): Boolean {
        return sensorAPI!!.isAutoTrackEventTypeIgnored(eventType)
    }

    override fun isDebugMode(): Boolean {
        return sensorAPI!!.isDebugMode
    }

    override fun isFragmentAutoTrackAppViewScreen(fragment: Class<*>?): Boolean {
        return sensorAPI!!.isFragmentAutoTrackAppViewScreen(fragment)
    }

    override fun isHeatMapActivity(activity: Class<*>?): Boolean {
        return sensorAPI!!.isHeatMapActivity(activity)
    }

    override fun isHeatMapEnabled(): Boolean {
        return sensorAPI!!.isHeatMapEnabled
    }

    override fun isNetworkRequestEnable(): Boolean {
        return sensorAPI!!.isNetworkRequestEnable
    }

    override fun isReactNativeAutoTrackEnabled(): Boolean {
        return sensorAPI!!.isReactNativeAutoTrackEnabled
    }

    override fun isTrackFragmentAppViewScreenEnabled(): Boolean {
        return sensorAPI!!.isTrackFragmentAppViewScreenEnabled
    }

    override fun isVisualizedAutoTrackActivity(activity: Class<*>?): Boolean {
        return sensorAPI!!.isVisualizedAutoTrackActivity(activity)
    }

    override fun isVisualizedAutoTrackEnabled(): Boolean {
        return sensorAPI!!.isVisualizedAutoTrackEnabled
    }

    /**
     * Item and profile calls pass JSONObject and map arguments through as given; the proxy neither
     * copies nor checks them.
     */
    override fun itemDelete(itemType: String?, itemId: String?) {
        sensorAPI!!.itemDelete(itemType, itemId)
    }

    override fun itemSet(itemType: String?, itemId: String?, properties: JSONObject?) {
        sensorAPI!!.itemSet(itemType, itemId, properties)
    }

    override fun login(loginId: String?) {
        sensorAPI!!.login(loginId)
    }

    override fun logout() {
        sensorAPI!!.logout()
    }

    override fun profileAppend(
        property: String?,
        value: String?
    ) {
        sensorAPI!!.profileAppend(property, value)
    }

    override fun profileDelete() {
        sensorAPI!!.profileDelete()
    }

    override fun profileIncrement(properties: Map<String, Number>?) {
        sensorAPI!!.profileIncrement(properties)
    }

    override fun profilePushId(
        pushTypeKey: String?,
        pushId: String?
    ) {
        sensorAPI!!.profilePushId(pushTypeKey, pushId)
    }

    override fun profileSet(properties: JSONObject?) {
        sensorAPI!!.profileSet(properties)
    }

    override fun profileSetOnce(properties: JSONObject?) {
        sensorAPI!!.profileSetOnce(properties)
    }

    override fun profileUnset(property: String?) {
        sensorAPI!!.profileUnset(property)
    }

    override fun profileUnsetPushId(
        pushTypeKey: String?
    ) {
        sensorAPI!!.profileUnsetPushId(pushTypeKey)
    }

    /**
     * The callback object is handed to the SDK as is; the proxy keeps no reference to it.
     */
    override fun registerDynamicSuperProperties(dynamicSuperProperties: SensorsDataDynamicSuperProperties?) {
        sensorAPI!!.registerDynamicSuperProperties(dynamicSuperProperties)
    }

    override fun registerSuperProperties(superProperties: JSONObject?) {
        sensorAPI!!.registerSuperProperties(superProperties)
    }

    override fun removeTimer(eventName: String?) {
        sensorAPI!!.removeTimer(eventName)
    }

    override fun resetAnonymousId() {
        sensorAPI!!.resetAnonymousId()
    }

    override fun resumeAutoTrackActivities(activitiesList: MutableList<Class<*>>?) {
        sensorAPI!!.resumeAutoTrackActivities(activitiesList)
    }

    override fun resumeAutoTrackActivity(activity: Class<*>?) {
        sensorAPI!!.resumeAutoTrackActivity(activity)
    }

    override fun resumeIgnoredAutoTrackFragment(fragment: Class<*>?) {
        sensorAPI!!.resumeIgnoredAutoTrackFragment(fragment)
    }

    override fun resumeIgnoredAutoTrackFragments(fragmentList: MutableList<Class<*>>?) {
        sensorAPI!!.resumeIgnoredAutoTrackFragments(fragmentList)
    }

    override fun resumeTrackScreenOrientation() {
        sensorAPI!!.resumeTrackScreenOrientation()
    }

    override fun setCookie(cookie: String?, encode: Boolean) {
        sensorAPI!!.setCookie(cookie, encode)
    }

    override fun setDeepLinkCallback(deepLinkCallback: SensorsDataDeepLinkCallback?) {
        sensorAPI!!.setDeepLinkCallback(deepLinkCallback)
    }

    /**
     * Flush settings are written to the SDK object at once, and getFlushBulkSize and
     * getFlushInterval above read the same SDK values back.
     */
    override fun setFlushBulkSize(flushBulkSize: Int) {
        sensorAPI!!.setFlushBulkSize(flushBulkSize)
    }

    override fun setFlushInterval(flushInterval: Int) {
        sensorAPI!!.setFlushInterval(flushInterval)
    }

    override fun setFlushNetworkPolicy(networkType: Int) {
        sensorAPI!!.setFlushNetworkPolicy(networkType)
    }

    override fun setGPSLocation(
        latitude: Double,
        longitude: Double
    ) {
        sensorAPI!!.setGPSLocation(latitude, longitude)
    }

    override fun setMaxCacheSize(maxCacheSize: Long) {
        sensorAPI!!.setMaxCacheSize(maxCacheSize)
    }

    override fun setServerUrl(serverUrl: String?) {
        sensorAPI!!.setServerUrl(serverUrl)
    }

    /**
     * Kotlin property assignment here calls the SDK's Java setter setSessionIntervalTime, the
     * counterpart of the getter used in getSessionIntervalTime.
     */
    override fun setSessionIntervalTime(sessionIntervalTime: Int) {
        sensorAPI!!.sessionIntervalTime = sessionIntervalTime
    }

    override fun setTrackEventCallBack(trackEventCallBack: SensorsDataTrackEventCallBack?) {
        sensorAPI!!.setTrackEventCallBack(trackEventCallBack)
    }

    override fun setViewActivity(view: View?, activity: Activity?) {
        sensorAPI!!.setViewActivity(view, activity)
    }

    override fun setViewFragmentName(view: View?, fragmentName: String?) {
        sensorAPI!!.setViewFragmentName(view, fragmentName)
    }

    override fun setViewID(view: View?, viewID: String?) {
        sensorAPI!!.setViewID(view, viewID)
    }

    /**
     * Resolves top-level lambda values in place, so the caller's JSONObject is changed: after the
     * call it holds the results rather than the functions. Example: with price mapped to { 9.5 }
     * and name mapped to "x", price becomes 9.5 and name is left as it is. Values inside nested
     * objects or arrays are not inspected. A null properties object skips the loop and is passed
     * to the SDK as null.
     */
    override fun setViewProperties(view: View?, properties: JSONObject?) {
        // This is the same SA.Test error-level log as in setLazyViewProperties, written before the
        // !! below is reached.
        Log.e("SA.Test", "$sensorAPI")
        // Values given as lambdas are evaluated before the properties reach the SDK
        properties?.let {
            for (x in properties.keys().asSequence().toList()) {
                var v = properties[x]
                // Only zero-argument functions match Function0. A function value that takes
                // parameters is a different Kotlin function type and is left in the object
                // unchanged.
                if (v is Function0<*>) {
                    // The loop walks a copy of the keys, so a put that removes a key does not
                    // disturb it. Whatever the lambda returns becomes the stored value; a null
                    // result removes the key.
                    properties.put(x, v())
                }
            }
        }

        // The SDK receives the already-resolved object, so no zero-argument lambda remains among
        // its top-level values.
        sensorAPI!!.setViewProperties(
            view,
            properties
        )
    }

    override fun showUpWebView(webView: WebView?, isSupportJellyBean: Boolean) {
        sensorAPI!!.showUpWebView(webView, isSupportJellyBean)
    }

    override fun showUpX5WebView(
        x5WebView: Any?,
        properties: JSONObject?,
        isSupportJellyBean: Boolean,
        enableVerify: Boolean
    ) {
        sensorAPI!!.showUpX5WebView(x5WebView, properties, isSupportJellyBean, enableVerify)
    }

    override fun startTrackThread() {
        sensorAPI!!.startTrackThread()
    }

    override fun stopTrackScreenOrientation() {
        sensorAPI!!.stopTrackScreenOrientation()
    }

    override fun stopTrackThread() {
        sensorAPI!!.stopTrackThread()
    }

    /**
     * Event calls pass the name and properties through; the proxy does no validation of either.
     */
    override fun track(eventName: String?, properties: JSONObject?) {
        sensorAPI!!.track(eventName, properties)
    }


    override fun trackAppCrash() {
        sensorAPI!!.trackAppCrash()
    }

    override fun trackAppInstall(properties: JSONObject?, disableCallback: Boolean) {
        sensorAPI!!.trackAppInstall(properties, disableCallback)
    }

    override fun trackChannelEvent(eventName: String?) {
        sensorAPI!!.trackChannelEvent(eventName)
    }


    override fun trackEventFromH5(eventInfo: String?, enableVerify: Boolean) {
        sensorAPI!!.trackEventFromH5(eventInfo, enableVerify)
    }

    override fun trackFragmentAppViewScreen() {
        sensorAPI!!.trackFragmentAppViewScreen()
    }

    override fun trackInstallation(eventName: String?, properties: JSONObject?, disableCallback: Boolean) {
        sensorAPI!!.trackInstallation(eventName, properties, disableCallback)
    }

    override fun trackSignUp(newDistinctId: String?, properties: JSONObject?) {
        sensorAPI!!.trackSignUp(newDistinctId, properties)
    }

    override fun trackTimer(eventName: String?) {
        sensorAPI!!.trackTimer(eventName)
    }

    override fun trackTimerBegin(eventName: String?) {
        sensorAPI!!.trackTimerBegin(eventName)
    }

    override fun trackTimerEnd(eventName: String?, properties: JSONObject?) {
        sensorAPI!!.trackTimerEnd(eventName, properties)
    }

    override fun trackTimerPause(eventName: String?) {
        sensorAPI!!.trackTimerPause(eventName)
    }

    override fun trackTimerResume(eventName: String?) {
        sensorAPI!!.trackTimerResume(eventName)
    }

    /**
     * Returns the SDK's result unchanged; the proxy does not store it.
     */
    override fun trackTimerStart(eventName: String?): String {
        return sensorAPI!!.trackTimerStart(eventName)
    }

    override fun trackViewAppClick(view: View?) {
        sensorAPI!!.trackViewAppClick(view)
    }

    /**
     * trackViewScreenWithCalibration calls this override, so changing it also changes what that
     * method sends.
     */
    override fun trackViewScreen(url: String?, properties: JSONObject?) {
        sensorAPI!!.trackViewScreen(url, properties)
    }

    override fun unregisterSuperProperty(superPropertyName: String?) {
        sensorAPI!!.unregisterSuperProperty(superPropertyName)
    }

    /**
     * This and the overloads below mirror SDK overloads of methods declared earlier. Kotlin picks
     * among them by the static argument types at compile time, and each forwards to the SDK
     * overload with the same parameter list.
     */
    override fun disableAutoTrack(autoTrackEventType: SensorsDataAPI.AutoTrackEventType?) {
        sensorAPI!!.disableAutoTrack(autoTrackEventType)
    }

    override fun enableAutoTrack(eventTypeList: MutableList<SensorsDataAPI.AutoTrackEventType>?) {
        sensorAPI!!.enableAutoTrack(eventTypeList)
    }

    override fun ignoreAutoTrackEventType(eventTypeList: MutableList<SensorsDataAPI.AutoTrackEventType>?) {
        sensorAPI!!.ignoreAutoTrackEventType(eventTypeList)
    }

    override fun ignoreView(view: View?, ignore: Boolean) {
        sensorAPI!!.ignoreView(view, ignore)
    }

    /**
     * Takes the event type as an Int instead of the AutoTrackEventType enum taken by the overload
     * above; the value is handed to the SDK without conversion.
     */
    override fun isAutoTrackEventTypeIgnored(autoTrackEventType: Int): Boolean {
        return sensorAPI!!.isAutoTrackEventTypeIgnored(autoTrackEventType)
    }

    override fun login(loginId: String?, properties: JSONObject?) {
        sensorAPI!!.login(loginId, properties)
    }

    override fun profileAppend(
        property: String?,
        values: MutableSet<String>?
    ) {
        sensorAPI!!.profileAppend(property, values)
    }

    override fun profileIncrement(
        property: String?,
        value: Number?
    ) {
        sensorAPI!!.profileIncrement(property, value)
    }

    override fun profileSet(property: String?, value: Any?) {
        sensorAPI!!.profileSet(property, value)
    }

    override fun profileSetOnce(property: String?, value: Any?) {
        sensorAPI!!.profileSetOnce(property, value)
    }


    override fun setServerUrl(serverUrl: String?, isRequestRemoteConfig: Boolean) {
        sensorAPI!!.setServerUrl(serverUrl, isRequestRemoteConfig)
    }

    /**
     * Among the three setViewID overloads, an argument statically typed as Dialog selects this one
     * and a View selects the View overload. Anything else falls to the Any? overload below.
     */
    override fun setViewID(view: Dialog?, viewID: String?) {
        sensorAPI!!.setViewID(view, viewID)
    }

    override fun showUpWebView(webView: WebView?, isSupportJellyBean: Boolean, enableVerify: Boolean) {
        sensorAPI!!.showUpWebView(webView, isSupportJellyBean, enableVerify)
    }

    override fun showUpX5WebView(x5WebView: Any?, enableVerify: Boolean) {
        sensorAPI!!.showUpX5WebView(x5WebView, enableVerify)
    }

    override fun track(eventName: String?) {
        sensorAPI!!.track(eventName)
    }

    override fun trackAppInstall(properties: JSONObject?) {
        sensorAPI!!.trackAppInstall(properties)
    }

    override fun trackChannelEvent(eventName: String?, properties: JSONObject?) {
        sensorAPI!!.trackChannelEvent(eventName, properties)
    }


    override fun trackEventFromH5(eventInfo: String?) {
        sensorAPI!!.trackEventFromH5(eventInfo)
    }

    override fun trackInstallation(eventName: String?, properties: JSONObject?) {
        sensorAPI!!.trackInstallation(eventName, properties)
    }

    override fun trackSignUp(newDistinctId: String?) {
        sensorAPI!!.trackSignUp(newDistinctId)
    }

    override fun trackTimer(eventName: String?, timeUnit: TimeUnit?) {
        sensorAPI!!.trackTimer(eventName, timeUnit)
    }

    override fun trackTimerBegin(eventName: String?, timeUnit: TimeUnit?) {
        sensorAPI!!.trackTimerBegin(eventName, timeUnit)
    }

    override fun trackTimerEnd(eventName: String?) {
        sensorAPI!!.trackTimerEnd(eventName)
    }

    override fun trackViewAppClick(view: View?, properties: JSONObject?) {
        sensorAPI!!.trackViewAppClick(view, properties)
    }

    /**
     * Chosen when the argument's static type is Activity. An Activity held in a variable of type
     * Any selects the Any? overload below instead.
     */
    override fun trackViewScreen(activity: Activity?) {
        sensorAPI!!.trackViewScreen(activity)
    }

    override fun setViewID(view: Any?, viewID: String?) {
        sensorAPI!!.setViewID(view, viewID)
    }

    /**
     * Takes properties second, while the three-argument overload at the end takes them last and
     * has no enableVerify; each reaches the SDK overload with the matching order.
     */
    override fun showUpWebView(webView: WebView?, properties: JSONObject?, isSupportJellyBean: Boolean, enableVerify: Boolean) {
        sensorAPI!!.showUpWebView(webView, properties, isSupportJellyBean, enableVerify)
    }

    override fun showUpX5WebView(x5WebView: Any?) {
        sensorAPI!!.showUpX5WebView(x5WebView)
    }

    override fun trackAppInstall() {
        sensorAPI!!.trackAppInstall()
    }

    override fun trackInstallation(eventName: String?) {
        sensorAPI!!.trackInstallation(eventName)
    }

    /**
     * Any object compiles here; the proxy passes it on without checking its type.
     */
    override fun trackViewScreen(fragment: Any?) {
        sensorAPI!!.trackViewScreen(fragment)
    }

    /**
     * Differs from the four-argument showUpWebView above only in argument order and in having no
     * enableVerify argument.
     */
    override fun showUpWebView(webView: WebView?, isSupportJellyBean: Boolean, properties: JSONObject?) {
        sensorAPI!!.showUpWebView(webView, isSupportJellyBean, properties)
    }


}
