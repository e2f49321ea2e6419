/*
 * Keeps per-page screen-view data keyed by Activity or Fragment instances and sends the analytics
 * SDK's view-screen event for those pages, merged with context from the previous page held in
 * TrackState. install starts a background load of asset configuration, registers a lifecycle
 * tracker, and adds an event listener that edits every outgoing event: it swaps in calibration
 * values for the timestamp, pv_id, $screen_name and pgctnt. After each send, TrackState is synced
 * from the page, and any blocks queued until that page was tracked are run. Until the
 * configuration load finishes, the ignore and non-automatic lists are empty, so every page counts
 * as auto-tracked and not ignored.
 */
package com.dalvidex.focusanalytics.track_view_screen

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import analytics.ActivityLifecycleTracker
import androidx.core.app.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics2.ScreenView
import app.analytics2.TrackState
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import com.sensorsdata.analytics.android.sdk.util.AopUtil
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONObject

/***
 * @description 需要手动采集页面相关数据
 * activity、fragment 对象作为 Key 来存储埋点缓存数据
 */
object ViewScreenDispatcher {
    /**
     * 忽略采集的页面
     */
    private val ignoreViewScreens: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    /**
     * 不自动采集的页面
     */
    private val nonAutomaticViewScreens: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    /**
     * 页面上下文数据缓存
     * K-对象标识 activity 对象/fragment 对象
     * V-页面埋点数据
     */
    var trackDataMap: MutableMap<Any, ScreenView> = mutableMapOf()

    /**
     * 等待 ViewScreen 上报后执行的任务
     */
    private val pendingActions = mutableMapOf<Any?, MutableList<() -> Unit>>()

    /**
     * 页面类型
     */
    val pageTypeMap: MutableMap<String, MutableMap<String, String>> = Collections.synchronizedMap(mutableMapOf())

    /**
     * 控件内容
     */
    val elementContentMap: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Keyed by object identity of the page instance, so each Activity or Fragment instance has its
     * own entry and a new instance of the same class starts with none.
     */
    fun putTrackData(target: Any, trackViewScreenData: ScreenView) {
        trackDataMap[target] = trackViewScreenData
    }

    fun removeTrackData(target: Any?) {
        trackDataMap.remove(target)
    }

    fun getTrackData(target: Any?): ScreenView? {
        return trackDataMap[target]
    }

    /**
     * Registered on the Application in install. It is created once with this object, so repeated
     * install calls register the same instance again.
     */
    private val lifecycleCallbacks = ActivityLifecycleTracker()

    /**
     * Synchronized on this object. Each call starts a new single-thread executor for the config
     * load, adds the listener again, and registers the lifecycle callbacks again.
     */
    @JvmStatic
    @Synchronized
    fun install(context: Context) {
        initialize(context)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun initialize(context: Context) {
        Executors.newSingleThreadExecutor().execute(ConfigLoader(context))
        SensorsDataAPI.sharedInstance().addEventListener(TrackEventListener)
    }

    /**
     * Receives each event before the SDK handles it. trackEvent wraps the event JSON and passes it
     * to call. The other listener callbacks do nothing.
     */
    @NBSInstrumented
    private object TrackEventListener : SAEventListener {
        override fun trackEvent(eventJSON: JSONObject) = call("trackEvent", JSONObject().put("eventJSON", eventJSON))
        override fun login() {}
        override fun logout() {}
        override fun identify() {}
        override fun resetAnonymousId() {}

        /**
         * Every exit path calls sufRunMethod to pair with the preRunMethod made at entry, so any
         * new early return must do the same. eventJSON is edited in place. For example, properties
         * {pv_id:"a", $$$calibration_page_view_id$$$:"b"} become {pv_id:"b"}. If pv_id is absent,
         * the calibration key is still removed and no pv_id is added. The $screen_name and pgctnt
         * swaps follow the same rule, and they apply to every event that has properties, not only
         * view screens.
         */
        fun call(function: String?, args: JSONObject) {
            NBSRunnableInstrumentation.preRunMethod(this)
            Log.i(
                "addFunctionListener",
                "loadFasConfiguration: ${Thread.currentThread()}"
            )
            //监听 埋点事件，修复 viewScreen 事件中的 时间戳、pv_id等字段，以保持和ViewScreen事件一致
            if (function != "trackEvent") {
                NBSRunnableInstrumentation.sufRunMethod(this)
                return
            }
            if (!args.has("eventJSON")) {
                NBSRunnableInstrumentation.sufRunMethod(this)
                return
            }
            val eventJSON = args.getJSONObject("eventJSON")
            if (!eventJSON.has("event")) {
                NBSRunnableInstrumentation.sufRunMethod(this)
                return
            }
            // This reads the same object as eventJSON, since getJSONObject returns the stored
            // instance.
            val eventName = args.getJSONObject("eventJSON").getString("event")
            // Only view-screen events get their time replaced by the page creation time stored
            // inside pgctnt. A pgctnt string that is not a JSON object makes the JSONObject
            // constructor throw out of call.
            if (eventName != "\$AppViewScreen") { } else {
                if (eventJSON.has("properties")) {
                    val properties = eventJSON.getJSONObject("properties")
                    //获取 ViewScreen创建时间，作为事件时间戳
                    if (properties.has("pgctnt")) {
                        val contentStr = properties.getString("pgctnt")
                        val content = JSONObject(contentStr)
                        if (content.has("\$\$\$supplement_page_create_time\$\$\$")) {
                            val createTime = content.getLong("\$\$\$supplement_page_create_time\$\$\$")
                            //删除 supplement_page_create_time字段
                            content.remove("\$\$\$supplement_page_create_time\$\$\$")
                            properties.put("pgctnt", content.toString())

                            //覆盖时间戳
                            if (eventJSON.has("time")) {
                                eventJSON.put("time", createTime)
                            }
                        }
                    }
                }
            }

            //覆盖 viewScreen 的 pv_id、viewScreenTitle、pgctnt等属性
            if (!eventJSON.has("properties")) {
                NBSRunnableInstrumentation.sufRunMethod(this)
                return
            }
            val properties = eventJSON.getJSONObject("properties")
            //替换 PV_ID
            if (properties.has("\$\$\$calibration_page_view_id\$\$\$")) {
                val calibrationPVID = properties.getString("\$\$\$calibration_page_view_id\$\$\$")
                //删除 calibrationPVID字段
                properties.remove("\$\$\$calibration_page_view_id\$\$\$")
                //设置 pv_id字段
                if (properties.has("pv_id")) {
                    properties.put("pv_id", calibrationPVID)
                }
            }
            //替换 viewScreenTitle
            if (properties.has("\$\$\$calibration_screen_name\$\$\$")) {
                val calibrationViewScreenTitle = properties.getString("\$\$\$calibration_screen_name\$\$\$")
                //删除 calibrationViewScreenTitle字段
                properties.remove("\$\$\$calibration_screen_name\$\$\$")
                //设置 $screen_name字段
                if (properties.has("\$screen_name")) {
                    properties.put("\$screen_name", calibrationViewScreenTitle)
                }
            }
            //替换 pgctnt
            if (properties.has("\$\$\$calibration_page_content\$\$\$")) {
                val calibrationPageContent = properties.getString("\$\$\$calibration_page_content\$\$\$")
                //删除 calibrationPageContent字段
                properties.remove("\$\$\$calibration_page_content\$\$\$")
                //设置 pgctnt字段
                if (properties.has("pgctnt")) {
                    properties.put("pgctnt", calibrationPageContent)
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    /**
     * Runs once per install on a background thread. It fills elementContentMap and pageTypeMap
     * from one asset, then the two page lists from another. Any failure is rethrown wrapped on the
     * executor thread, and a failure in the first asset skips the second.
     */
    @NBSInstrumented
    private class ConfigLoader(private val context: Context) : Runnable {
        @Transient
        @JvmField
        var nbsHandler = NBSRunnableInspect()

        /**
         * Each asset is read whole into a buffer sized by available(), decoded with the platform
         * default charset, and parsed as a JSON object. The two maps and the non-automatic list
         * are cleared before filling, while ignoreViewScreens is only appended to, so a second
         * load adds its names again.
         */
        override fun run() {
            NBSRunnableInstrumentation.preRunMethod(this)
            //加载页面字段映射
            try {
                context.assets.open("fas/pageViewScreenMapper").use {
                    val bytes = ByteArray(it.available())
                    it.read(bytes)
                    val text = String(bytes)
                    val json = JSON.parseObject(text)

                    if (json.containsKey("elementContentMap")) {
                        val mapper = JSON.parseObject(json.getString("elementContentMap"), ElementContentMapType())
                        elementContentMap.clear()
                        elementContentMap.putAll(mapper)
                    }

                    if (json.containsKey("pageTypeMap")) {
                        val mapper = JSON.parseObject(json.getString("pageTypeMap"), PageTypeMapType())
                        pageTypeMap.clear()
                        pageTypeMap.putAll(mapper)
                    }
                }
            } catch (e: Exception) {
                NBSRunnableInstrumentation.sufRunMethod(this)
                throw Exception("加载 pageViewScreenMapper 配置异常：$e")
            }

            //加载忽略采集及不自动采集的页面
            try {
                context.assets.open("fas/viewScreenConfiguration").use {
                    val bytes = ByteArray(it.available())
                    it.read(bytes)
                    val text = String(bytes)
                    val json = JSON.parseObject(text)

                    if (json.containsKey("ignoreViewScreen")) {
                        val list = JSON.parseObject(json.getString("ignoreViewScreen"), IgnoreViewScreenListType())
                        ignoreViewScreens.addAll(list)
                    }
                    if (json.containsKey("nonAutomaticViewScreen")) {
                        val list = JSON.parseObject(json.getString("nonAutomaticViewScreen"), NonAutomaticViewScreenListType())
                        nonAutomaticViewScreens.clear()
                        nonAutomaticViewScreens.addAll(list)
                    }
                }
            } catch (e: Exception) {
                NBSRunnableInstrumentation.sufRunMethod(this)
                throw Exception("加载 viewScreenConfiguration 配置异常：$e")
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }

        /**
         * These subclasses keep the full generic types at runtime so JSON.parseObject can build
         * typed maps and lists despite erasure.
         */
        private class ElementContentMapType: TypeReference<Map<String, String>>()
        private class IgnoreViewScreenListType: TypeReference<List<String>>()
        private class NonAutomaticViewScreenListType: TypeReference<List<String>>()
        private class PageTypeMapType: TypeReference<HashMap<String, HashMap<String, String>>>()
    }

    /**
     * Matches by javaClass.name, the binary name, so a nested class must be listed as Outer$Inner.
     * The $screen_name values below use canonicalName, Outer.Inner.
     */
    fun isAutoTrackActivity(activity: Activity): Boolean {
        Log.i("FasTrackViewScreen", "isAutoTrackViewScreen: ")
        return nonAutomaticViewScreens.contains(activity.javaClass.name).not()
    }

    fun isAutoTrackFragment(fragment: Fragment): Boolean {
        return nonAutomaticViewScreens.contains(fragment.javaClass.name).not()
    }

    fun isIgnoredActivity(activity: Activity): Boolean {
        return ignoreViewScreens.contains(activity.javaClass.name)
    }

    /**
     * Also used while walking fragment trees, where an ignored fragment is replaced by its nearest
     * non-ignored ancestor.
     */
    fun isIgnoredFragment(fragment: Fragment): Boolean {
        return ignoreViewScreens.contains(fragment.javaClass.name)
    }

    /**
     * Returns the cached params as a JSON string, or an empty string when the page has no cached
     * ScreenView.
     */
    fun getPageContent(fragment: Fragment): String {
        return getTrackData(fragment)?.params?.toString() ?: ""
    }

    fun getPageContent(activity: Activity): String {
        return getTrackData(activity)?.params?.toString() ?: ""
    }

    /**
     * Activity页面取值
     */
    private fun buildActivityProperties(activity: Activity): JSONObject {
        // The title comes from the SDK's getActivityTitle, called by reflection with a null
        // receiver because the method is static. Any exception returns an empty object, so
        // $screen_name is lost as well. That includes a null title failing the String cast.
        return try {
            JSONObject().apply {
                put("\$screen_name", activity.javaClass.canonicalName)
                val method = Class.forName("com.sensorsdata.analytics.android.sdk.util.AopUtil").getDeclaredMethod(
                    "getActivityTitle",
                    Activity::class.java
                ).apply {
                    isAccessible = true
                }
                val title = method.invoke(null, activity) as String
                if (!TextUtils.isEmpty(title)) {
                    put("\$title", title)
                }

                // The page's own trackProperties are merged into the result last, so keys the page
                // supplies can override $screen_name or $title.
                if (activity is ScreenAutoTracker) {
                    val acProperties = (activity as ScreenAutoTracker).trackProperties
                    if (acProperties != null) {
                        SensorsDataUtils.mergeJSONObject(acProperties, this)
                    }
                }
            }
        } catch (e: Exception) {
            SALog.printStackTrace(e)
            JSONObject()
        }
    }

    /**
     * Fragment 页面取值
     */
    private fun buildFragmentProperties(fragment: Fragment): JSONObject {
        // On any exception, the properties gathered so far are returned rather than an empty
        // object.
        val properties = JSONObject()
        try {
            var title: String? = null
            var currentActivity: Activity? = null
            var fragmentName = fragment.javaClass.canonicalName
            if (fragment.javaClass.isAnnotationPresent(SensorsDataFragmentTitle::class.java)) {
                val sensorsDataFragmentTitle =
                    fragment.javaClass.getAnnotation(SensorsDataFragmentTitle::class.java)
                title = sensorsDataFragmentTitle?.title
            }
            // getActivity is called by reflection. A detached fragment returns null, the Activity
            // cast throws, and the inner catch leaves currentActivity null. $screen_name then
            // holds only the fragment's canonical name.
            val method = fragment.javaClass.getMethod("getActivity")
            if (method != null) {
                try {
                    currentActivity = method.invoke(fragment) as Activity
                } catch (e: Exception) {
                }
            }
            if (currentActivity != null) {
                if (TextUtils.isEmpty(title)) {
                    title = SensorsDataUtils.getActivityTitle(currentActivity)
                }
                // Produces, for example, com.x.MainActivity|com.x.HomeFragment. Locale has no
                // effect on %s.
                fragmentName = String.format(
                    Locale.CHINA, "%s|%s",
                    currentActivity.javaClass.canonicalName, fragmentName
                )
            }

            if (title != null && !title.isBlank()) {
                properties.put("\$title", title)
            }
            properties.put("\$screen_name", fragmentName)
            if (fragment is ScreenAutoTracker) {
                val autoTrackerProperties = (fragment as ScreenAutoTracker).trackProperties
                if (autoTrackerProperties != null) {
                    SensorsDataUtils.mergeJSONObject(autoTrackerProperties, properties)
                }
            }
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
        return properties
    }

    /**
     * Builds on the cached ScreenView's payload and adds the previous page's context from
     * TrackState, using empty strings for missing ids. TrackState still holds the previous page
     * here because syncTrackData runs only after the send.
     */
    private fun appendFromProperties(trackData: ScreenView): JSONObject = trackData.buildPayload().apply {
        TrackState.also {
            put("fr_pv_id", it.currentPvId ?: "")
            put("fr_click_id", it.currentSource ?: "")
            put("from_pgctnt", it.params.toString())
            put("from_electnt", it.fields.toString())
        }
    }

    /**
     * 页面进入 resumed 状态时上报页面
     * @param activity
     * @param extraPageViewContent 附加的页面内容
     */
    @JvmStatic
    fun trackActivityViewScreen(activity: ComponentActivity, extraPageViewContent: JSONObject) {
        // launchWhenResumed waits until the activity is at least RESUMED and is cancelled when its
        // lifecycle is destroyed. A Kotlin call with a ComponentActivity and two arguments
        // resolves here rather than to the immediate Activity overload.
        activity.lifecycleScope.launchWhenResumed {
            trackActivityViewScreenInternal(activity, extraPageViewContent)
        }
    }

    //------------------------------自行调用已提供的页面曝光采集方法-----------
    /**
     * 上报 viewScreen，建议在页面 onResume 回调中调用
     */
    fun trackActivityViewScreen(
        activity: Activity,
        jsonObject: JSONObject = JSONObject(),
        syncFrom: Boolean = true
    ) {
        // Sends immediately, whatever the activity's lifecycle state.
        trackActivityViewScreenInternal(activity, jsonObject, syncFrom)
    }

    /**
     * 上报 fragment 的 viewScreen，建议在 fragment 的 onResume 回调中调用
     */
    fun trackFragmentViewScreen(
        fragment: Fragment,
        jsonObject: JSONObject = JSONObject(),
        ignoreFragmentStatus: Boolean = false,
        syncFrom: Boolean = true
    ) {
        // Sends immediately. The visibility check in the internal method still applies unless
        // ignoreFragmentStatus is true.
        trackFragmentViewScreenInternal(fragment, jsonObject, ignoreFragmentStatus, syncFrom)
    }
    //------------------------------自行调用已提供的页面曝光采集方法--End------

    /**
     * @param activity
     * @param extraPageViewContent 附加的页面内容
     * 上报页面
     */
    fun trackActivityViewScreenInternal(
        activity: Activity,
        extraPageViewContent: JSONObject,
        syncFrom: Boolean = true
    ) {
        // With cached data, the extra content is merged into params, and the properties gain the
        // cached payload plus the previous-page fields. Without it, the extra content becomes
        // pgctnt directly: extra {"a":1} gives pgctnt "{\"a\":1}". All exceptions are caught. If
        // the send throws, syncing and flushing are skipped, and queued actions keep waiting.
        try {
            getTrackData(activity)?.let { trackData ->
                trackData.params =
                    mergeJsonObjects(trackData.params, extraPageViewContent) }

            var properties = buildActivityProperties(activity)
            //附加先前页面上下文信息
            getTrackData(activity)?.also { trackData ->
                properties = mergeJsonObjects(properties, appendFromProperties(trackData))
            } ?: properties.also { it.put("pgctnt", extraPageViewContent.toString()) }

            val screenUrl = SensorsDataUtils.getScreenUrl(activity)
            SensorsDataAPI.sharedInstance().trackViewScreen(screenUrl, properties)

            // Runs after the send so that appendFromProperties for this page saw the previous
            // page's TrackState. From here on, TrackState describes this page.
            if (syncFrom) {
                syncTrackData(activity)
            }
            flushPendingActions(activity)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * 支持减少 参数的 Fragment 页面埋点调用
     */
    @JvmStatic
    fun trackFragmentViewScreen(fragment: Fragment, extraPageViewContent: JSONObject) {
        // Overload resolution picks the three-argument version without defaults, so this call also
        // waits for the resumed state.
        trackFragmentViewScreen(fragment, extraPageViewContent, false)
    }

    /**
     * 页面进入 resumed 状态时上报 fragment 的 viewScreen
     * @param fragment 页面
     * @param extraPageViewContent 补充页面数据到 viewScreen
     * @param ignoreFragmentStatus 忽略页面状态  true：忽略  false：不忽略
     */
    @JvmStatic
    fun trackFragmentViewScreen(
        fragment: Fragment,
        extraPageViewContent: JSONObject,
        ignoreFragmentStatus: Boolean
    ) {
        // Like the activity version, this waits for the fragment's own lifecycle to reach RESUMED
        // before sending.
        fragment.lifecycleScope.launchWhenResumed {
            trackFragmentViewScreenInternal(fragment, extraPageViewContent, ignoreFragmentStatus)
        }
    }

    /** The names the screens call: the same reports, sent once the page is resumed. */
    @JvmStatic
    fun trackViewScreen(fragment: Fragment, extraPageViewContent: JSONObject) =
        trackFragmentViewScreen(fragment, extraPageViewContent)

    /**
     * Kept for callers: it delegates to the lifecycle-deferred activity send.
     */
    @JvmStatic
    fun trackActivityViewScreenAsync(activity: ComponentActivity, extraPageViewContent: JSONObject) =
        trackActivityViewScreen(activity, extraPageViewContent)

    @JvmStatic
    @JvmOverloads
    fun trackFragmentViewScreenAsync(fragment: Fragment, extraPageViewContent: JSONObject, ignoreFragmentStatus: Boolean = false) =
        trackFragmentViewScreen(fragment, extraPageViewContent, ignoreFragmentStatus)

    /**
     * @param fragment
     * @param extraPageViewContent 附加的页面内容
     * @description 上报页面
     */
    @JvmStatic
    @JvmOverloads
    fun trackFragmentViewScreenInternal(
        fragment: Fragment,
        extraPageViewContent: JSONObject,
        ignoreFragmentStatus: Boolean = false,
        syncFrom: Boolean = true
    ) {
        // Cached params absorb the extra content before the visibility check. A fragment that is
        // skipped still keeps that content for its next send.
        try {
            //缓存的页面数据作为 pgctnt 的基础配置
            getTrackData(fragment)?.let { it.params = mergeJsonObjects(it.params, extraPageViewContent) }

            var properties = buildFragmentProperties(fragment)
            getTrackData(fragment)?.also {
                properties = mergeJsonObjects(properties, appendFromProperties(it))
            } ?: properties.also { it.put("pgctnt", extraPageViewContent.toString()) }

            // Not added, not marked visible by userVisibleHint, or hidden means no event is sent,
            // unless ignoreFragmentStatus forces it.
            if (!ignoreFragmentStatus && (!fragment.isAdded || !fragment.userVisibleHint || fragment.isHidden)) {
                return
            }

            val screenUrl = SensorsDataUtils.getScreenUrl(fragment)
            SensorsDataAPI.sharedInstance().trackViewScreen(screenUrl, properties)

            // This is checked again because a forced send of a hidden or detached fragment must
            // not be bound as the activity's visible page.
            if (fragment.isAdded && fragment.userVisibleHint && !fragment.isHidden) {
                // 为 Activity 绑定当前可见的 Fragment 对象
                CalibrationPageRegistry.attachFragment(fragment)
            }

            if (syncFrom) {
                syncTrackData(fragment)
            }
            flushPendingActions(fragment)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * If no data is cached or the view screen was already sent, block runs at once on the calling
     * thread. Otherwise it waits in the queue that flushPendingActions runs after the next send.
     * The queue is read under the activity and stored under data.target.
     */
    fun runWhenActivityTracked(activity: Activity, block: () -> Unit) {
        val data = getTrackData(activity)
        if (data == null) {
            block()
            return
        }
        if (data.isSent) {
            block()
        } else {
            val actions: MutableList<() -> Unit> = pendingActions[activity] ?: mutableListOf()
            actions.add(block)
            pendingActions[data.target] = actions
        }
    }

    /**
     * Resolves the activity behind the context, then that activity's calibration tracker and its
     * screenRecord. If any of them is missing, block runs immediately. Otherwise it follows the
     * same sent-or-queue rule as the other run methods.
     */
    fun runWhenContextTracked(context: Context, block: () -> Unit) {
        val activity = AopUtil.getActivityFromContext(context, null)
        if (activity == null) {
            block()
            return
        }

        val tracker = CalibrationPageRegistry.calibrationPages[activity]
        if (tracker == null) {
            block()
            return
        }

        val trackData = tracker.screenRecord
        if (trackData == null) {
            block()
            return
        }

        if (trackData.isSent) {
            block.invoke()
        } else {
            val actions: MutableList<() -> Unit> = pendingActions[tracker.pageView] ?: mutableListOf()
            actions.add(block)
            pendingActions[trackData.target] = actions
        }
    }

    /**
     * Same rule as runWhenActivityTracked, keyed by the fragment.
     */
    fun runWhenFragmentTracked(fragment: Fragment, block: () -> Unit) {
        val data = getTrackData(fragment)
        if (data == null) {
            block()
            return
        }
        if (data.isSent) {
            block.invoke()
        } else {
            val actions: MutableList<() -> Unit> = pendingActions[fragment] ?: mutableListOf()
            actions.add(block)
            pendingActions[data.target] = actions
        }
    }

    /**
     * Copies this page's data into TrackState, so the next page's appendFromProperties reports it
     * as the source. Nothing changes when the page has no cached data.
     */
    private fun syncTrackData(target: Any?) {
        val data = getTrackData(target)
        if (data != null) {
            TrackState.updateFromScreen(data)
        }
    }

    /**
     * 判断 fragment 是否为当前可见的最深层 Fragment
     */
    fun isTopFragment(activity: FragmentActivity, fragment: Fragment): Boolean {
        // True only if the fragment is among the deepest visible, non-ignored fragments found
        // across all top-level fragments.
        val topFragments = getVisibleFragments(activity)
        return topFragments.contains(fragment)
    }

    fun isFragmentActive(activity: FragmentActivity, fragment: Fragment) = isTopFragment(activity, fragment)

    /**
     * Top-level fragments pass only if they are not the excluded request-manager helper, not
     * hidden, and marked visible. Each contributes its visible non-ignored descendants. A
     * top-level fragment whose whole subtree is ignored contributes nothing.
     */
    private fun getVisibleFragments(activity: FragmentActivity): List<Fragment> {
        //获取可见的Fragment
        val fragments = activity.supportFragmentManager.fragments.filter {
            it.javaClass.name != "com.bumptech.glide.manager.SupportRequestManagerFragment"
        }.filter {
            it.isHidden.not() && it.userVisibleHint
        }
        if (fragments.isEmpty()) return mutableListOf()

        //遍历获取子Fragment，只保留不在忽略之列的页面
        return fragments.fold(mutableListOf<Fragment>()) { acc, value ->
            val children = getVisibleChildFragments(value)
            // When the fragment has no visible children, the returned list is the fragment itself,
            // so an ignored leaf at the top level is dropped here.
            val firstOrNull = children.firstOrNull { isIgnoredFragment(it).not() }
            if (firstOrNull != null) {
                acc.addAll(children.filter { isIgnoredFragment(it).not() })
            }
            acc
        }
    }

    //获取可见的子Fragment
    private fun getVisibleChildFragments(parent: Fragment): List<Fragment> {
        // This uses the same visibility filter as the top level, applied to the child manager.
        val fragments = parent.childFragmentManager.fragments.filter {
            it.javaClass.name != "com.bumptech.glide.manager.SupportRequestManagerFragment"
        }.filter {
            //过滤不可见的Fragment
            it.isHidden.not() && it.userVisibleHint
        }

        //没有子Fragment时，直接返回父Fragment
        if (fragments.isEmpty()) return mutableListOf(parent)

        // Each visible child is resolved recursively. If every fragment returned for that child is
        // ignored, the parent stands in for it. This can add the parent once per such child.
        return fragments.fold(mutableListOf<Fragment>()) { acc, value ->
            //递归获取子Fragment
            val children = getVisibleChildFragments(value)
            val firstOrNull = children.firstOrNull { isIgnoredFragment(it).not() }
            if (firstOrNull == null) {
                //子Fragment均在忽略之列时，保留父Fragment
                acc.add(parent)
            } else {
                val filter = children.filter { isIgnoredFragment(it).not() }
                acc.addAll(filter)
            }
            acc
        }
    }

    /**
     * @param viewScreen
     * @description 执行并清除等待该页面 ViewScreen 的任务
     */
    private fun flushPendingActions(viewScreen: Any?) {
        // Actions run synchronously in insertion order. If one throws, the rest are skipped, and
        // the list stays mapped because remove is never reached. The next flush then reruns it
        // from the start.
        try {
            pendingActions[viewScreen]?.let {
                for (action in it) {
                    action()
                }
            }
            pendingActions.remove(viewScreen)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * 执行并清除等待该页面 ViewScreen 的任务
     */
    fun runPendingActions(any: Any) {
        // This is the same as flushPendingActions, but an exception from an action propagates to
        // the caller.
        pendingActions[any]?.let {
            for (action in it) {
                action()
            }
        }
        pendingActions.remove(any)
    }

    /**
     * 获取最深层的可见Fragment
     */
    fun getTopChildFragment(fragment: Fragment): Fragment = fragment.childFragmentManager.fragments.filter {
        // Follows the first visible child at each level, not all of them. If the deepest fragment
        // found is ignored, the return inside let exits the whole function with the current
        // fragment. When there is no visible child, the fragment itself is returned.
        it.javaClass.name != "com.bumptech.glide.manager.SupportRequestManagerFragment"
    }.filter { it.isHidden.not() && it.userVisibleHint }.firstOrNull()?.let { child ->
        getTopChildFragment(child).also {
            if (isIgnoredFragment(it)) {
                return fragment
            }
        }
    } ?: fragment

    /**
     * Takes the first visible top-level fragment and descends through first visible children. It
     * returns null when no top-level fragment is visible.
     */
    private fun findTopFragment(activity: FragmentActivity): Fragment? {
        val first = activity.supportFragmentManager.fragments
            .filter { it.javaClass.name != "com.bumptech.glide.manager.SupportRequestManagerFragment" }
            .firstOrNull {
                it.isHidden.not() && it.userVisibleHint
            }
        // An ignored result falls back to the top-level fragment itself.
        return first?.let { getTopChildFragment(it) }?.also {
            if (isIgnoredFragment(it)) {
                return first
            }
        }
    }
}
