/*
 * Sends analytics events to AppsFlyer, Firebase and Facebook from one shared object. Most helpers
 * build a string map, turning each null argument into an empty string, and pass it to
 * logAppsFlyerEvent, which always uses the base application context. Facebook calls go through the
 * single facebookLogger field. logRegistration and logCustomEvent report each event to both
 * Facebook and AppsFlyer.
 */
package app.analytics

import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.components.utils.CommonUtil2
import com.google.firebase.Firebase as FirebaseComponent
import com.google.firebase.analytics.analytics
import java.util.HashMap

/**
 * app模块内相关的数据分析跟踪工具类。
 */
object AnalyticsTracker {
    /**
     * Created on first access of the object with the base application context; being a var it can
     * be reassigned, and the Facebook calls below use whichever instance is current.
     */
    var facebookLogger = AppEventsLogger.newLogger(BritevikApplication.getBaseAppContext())

    /**
     * [logAppsFlyerEvent] 打点接口
     */
    @JvmStatic
    fun logAppsFlyerEvent(tag: String, params: Map<String, String>? = null) {
        AppsFlyerLib.getInstance()
            .logEvent(BritevikApplication.getBaseAppContext(), tag, params)
    }

    /**
     * [logInquirySuccess]询价成功时上报。
     */
    @JvmStatic
    fun logInquirySuccess(inquiryId: String?, inquiryTargetId: String?) {
        // Null ids become empty strings, so both keys are always sent; the event name is the same
        // string as AnalyticsEvents.INQUIRY_SUCCESS.
        val values = HashMap<String, String>()
        values["inquiry_id"] = inquiryId ?: ""
        values["af_content_id"] = inquiryTargetId ?: ""
        logAppsFlyerEvent("InquirySuccess", values)
    }

    /**
     * 商品详情页曝光事件，appsflyer
     * @param minPrice 商品价格
     * @param prodId 商品Id
     * @param prodCatCode 商品类目 Id
     */
    @JvmStatic
    fun logProductView(minPrice: String?, prodId: String?, prodCatCode: String?) {
        val values: MutableMap<String, String> = HashMap()
        //商品价格 example : 80.9
        values["af_price"] = minPrice ?: ""
        //商品 ID / SKU ID example : 32412516
        values["af_content_id"] = prodId ?: ""
        //商品所属品类
        values["af_content_type"] = prodCatCode ?: ""
        //用户币种
        values["af_currency"] = CommonUtil2.getCurrency()

        logAppsFlyerEvent("af_content_view", values)
    }

    /**
     * 搜索结果页曝光事件，appsflyer
     * @param keywords 搜索词
     * @param top5Ids 搜索结果 top 5 商品 ID 集合，以英文","分隔
     */
    @JvmStatic
    fun logSearch(keywords: String?, top5Ids: String?) {
        val values: MutableMap<String, String> = HashMap()
        //搜索词
        values["af_search_string"] = keywords ?: ""
        //搜索结果 top 5 商品 ID 集合，以英文","分隔
        values["af_content_list"] = top5Ids ?: ""
        // Each call sends two events: af_search with the term and the ids, then af_list_view with
        // only the ids; for keywords null and top5Ids "1,2", af_search_string is "" and both
        // events carry af_content_list "1,2".
        logAppsFlyerEvent("af_search", values)


        //列表页面曝光上报
        val listViewValues: MutableMap<String, String> = HashMap()
        listViewValues["af_content_list"] = top5Ids ?: ""
        logAppsFlyerEvent("af_list_view", listViewValues)
    }

    /**
     * [logFirebaseEvent]
     * [tag] 打点的关键字 [app.analytics.AnalyticsEvents]
     */
    @JvmStatic
    @JvmOverloads
    fun logFirebaseEvent(tag: String, params: Bundle? = null) {
        // A null params bundle is passed straight to Firebase Analytics; @JvmOverloads gives Java
        // callers a tag-only form.
        FirebaseComponent.analytics.logEvent(tag, params)
    }

    //facebook start----------------------------------------------------------
    fun logRegistration() {
        val parameters = Bundle()
        // The same fixed method value "Register" is reported to Facebook here and to AppsFlyer
        // below.
        parameters.putString("fb_registration_method", "Register")
        facebookLogger.logEvent("fb_mobile_complete_registration", parameters)
        // AppsFlyer 用户注册上报
        val values = mutableMapOf("af_registration_method" to "Register")
        logAppsFlyerEvent("af_complete_registration", values)
    }

    fun logCustomEvent(tag: String) {
        // The tag goes unchanged to both SDKs, with no parameters.
        facebookLogger.logEvent(tag)
        logAppsFlyerEvent(tag)
    }

    //facebook end------------------------------------------------------------
}
