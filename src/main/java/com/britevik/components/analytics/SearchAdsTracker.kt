/*
 * Reports clicks on and exposures of search result products as FASConfigHelper events. Each public
 * entry point first copies pvId and params from the view-screen track data of the given activity
 * or fragment into trackData. The private click or exposure method then builds the shared JSON via
 * buildSearchParams and adds a fresh click_id or expo_id. The caller's SensorsAiAdsData object has
 * its pvId and pgParams overwritten in place.
 */
package com.britevik.components.analytics

import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.fragment.BaseFragment
import org.json.JSONObject
import annotations.PublicApi

/**
 * 搜索结果商品点击与曝光的埋点上报
 */
object SearchAdsTracker {

    /**
     * 搜索结果点击
     */
    @PublicApi
    fun trackSearchResultClick(trackData: SensorsAiAdsData) {
        val jsonObject = buildSearchParams(trackData)
        // A new id is made on each call, so two clicks on the same item are separate events.
        jsonObject.put("click_id", CommonUtil2.generateUniqueId())
        FASConfigHelper.trackEvent("ClickSearchResult", jsonObject)
    }

    @PublicApi
    fun trackSearchResultClickWithActivity(activity: BaseCompatActivity?, trackData: SensorsAiAdsData) {
        // When getTrackData returns null, pvId becomes null and pgParams becomes the text "null",
        // because toString on a null receiver returns that string. getTrackData is looked up once
        // for each field.
        trackData.pvId = FasTrackViewScreenHelper.getTrackData(activity)?.pvId
        trackData.pgParams = FasTrackViewScreenHelper.getTrackData(activity)?.params.toString()
        trackSearchResultClick(trackData)
    }

    @PublicApi
    fun trackSearchResultClickWithCacheFragment(fragment: BaseCacheViewFragment?, trackData: SensorsAiAdsData) {
        // This is the same copy as the activity variant, taken from the cache fragment, and it
        // replaces any pvId or pgParams already in trackData.
        trackData.pvId = FasTrackViewScreenHelper.getTrackData(fragment)?.pvId
        trackData.pgParams = FasTrackViewScreenHelper.getTrackData(fragment)?.params.toString()
        trackSearchResultClick(trackData)
    }

    @PublicApi
    fun trackSearchResultClickWithFragment(fragment: BaseFragment?, trackData: SensorsAiAdsData) {
        trackData.pvId = FasTrackViewScreenHelper.getTrackData(fragment)?.pvId
        trackData.pgParams = FasTrackViewScreenHelper.getTrackData(fragment)?.params.toString()
        trackSearchResultClick(trackData)
    }

    /**
     * 搜索商品曝光
     */
    private fun trackSearchResultExposure(trackData: SensorsAiAdsData) {
        val jsonObject = buildSearchParams(trackData)
        // Each exposure gets its own expo_id, as each click gets a click_id.
        jsonObject.put("expo_id", CommonUtil2.generateUniqueId())
        FASConfigHelper.trackEvent("SearchResultProductExposure", jsonObject)
    }

    @PublicApi
    fun trackSearchResultExposureWithActivity(activity: BaseCompatActivity?, trackData: SensorsAiAdsData) {
        trackData.pvId = FasTrackViewScreenHelper.getTrackData(activity)?.pvId
        trackData.pgParams = FasTrackViewScreenHelper.getTrackData(activity)?.params.toString()
        trackSearchResultExposure(trackData)
    }

    @PublicApi
    fun trackSearchResultExposureWithCacheFragment(fragment: BaseCacheViewFragment?, trackData: SensorsAiAdsData) {
        trackData.pvId = FasTrackViewScreenHelper.getTrackData(fragment)?.pvId
        trackData.pgParams = FasTrackViewScreenHelper.getTrackData(fragment)?.params.toString()
        trackSearchResultExposure(trackData)
    }

    @PublicApi
    fun trackSearchResultExposureWithFragment(fragment: BaseFragment?, trackData: SensorsAiAdsData) {
        trackData.pvId = FasTrackViewScreenHelper.getTrackData(fragment)?.pvId
        trackData.pgParams = FasTrackViewScreenHelper.getTrackData(fragment)?.params.toString()
        trackSearchResultExposure(trackData)
    }

    /**
     * 搜索结果相关事件的上报json
     */
    private fun buildSearchParams(trackData: SensorsAiAdsData): JSONObject {
        // Arguments are positional and must keep buildSearchJson's parameter order. Most are
        // String?, so a swap would still compile.
        return buildSearchJson(
            trackData.pageName,
            trackData.moduleName,
            trackData.rankNum,
            trackData.adsId,
            trackData.adsType,
            trackData.comId,
            trackData.podId,
            trackData.trade_type,
            trackData.pvId,
            trackData.pgParams,
            trackData.eventParams
        )
    }

    /**
     * 拼接的json
     * [FasTrackViewScreenHelper.getTrackData] 获取 pvId
     * @param pgParams 上报为 pgctnt 的页面参数
     */
    private fun buildSearchJson(
        pageName: String? = "",
        moduleName: String? = "",
        rankNum: Int? = -1,
        adsId: String? = "",
        adsType: String? = "",
        comId: String? = "",
        podId: String? = "",
        trade_type: String? = "",
        pvId: String? = "",
        pgParams: String? = "",
        eventParams: JSONObject? = null
    ): JSONObject {
        val jsonObject = JSONObject()
        // Search-context fields are not taken from trackData and are always sent as "".
        // result_num, result_page_rank_number and per_amount are always 0.
        jsonObject.put("search_type", "")
        jsonObject.put("search_way", "")
        jsonObject.put("search_key_word", "")
        jsonObject.put("picture_key_word", "")
        jsonObject.put("related_word", "")
        jsonObject.put("ABtest_type", "")
        jsonObject.put("result_num", 0)
        jsonObject.put("associate_word_position", "")
        jsonObject.put("product_id", podId)
        jsonObject.put("company_id", comId)
        jsonObject.put("result_page_rank_number", 0)
        jsonObject.put("per_amount", 0)
        // A null rankNum removes the ele_rank_number key rather than sending -1, because the -1
        // default applies only when the argument is left out.
        jsonObject.put("ele_rank_number", rankNum)
        jsonObject.put("ads_flow_id", "")
        jsonObject.put("flow_link", "")
        jsonObject.put("category_id", "")
        jsonObject.put("page_name", pageName)
        jsonObject.put("module_name", moduleName)
        jsonObject.put("ads_id", adsId)
        jsonObject.put("ads_type", adsType)
        jsonObject.put("Prodcut_trade_type", trade_type)
        jsonObject.put("pv_id", pvId)
        jsonObject.put("pgctnt", pgParams)
        // eventParams is nested as a string, not as a JSON object, and is "" when absent.
        jsonObject.put("electnt", eventParams?.toString() ?: "")
        return jsonObject
    }

}
