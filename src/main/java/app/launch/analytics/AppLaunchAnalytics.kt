/*
 * Collects per-screen launch timing values in memory and reports them as "page_loaded" analytics
 * events. recordEvent fills the private screenEvents map, keyed by screen name. The mark* methods
 * stamp loaded_end_time, and markPageLoadedWithStart also stamps loaded_start_time, before calling
 * reportPageLoaded. reportPageLoaded builds a JSONObject from base fields plus every event stored
 * for that screen. reportAnalyticsData sends the same event name but takes its fields from the
 * caller's AppInterfaceAnalyticsData instead of the map. Nothing here removes entries, so values
 * stored by earlier calls for a screen are sent again with later reports.
 */
package app.launch.analytics

import androidx.appcompat.app.AppCompatActivity
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.base.FMFCompatActivity
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.module.analytics.AppInterfaceAnalyticsData
import com.britevik.components.utils.CommonUtil2
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID
import annotations.PublicApi

/**
 * AppLaunchAnalytics:
 * 启动相关的数据采集上报
 */
object AppLaunchAnalytics {
    /**
     * 开始加载的时间
     */
    var loadStartTime: Long = 0
    /**
     * Sent as "privacy_flg" in every report and stays "0" until a caller assigns another value.
     */
    var privacyFlag: String = "0"

    /**
     * 存储不同页面的事件信息，以页面的名称为 key，事件信息为 value
     */
    private val screenEvents = HashMap<String, HashMap<String, String>>()

    /**
     * Returns a random 36-character UUID string with hyphens; the reporting methods here take
     * their record_id from CommonUtil2.generateUniqueId instead.
     */
    fun generateUuid(): String {
        val uuid = UUID.randomUUID().toString()
        return uuid
    }

    /**
     * <h3>检查指定页面是否已记录指定事件</h3>
     * 如果该页面的事件信息已经存在，且该事件信息已包含指定的事件名称，则返回 `true`；否则返回 `false`。
     *
     * @param key       页面的名称，用于唯一标识一个页面
     * @param eventName 事件的名称，用于标识页面触发的具体事件
     * @return 如果该页面的事件信息中已包含指定的事件名称，则返回 `true`；否则返回 `false`
     */
    @PublicApi
    @JvmStatic
    fun hasEvent(key: String, eventName: String): Boolean {
        // The safe call with "== true" makes a null inner map count as absent; a recorded event
        // counts as present whatever its value, even an empty string.
        if (screenEvents.containsKey(key) && screenEvents[key]?.containsKey(eventName) == true) {
            return true
        }
        return false
    }

    /**
     * <h3>记录指定页面的事件信息</h3>
     * 该方法用于记录指定页面触发的事件信息。如果该页面的事件信息已经存在，则将新的事件信息添加进去；如果不存在，则创建一个新的事件信息集合并将该页面的事件信息添加进去。
     *
     * @param key        页面的名称，用于唯一标识一个页面
     * @param eventName  事件的名称，用于标识页面触发的具体事件
     * @param eventValue 事件的值，以字符串形式表示
     */
    @PublicApi
    @JvmStatic
    fun recordEvent(key: String, eventName: String, eventValue: String) {
        // Putting an existing event name overwrites it, so marking the same screen twice keeps
        // only the latest loaded_end_time.
        if (screenEvents.containsKey(key)) {
            screenEvents[key]?.put(eventName, eventValue)
        } else {
            val eventMap = HashMap<String, String>()
            eventMap.put(eventName, eventValue)
            screenEvents[key] = eventMap
        }
    }

    /**
     * <h3>标记指定页面已加载完成</h3>
     * 该方法用于记录指定页面的加载结束时间，并将加载结束时间上报。
     * @param activity   Activity对象，用于上报数据
     * @param screenName 页面的名称，用于唯一标识一个页面
     */
    @PublicApi
    @JvmStatic
    fun markScreenLoaded(activity: FMFCompatActivity?, screenName: String) {
        // The end time is stored as epoch milliseconds before the report is built, so
        // reportPageLoaded includes it.
        recordEvent(screenName, "loaded_end_time", System.currentTimeMillis().toString())
        reportPageLoaded(activity, screenName)
    }

    var analyticsDataMap = HashMap<String, AppInterfaceAnalyticsData>()

    /**
      * <h3>上报指定页面的事件数据</h3>
      * 该方法用于将指定页面的事件数据上报到分析接口。
      * @param activity      Activity对象，用于获取FasTrackViewScreenHelper对象
      * @param analyticsData 要上报的事件数据，包括页面名称、异步请求名称、服务器时间以及事件名称和事件值的映射关系
     *
      */
    fun reportAnalyticsData(activity: AppCompatActivity?, analyticsData: AppInterfaceAnalyticsData) {
        // screenEvents is not read here, so only the caller's data and the base fields are sent.
        val data = JSONObject()
        data.put("screen_name", analyticsData.screenName)
        data.put("record_id", CommonUtil2.generateUniqueId())
        val trackData = FasTrackViewScreenHelper.getTrackData(activity)
        // When getTrackData gives null, put with a null value removes the key in org.json, so
        // pv_id is left out.
        data.put("pv_id", trackData?.pvId)
        data.put("privacy_flg", privacyFlag)
        data.put("asyn_request_name", analyticsData.requestName)
        data.put("srv_timing", analyticsData.serverTime)

        // 将事件信息添加到 JSONObject 中
        for (entry in analyticsData.eventMap.entries) {
            // Event entries are written after the fixed fields, so an event named, for example,
            // "screen_name" replaces the earlier value.
            data.put(entry.key, entry.value)
        }
        FASConfigHelper.trackEvent("page_loaded", data)
    }

    /**
     * <h3>上报指定页面的事件数据</h3>
     * 该方法用于将指定页面的事件数据上报到分析接口。
     *
     * @param activity   Activity 对象，用于上报数据
     * @param screenName 页面的名称，用于标识页面
     */
    fun reportPageLoaded(activity: AppCompatActivity?, screenName: String) {
        val data = JSONObject()
        data.put("screen_name", screenName)
        data.put("record_id", CommonUtil2.generateUniqueId())
        val trackData = FasTrackViewScreenHelper.getTrackData(activity)
        data.put("pv_id", trackData?.pvId)
        data.put("privacy_flg", privacyFlag)

        // 将事件信息添加到 JSONObject 中
        val eventMap = screenEvents[screenName]
        // A screen with no recorded events is reported with only the four base fields.
        if (eventMap != null) {
            for (entry in eventMap.entries) {
                data.put(entry.key, entry.value)
            }
        }
        FASConfigHelper.trackEvent("page_loaded", data)
    }

    /**
     * <h3>标记指定页面已加载完成</h3>
     * 该方法用于记录指定页面的加载结束时间，并将加载结束时间上报。
     *
     * @param activity   Activity 对象，用于上报数据
     * @param screenName 页面的名称，用于唯一标识一个页面
     */
    fun markPageLoaded(activity: AppCompatActivity?, screenName: String) {
        recordEvent(screenName, "loaded_end_time", System.currentTimeMillis().toString())
        reportPageLoaded(activity, screenName)
    }

    /**
     * <h3>标记指定页面已加载完成</h3>
     * 该方法用于记录指定页面的加载开始时间和加载结束时间，并将其上报。
     *
     * @param activity   页面的 Activity 对象，用于上报数据
     * @param screenName 页面的名称，用于唯一标识一个页面
     */
    fun markPageLoadedWithStart(activity: FMFCompatActivity?, screenName: String) {
        // loadStartTime is shared by all screens and read as it is; if no caller has set it,
        // loaded_start_time is sent as "0".
        recordEvent(screenName, "loaded_start_time", loadStartTime.toString())
        recordEvent(screenName, "loaded_end_time", System.currentTimeMillis().toString())
        reportPageLoaded(activity, screenName)
    }
}
