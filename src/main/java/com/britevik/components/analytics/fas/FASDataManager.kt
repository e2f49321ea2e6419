/*
 * Builds analytics properties as org.json objects and passes them to FASConfigHelper, either as
 * named business events or as properties attached to views for later collection. Most track
 * methods are flat: each argument goes under a fixed key, and one event name is sent. The element
 * and page helpers build nested content. Element data comes from buildElementContentJson, and page
 * data comes from what ViewScreenDispatcher holds for an activity or fragment; both are serialized
 * into the electnt and pgctnt fields. The context-based entry points resolve the tracked page
 * through CalibrationPageRegistry, after the host activity resumes when it is a LifecycleOwner.
 * The object keeps no state between calls.
 */
package com.britevik.components.analytics.fas

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dalvidex.focusanalytics.track_view_screen.CalibrationPageRegistry
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.dalvidex.focusanalytics.track_view_screen.buildAdsSeriesJson
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.TimeUtil
import com.britevik.components.R
import com.britevik.components.module.analytics.SensorsVideoData
import com.britevik.components.utils.CommonUtil2
import com.britevik.social.model.share.SharePlatform
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.fragment.BaseFragment
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.util.AopUtil
import db.PageInfoUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.sensors.SensorsDataProxy
import config.AppConfig

/**
 * The object has no fields, and every method builds its own JSONObject per call, so no method
 * depends on another having been called first.
 */
object FASDataManager {

    /**
     * Wraps the name in a one-key object and hands it to applyViewProperties, which marks every
     * descendant of root but not root itself. A null root does nothing. A null moduleName leaves
     * the object empty, because org.json's put removes a key when given null.
     */
    fun applyModuleName(root: ViewGroup?, moduleName: String?) {
        val props = JSONObject()
        props.put("module_name", moduleName)
        applyViewProperties(root, props)
    }

    /**
     * Null arguments remove their keys rather than sending JSON null. For example, success true
     * with a null failMsg produces an event with login_type and is_success but no fail_reason at
     * all.
     */
    fun trackLoginComplete(loginType: String?, success: Boolean?, failMsg: String?) {
        val props = JSONObject()
        props.put("login_type", loginType)
        props.put("is_success", success)
        props.put("fail_reason", failMsg)
        FASConfigHelper.trackEvent("LoginComplete", props)
    }

    /** A questionnaire page's bottom button: version A/B, the page's choices, its step name and number. */
    fun trackQuestionnaireClick(version: String, reasons: List<String>?, industries: List<String>?, email: String?, stepName: String, step: Int) {
        // The choice lists are optional per step. A null reasons or industries skips its key,
        // while an empty list is still sent as []. A null email leaves buyer_email out.
        val props = JSONObject()
        props.put("questionnaire_version", version)
        reasons?.let { props.put("buyer_identity", JSONArray(it)) }
        industries?.let { props.put("buyer_industry", JSONArray(it)) }
        props.put("buyer_email", email)
        props.put("step_name", stepName)
        props.put("step", step)
        FASConfigHelper.trackEvent("QuestionnaireClick", props)
    }

    /**
     * Carries the same version, step_name and step keys as trackQuestionnaireClick, but no choices
     * and no email.
     */
    fun trackQuestionnaireSkip(version: String, stepName: String, step: Int) {
        val props = JSONObject()
        props.put("questionnaire_version", version)
        props.put("step_name", stepName)
        props.put("step", step)
        FASConfigHelper.trackEvent("QuestionnaireSkip", props)
    }

    /**
     * Unlike trackQuestionnaireClick, both lists and the email are non-null parameters here. So
     * buyer_identity, buyer_industry and buyer_email are always present, with the lists as [] when
     * empty.
     */
    fun trackQuestionnaireResult(version: String, reasons: List<String>, industries: List<String>, email: String) {
        val props = JSONObject()
        props.put("questionnaire_version", version)
        props.put("buyer_identity", JSONArray(reasons))
        props.put("buyer_industry", JSONArray(industries))
        props.put("buyer_email", email)
        FASConfigHelper.trackEvent("QuestionnaireResult", props)
    }

    @JvmStatic
    fun trackOpenLogon() {
        // Takes no arguments, so every OpenLogon event carries the same single fixed page_name
        // literal.
        val props = JSONObject()
        props.put("page_name", "登录注册页")
        FASConfigHelper.trackEvent("OpenLogon", props)
    }

    @JvmStatic
    fun buildElementContentJson(elementContent: FASElementContent): JSONObject {
        val json = JSONObject()
        json.put(
            "ele_st",
            if (elementContent.st == null) "" else elementContent.st
        )
        json.put(
            "ele_ads_series_id",
            if (elementContent.adsSeriesId == null) "" else elementContent.adsSeriesId
        )
        json.put(
            "ele_ads_id",
            if (elementContent.adsId == null) "" else elementContent.adsId
        )
        json.put(
            "ele_product_id",
            if (elementContent.productId == null) "" else elementContent.productId
        )
        json.put(
            "ele_company_id",
            if (elementContent.companyId == null) "" else elementContent.companyId
        )
        json.put(
            "ele_search_type",
            if (elementContent.searchType == null) "" else elementContent.searchType
        )
        json.put(
            "ele_search_material",
            if (elementContent.searchMaterial == null) "" else elementContent.searchMaterial
        )
        json.put(
            "ele_acttp",
            if (elementContent.actType == null) "" else elementContent.actType
        )
        json.put(
            "ele_actid",
            if (elementContent.actId == null) "" else elementContent.actId
        )
        json.put(
            "ele_link_type",
            if (elementContent.linkType == null)
                "" else elementContent.linkType
        )
        json.put(
            "ele_link_param",
            if (elementContent.linkParam == null)
                "" else elementContent.linkParam
        )
        json.put(
            "ele_item_type",
            if (elementContent.itemType == null) "" else elementContent.itemType
        )
        json.put(
            "ele_item_id",
            if (elementContent.itemId == null) "" else elementContent.itemId
        )
        json.put(
            "ele_rfq_id",
            if (elementContent.rfqId == null) "" else elementContent.rfqId
        )
        json.put(
            "ele_message_id",
            if (elementContent.messageId == null) "" else elementContent.messageId
        )
        //直播
        json.put(
            "ele_lvid",
            if (elementContent.liveId == null) "" else elementContent.liveId
        )
        //商品排名
        json.put(
            "ele_rank_number",
            if (elementContent.position == null) "" else elementContent.position
        )
        json.put(
            "ele_catcd",
            if (elementContent.ele_catcd == null) "" else elementContent.ele_catcd
        )
        json.put(
            "ele_catlvl",
            if (elementContent.ele_catlvl == null) "" else elementContent.ele_catlvl
        )
        json.put(
            "element_target_url",
            if (elementContent.element_target_url == null) "" else elementContent.element_target_url
        )
        json.put(
            "is_first_click",
            if (elementContent.is_first_read == null) "" else elementContent.is_first_read
        )
        // The backslash stops Kotlin from reading $sf_plan_id as a string template, so the key
        // actually sent begins with a literal dollar sign.
        json.put(
            "\$sf_plan_id",
            if (elementContent.sf_plan_id == null) "" else elementContent.sf_plan_id
        )

        json.put(
            "ele_fl",
            if (elementContent.ele_fl == null) "" else elementContent.ele_fl
        )
        json.put(
            "ele_videoid",
            if (elementContent.ele_videoid == null) "" else elementContent.ele_videoid
        )
        json.put(
            "ele_videotype",
            if (elementContent.ele_videotype == null) "" else elementContent.ele_videotype
        )
        json.put(
            "ele_modstatus",
            if (elementContent.ele_modstatus == null) "" else elementContent.ele_modstatus
        )
        json.put(
            "ele_ads_tp",
            if (elementContent.adsTp == null) "" else elementContent.adsTp
        )
        json.put(
            "ele_flx_deliv_tp",
            if (elementContent.flxDelivTp == null) "" else elementContent.flxDelivTp
        )
        json.put(
            "ele_material_id",
            if (elementContent.ele_material_id == null) "" else elementContent.ele_material_id
        )
        json.put(
            "ele_si",
            if (elementContent.ele_si == null) "" else elementContent.ele_si
        )
        json.put(
            "ele_text",
            if (elementContent.ele_text == null) "" else elementContent.ele_text
        )
        json.put(
            "page_url",
            if (elementContent.page_url == null) "" else elementContent.page_url
        )
        json.put(
            "trade_type",
            if (elementContent.trade_type == null) "" else elementContent.trade_type
        )
        json.put(
            "category_id",
            if (elementContent.category_id == null) "" else elementContent.category_id
        )
        json.put(
            "ele_tabnm",
            if (elementContent.ele_tabnm == null) "" else elementContent.ele_tabnm
        )
        json.put(
            "ele_somia",
            if (elementContent.ele_somia == null) "" else elementContent.ele_somia
        )
        json.put(
            "ele_inq_id",
            if (elementContent.ele_inq_id == null) "" else elementContent.ele_inq_id
        )

        // The elvis operator gives the same "" for null as the if-expressions above, so ele_fmt
        // follows the same rule as every other key.
        json.put(
            "ele_fmt",
            elementContent.ele_fmt ?: ""
        )

        // At this point every key above is present, many as "". What the caller receives is
        // whatever PageInfoUtil.removeEmptyValues returns for json, and callers use that returned
        // object.
        return PageInfoUtil.removeEmptyValues(json)
    }

    @JvmStatic
    fun trackContentClick(
        type: String?,
        screenName: String?,
        productId: String?,
        companyId: String?,
        moduleName: String?,
        rankNumber: Int,
        productTradeType: String?,
        acttp: String = "",
        actid: String? = ""
    ) {
        // rankNumber is a non-null Int, so rank_number is always sent, even when it is 0. acttp
        // defaults to "" and is sent as an empty string, while a null actid removes its key.
        // trackContentClickFull sends the same ContentClick event name with a different key set:
        // page_url, banner and RFQ fields instead of screen_name and the act fields.
        val props = JSONObject()
        props.put("item_type", type) //内容类型
        props.put("screen_name", screenName)
        props.put("product_id", productId) //POD编号
        props.put("company_id", companyId) //公司id
        props.put("module_name", moduleName)
        props.put("rank_number", rankNumber)
        props.put("Prodcut_trade_type", productTradeType)
        props.put("acttp", acttp)
        props.put("actid", actid)
        // Logged before sending. Inside an object, javaClass.simpleName resolves to
        // FASDataManager, so that is the log tag.
        Logger.d(javaClass.simpleName, "<eventExpoClick> $props")
        FASConfigHelper.trackEvent("ContentClick", props)
    }

    @JvmStatic
    fun trackContentExpose(
        type: String?,
        screenName: String?,
        productId: String?,
        companyId: String?,
        moduleName: String?,
        rankNumber: Int,
        productTradeType: String?,
        acttp: String = "",
        actid: String? = ""
    ) {
        // Mirrors trackContentClick key for key; only the log text and the event name
        // ContentExpose differ. When adding a key to one of the two, the other has to be edited by
        // hand.
        val props = JSONObject()
        props.put("item_type", type) //内容类型
        props.put("screen_name", screenName)
        props.put("product_id", productId) //POD编号
        props.put("company_id", companyId) //公司id
        props.put("module_name", moduleName)
        props.put("rank_number", rankNumber)
        props.put("Prodcut_trade_type", productTradeType)
        props.put("acttp", acttp)
        props.put("actid", actid)
        Logger.d(javaClass.simpleName, "<eventExpoExpose> $props")
        FASConfigHelper.trackEvent("ContentExpose", props)
    }

    @JvmOverloads
    fun trackSpringSalesClickSearch(
        podId: String?,
        comId: String?,
        page: String,
        tags: String? = ""
    ) {
        // category_id is always sent as an empty string, and the single page argument fills both
        // page_url and page_name. With @JvmOverloads, Java callers may leave out tags, which then
        // defaults to "".
        val props = JSONObject()
        props.put("category_id", "")
        props.put("product_id", podId)
        props.put("company_id", comId)
        props.put("page_url", page)
        props.put("page_name", page)
        props.put("prod_tag", tags)
        FASConfigHelper.trackEvent("SpringSalesClickSearchResult", props)
    }

    @JvmOverloads
    fun trackSpringSalesExposureRecord(
        podId: String?,
        comId: String?,
        page: String,
        tags: String? = ""
    ) {
        // Same property set as trackSpringSalesClickSearch; only the event name differs.
        val props = JSONObject()
        props.put("category_id", "")
        props.put("product_id", podId)
        props.put("company_id", comId)
        props.put("page_url", page)
        props.put("page_name", page)
        props.put("prod_tag", tags)
        FASConfigHelper.trackEvent("SpringSalesExposure", props)
    }


    fun trackFeaturedClick(
        featureType: String?,
        podId: String?,
        videoId: String?,
        comId: String?,
        tags: List<String>? = emptyList(),
    ) {
        val props = JSONObject()
        props.put("feature_type", featureType)
        props.put("product_id", podId)
        props.put("video_id", videoId)
        props.put("company_id", comId)
        props.put("tag", JSONArray(tags))
        FASConfigHelper.trackEvent("FeaturedClick", props)
    }

    fun trackFeaturedExposure(
        featureType: String?,
        podId: String?,
        videoId: String?,
        comId: String?,
        tags: List<String>? = emptyList(),
    ) {
        // Same payload as trackFeaturedClick, sent under the FeaturedExposure name.
        val props = JSONObject()
        props.put("feature_type", featureType)
        props.put("product_id", podId)
        props.put("video_id", videoId)
        props.put("company_id", comId)
        props.put("tag", JSONArray(tags))
        FASConfigHelper.trackEvent("FeaturedExposure", props)
    }

    @JvmOverloads
    fun trackSearchResultClick(
        searchType: String?,
        searchWay: String?,
        searchWord: String?,
        picWord: String?,
        relatedWord: String?,
        abType: String?,
        resultNum: Int?,
        associateWord: String?,
        podId: String?,
        comId: String?,
        pageRankNum: Int?,
        perAmount: Int?,
        rankNum: Int?,
        adsFlowId: String? = "",
        adLink: String? = "",
        cateId: String? = "",
        pageName:String? = "",
        moduleName:String? = "",
        adsId:String? = "",
        adsType:String? = "",
        trade_type: String? =""
    ) {
        // Twenty-one arguments map one to one onto keys in declaration order. Nullable Int counts
        // such as resultNum or rankNum drop out when null. The trailing defaulted strings are sent
        // as "" when omitted. @JvmOverloads only generates overloads that cut defaulted parameters
        // from the right, so a Java caller setting trade_type must also pass every earlier
        // argument.
        val props = JSONObject()
        props.put("search_type", searchType)
        props.put("search_way", searchWay)
        props.put("search_key_word", searchWord)
        props.put("picture_key_word", picWord)
        props.put("related_word", relatedWord)
        props.put("ABtest_type", abType)
        props.put("result_num", resultNum)
        props.put("associate_word_position", associateWord)
        props.put("product_id", podId)
        props.put("company_id", comId)
        props.put("result_page_rank_number", pageRankNum)
        props.put("per_amount", perAmount)
        props.put("rank_number", rankNum)
        props.put("ads_flow_id", adsFlowId)
        props.put("flow_link", adLink)
        props.put("category_id", cateId)
        props.put("page_name", pageName)
        props.put("module_name", moduleName)
        props.put("ads_id", adsId)
        props.put("ads_type", adsType)
        props.put("Prodcut_trade_type", trade_type)
        FASConfigHelper.trackEvent("ClickSearchResult", props)
    }

    @JvmOverloads
    fun trackSearchResultExposure(
        searchType: String?,
        searchWay: String?,
        searchWord: String?,
        picWord: String?,
        relatedWord: String?,
        abType: String?,
        resultNum: Int?,
        associateWord: String?,
        podId: String?,
        comId: String?,
        pageRankNum: Int?,
        perAmount: Int?,
        rankNum: Int?,
        adsFlowId: String? = "",
        adLink: String? = "",
        cateId: String? = "",
        pageName:String? = "",
        moduleName:String? = "",
        adsId:String? = "",
        adsType:String? = "",
        trade_type: String? =""
    ) {
        // Same keys and defaults as trackSearchResultClick; the event name here is
        // SearchResultProductExposure.
        val props = JSONObject()
        props.put("search_type", searchType) //搜索方式
        props.put("search_way", searchWay) //搜索场景
        props.put("search_key_word", searchWord) //搜索关键词
        props.put("picture_key_word", picWord) //以图搜图关键词
        props.put("related_word", relatedWord) //联想词
        props.put("ABtest_type", abType) //AB测试类型
        props.put("result_num", resultNum) //结果产品数
        props.put("associate_word_position", associateWord) //联想词出现在的记录
        props.put("product_id", podId) //结果中产品id
        props.put("company_id", comId) //结果中公司id
        props.put("result_page_rank_number", pageRankNum) //产品在第几页的排名
        props.put("per_amount", perAmount) //第一页所有的产品数
        props.put("rank_number", rankNum) //产品在结果中的排名
        props.put("ads_flow_id", adsFlowId) //广告流量id
        props.put("flow_link", adLink) //广告链接
        props.put("category_id", cateId) //类目ID
        props.put("page_name", pageName)
        props.put("module_name", moduleName) //模块名称
        props.put("ads_id", adsId) //广告ID
        props.put("ads_type", adsType) //广告类型
        props.put("Prodcut_trade_type", trade_type)
        FASConfigHelper.trackEvent("SearchResultProductExposure", props)
    }

    @JvmStatic
    fun trackInfoClick(
        groupName: String?,
        position: Int,
        infoId: String?,
        infoName: String?,
        isVideo: Boolean,
        linkUrl: String?
    ) {
        // page_name and page_url are fixed for the info list. position is always sent as
        // rank_number. The boolean isVideo becomes the string "1" or "0", not a JSON boolean.
        val props = JSONObject()
        props.put("page_name", "info_list")
        props.put("page_url", "资讯列表")
        props.put("module_name", groupName)
        props.put("rank_number", position)
        props.put("info_id", infoId)
        props.put("info_name", infoName)
        props.put("is_video", if (isVideo) "1" else "0")
        props.put("link_url", linkUrl)
        FASConfigHelper.trackEvent("InfoClick", props)
    }

    @JvmStatic
    fun trackInfoExpose(
        groupName: String?,
        position: Int,
        infoId: String?,
        infoName: String?,
        isVideo: Boolean,
        linkUrl: String?
    ) {
        // Identical to trackInfoClick except for the InfoExpose event name.
        val props = JSONObject()
        props.put("page_name", "info_list")
        props.put("page_url", "资讯列表")
        props.put("module_name", groupName)
        props.put("rank_number", position)
        props.put("info_id", infoId)
        props.put("info_name", infoName)
        props.put("is_video", if (isVideo) "1" else "0")
        props.put("link_url", linkUrl)
        FASConfigHelper.trackEvent("InfoExpose", props)
    }


    @JvmStatic
    fun trackInfoDetailClick(
        infoId: String?,
        infoName: String?,
        isVideo: Boolean,
        clickContent: String?,
        linkType: String?,
        linkUrl: String?
    ) {
        // Detail-page form: page_name is fixed to info_detail, there is no module or rank, and the
        // click target is described by click_content, link_type and link_url.
        val props = JSONObject()
        props.put("page_name", "info_detail")
        props.put("page_url", "资讯详情")
        props.put("info_id", infoId)
        props.put("info_name", infoName)
        props.put("is_video", if (isVideo) "1" else "0")
        props.put("click_content", clickContent)
        props.put("link_type", linkType)
        props.put("link_url", linkUrl)
        FASConfigHelper.trackEvent("InfoDetailClick", props)
    }


    @JvmStatic
    fun trackViewInfo(
        infoId: String?,
        infoName: String?,
        isVideo: Boolean
    ) {
        // Same page and info keys as trackInfoDetailClick without the click fields. It is passed
        // to FASConfigHelper.finishTimedEvent instead of trackEvent.
        val props = JSONObject()
        props.put("page_name", "info_detail")
        props.put("page_url", "资讯详情")
        props.put("info_id", infoId)
        props.put("info_name", infoName)
        props.put("is_video", if (isVideo) "1" else "0")
        FASConfigHelper.finishTimedEvent("ViewInfo", props)
    }


    fun trackPostRFQ(
        success: Boolean?,
        failMsg: String?,
        podName: String?,
        quality: Int?,
        unit: String?,
        validTo: String?
    ) {
        // The quality argument fills the quantity key, and podName fills product_name. Every
        // argument is nullable, and any null one is left out of the event.
        val props = JSONObject()
        props.put("is_success", success)
        props.put("fail_reason", failMsg)
        props.put("product_name", podName)
        props.put("quantity", quality)
        props.put("unit", unit)
        props.put("valid_to", validTo)
        FASConfigHelper.trackEvent("PostRFQ", props)
    }

    @JvmStatic
    fun trackPushClick(
        pushMsgId: String?,
        pushMsgType: String?,
        pushTitle: String?,
        pushLink: String?,
        pushBatchId: String?,
        sfPlanId: String?
    ) {
        // sfPlanId goes under the dollar-prefixed $sf_plan_id key, the same key
        // buildElementContentJson writes for element content.
        val props = JSONObject()
        props.put("push_msg_id", pushMsgId)
        props.put("push_msg_type", pushMsgType)
        props.put("push_title", pushTitle)
        props.put("push_link_url", pushLink)
        props.put("push_batch_id", pushBatchId)
        props.put("\$sf_plan_id", sfPlanId)
        FASConfigHelper.trackEvent("PushClick", props)
    }

    @JvmOverloads
    fun trackPostInquiryDetailed(
        pageName: String?,
        inquiryType: String?,
        buttonName: String?,
        podNum: Int = 0,
        comNum: Int = 0
    ) {
        // The counts are optional and sent only when above zero. For example, podNum 3 with comNum
        // 0 sends products_number 3 and no company_number. With @JvmOverloads, Java callers may
        // drop comNum, or both counts.
        val props = JSONObject()
        props.put("page_name", pageName)
        props.put("inquiry_type", inquiryType) //询盘发送方式
        props.put("Inquiry_button_name", buttonName) //询盘按钮区域
        if(podNum > 0) {
            props.put("products_number", podNum) //产品数量
        }
        if(comNum > 0) {
            props.put("company_number", comNum) //company_number
        }
        FASConfigHelper.trackEvent("PostInquiry", props)
    }

    fun trackPostInquiryDetail(
        pageName: String?,
        inquiryType: String?,
        podId: String?,
        comId: String?
    ) {
        // One product and one company per event, together with the page and the inquiry type.
        val props = JSONObject()
        props.put("page_name", pageName)
        props.put("inquiry_type", inquiryType)
        props.put("product_id", podId)
        props.put("company_id", comId)
        FASConfigHelper.trackEvent("PostInquiryDetail", props)
    }

    fun trackSendInquiry(
        inquiryType: String?,
        success: Boolean?,
        failMsg: String?,
        referrerPage: String?,
        email: String?,
        podNum: Int = 0,
        comNum: Int = 0,
        templates: List<String>?,
        attachmentFlag: Boolean?
    ) {
        // The count checks here are >= 0, so a count of 0 is sent and only a negative one is left
        // out. podNum and comNum have defaults but sit before required parameters, so Kotlin
        // callers that skip them must name templates and attachmentFlag.
        val props = JSONObject()
        props.put("inquiry_type", inquiryType) //询盘发送方式
        props.put("is_success", success)
        props.put("fail_reason", failMsg)
        props.put("referrer_page", referrerPage)
        props.put("email_address", email)
        if (podNum >= 0) {
            props.put("products_number", podNum)
        }
        if (comNum >= 0) {
            props.put("company_number", comNum)
        }
        // templates becomes a JSON array of the given strings.
        props.put("templates_for_quick_inquiry", JSONArray(templates))
        props.put("is_add_attachment", attachmentFlag)
        FASConfigHelper.trackEvent("SendInquiry", props)
    }

    fun trackSendInquiryDetail(
        inquiryType: String?,
        referrerPage: String?,
        email: String?,
        podNum: Int,
        comNum: Int,
        attachmentFlag: Boolean?,
        podId: String?,
        comId: String?,
        templates: List<String>?
    ) {
        // podNum and comNum have no defaults here, and they use > 0 like trackPostInquiryDetailed,
        // so a zero count is omitted.
        val props = JSONObject()
        props.put("inquiry_type", inquiryType) //询盘发送方式
        props.put("referrer_page", referrerPage)
        props.put("email_address", email)
        if (podNum > 0) {
            props.put("products_number", podNum)
        }
        if (comNum > 0) {
            props.put("company_number", comNum)
        }
        props.put("is_add_attachment", attachmentFlag)
        props.put("product_id", podId)
        props.put("company_id", comId)
        props.put("templates_for_quick_inquiry", JSONArray(templates))
        FASConfigHelper.trackEvent("SendInquiryDetail", props)

    }

    @JvmStatic
    fun trackReplyMessage(
        messageId: String?,
        period: Int,
        success: Boolean,
        failedReason: String
    ) {
        // The message id goes under svrMsgId, and the event name starts in lower case. All
        // arguments except messageId are non-null, so period, is_success and fail_reason are
        // always present, fail_reason possibly as "".
        val props = JSONObject()
        props.put("svrMsgId", messageId)
        props.put("period", period)
        props.put("is_success", success)
        props.put("fail_reason", failedReason)
        FASConfigHelper.trackEvent("replyMessage", props)
    }

    @JvmStatic
    fun trackShowInquiryCardDetails(
        period: Int,
        success: Boolean,
        count: Int
    ) {
        // Every argument is non-null, so period, is_success and inquiry_amount are always present;
        // no page fields are sent.
        val props = JSONObject()
        props.put("period", period)
        props.put("is_success", success)
        props.put("inquiry_amount", count)
        FASConfigHelper.trackEvent("showInquiryCardDetails", props)
    }

    @JvmOverloads
    fun trackContentClickFull(
        itemType: String?,
        pageUrl: String?,
        podId: String?,
        comId: String?,
        bannerId: String?,
        bannerName: String?,
        rfqName: String?,
        abType: String?,
        moduleName: String?,
        rankNum: Int?,
        category: String? = "",
        tags: String? = "",
        trade_type: String? ="",
    ) {
        // Shares the ContentClick event name with trackContentClick but not its keys. rankNum is
        // nullable here, so a null rank removes rank_number instead of sending 0. Omitted
        // category, tags and trade type are sent as "".
        val props = JSONObject()
        props.put("item_type", itemType) //内容类型
        props.put("page_url", pageUrl) //页面Url
        props.put("product_id", podId) //POD编号
        props.put("company_id", comId) //公司id
        props.put("banner_id", bannerId) //banner id
        props.put("banner_name", bannerName) //banner name
        props.put("RFQ_name", rfqName) //RFQ名称
        props.put("ABtest_type", abType) //AB测试类型
        props.put("module_name", moduleName) //模块名称
        props.put("rank_number", rankNum)
        props.put("category_id", category) //类目ID
        props.put("prod_tag", tags)
        props.put("Prodcut_trade_type", trade_type)
        FASConfigHelper.trackEvent("ContentClick", props)
    }

    @JvmOverloads
    fun trackContentExposeDetailed(
        itemType: String?,
        pageUrl: String?,
        podId: String?,
        comId: String?,
        bannerId: String?,
        bannerName: String?,
        rfqName: String?,
        abType: String?,
        moduleName: String?,
        rankNum: Int?,
        category: String? = "",
        tags: String? = "",
        trade_type: String? =""
    ) {
        // Mirrors trackContentClickFull key for key under the ContentExpose event name.
        val props = JSONObject()
        props.put("item_type", itemType) //内容类型
        props.put("page_url", pageUrl) //页面Url
        props.put("product_id", podId) //POD编号
        props.put("company_id", comId) //公司id
        props.put("banner_id", bannerId) //banner id
        props.put("banner_name", bannerName) //banner name
        props.put("RFQ_name", rfqName) //RFQ名称
        props.put("ABtest_type", abType) //AB测试类型
        props.put("module_name", moduleName) //模块名称
        props.put("rank_number", rankNum)
        props.put("category_id", category) //类目ID
        props.put("prod_tag", tags)
        props.put("Prodcut_trade_type", trade_type)
        FASConfigHelper.trackEvent("ContentExpose", props)
    }


    @JvmStatic
    fun buildElementBaseParams(
        st: String?,
        adsSeriesId: String?,
        adsId: String?,
        productId: String?,
        companyId: String?,
        searchType: String?,
        searchMaterial: String?
    ): JSONObject {
        // Writes the same seven ele_ keys, with the same null-to-"" rule, as the first seven keys
        // of buildElementContentJson. It returns the result of PageInfoUtil.removeEmptyValues.
        val content = JSONObject()
        content.put(
            "ele_st",
            if (st == null) "" else st
        )
        content.put(
            "ele_ads_series_id",
            if (adsSeriesId == null) "" else adsSeriesId
        )
        content.put(
            "ele_ads_id",
            if (adsId == null) "" else adsId
        )
        content.put(
            "ele_product_id",
            if (productId == null) "" else productId
        )
        content.put(
            "ele_company_id",
            if (companyId == null) "" else companyId
        )
        content.put(
            "ele_search_type",
            if (searchType == null) "" else searchType
        )
        content.put(
            "ele_search_material",
            if (searchMaterial == null) "" else searchMaterial
        )
        // Diagnostic log with the current time, written on every call; it does not touch the
        // returned object.
        Log.i("collect", "collectPositionExpandParams: trackElementContent 赋值          "+System.currentTimeMillis())

        return PageInfoUtil.removeEmptyValues(content)
    }

    @JvmStatic
    fun buildElementParamsWithAction(
        st: String?,
        adsSeriesId: String?,
        adsId: String?,
        productId: String?,
        companyId: String?,
        searchType: String?,
        searchMaterial: String?,
        acttp: String?,
        actid: String?
    ): JSONObject {
        // Starts from the base params and then adds acttp and actid without the ele_ prefix. These
        // two keys are put after removeEmptyValues has already run, so a null acttp or actid stays
        // in the returned object as "".
        val content = buildElementBaseParams(
            st,
            adsSeriesId,
            adsId,
            productId,
            companyId,
            searchType,
            searchMaterial
        )
        content.put(
            "acttp",
            if (acttp == null) "" else acttp
        )
        content.put(
            "actid",
            if (actid == null) "" else actid
        )
        return content
    }

    @JvmStatic
    fun buildPageContentJson(pageContent: FasEventParams): JSONObject {
        // Follows two rules. The first five pg_ keys are always written, as "" when null. Every
        // later key is written only when its value is non-null and non-empty. For example, pgType
        // "" and pgSubtype null add nothing, while a null pgProductId still gives pg_product_id
        // "". No removeEmptyValues step follows, so those empty strings remain in the result.
        val pg = JSONObject()

        pg.put("pg_search_type", pageContent.pgSearchType ?: "")
        pg.put("pg_search_material", pageContent.pgSearchMaterial ?: "")

        pg.put("pg_product_id", pageContent.pgProductId ?: "")
        pg.put("pg_company_id", pageContent.pgCompanyId ?: "")
        pg.put("pg_si", pageContent.pgSi ?: "")

        pageContent.pgType?.let {
            if (it.isNotEmpty()) pg.put("pg_type", pageContent.pgType)
        }
        pageContent.pgSubtype?.let {
            if (it.isNotEmpty()) pg.put("pg_subtype", pageContent.pgSubtype)
        }
        pageContent.pgItemType?.let {
            if (it.isNotEmpty()) pg.put("pg_item_type", pageContent.pgItemType)
        }
        pageContent.pgItemId?.let {
            if (it.isNotEmpty()) pg.put("pg_item_id", pageContent.pgItemId)
        }
        // infoID and infoType are the only fields here whose keys do not follow the field name,
        // becoming pg_info_id and pg_info_type.
        pageContent.infoID?.let { if (it.isNotEmpty()) pg.put("pg_info_id", it) }
        pageContent.infoType?.let { if (it.isNotEmpty()) pg.put("pg_info_type", it) }
        pageContent.pgRfqId?.let {
            if (it.isNotEmpty()) pg.put("pg_rfq_id", pageContent.pgRfqId)
        }
        pageContent.pgLinkType?.let {
            if (it.isNotEmpty()) pg.put("pg_link_type", pageContent.pgLinkType)
        }
        pageContent.pgLinkParam?.let {
            if (it.isNotEmpty()) pg.put("pg_link_param", pageContent.pgLinkParam)
        }
        pageContent.pgActtp?.let {
            if (it.isNotEmpty()) pg.put("pg_acttp", pageContent.pgActtp)
        }
        pageContent.pgActid?.let {
            if (it.isNotEmpty()) pg.put("pg_actid", pageContent.pgActid)
        }
        pageContent.pgKstType?.let {
            if (it.isNotEmpty()) pg.put("pg_kst_type", it)
        }
        pageContent.pgAbt?.let {
            if (it.isNotEmpty()) pg.put("pg_abt", pageContent.pgAbt)
        }
        pageContent.pgAbp?.let {
            if (it.isNotEmpty()) pg.put("pg_abp", pageContent.pgAbp)
        }

        // Category, ads and order-flag fields follow the same non-empty rule. Values are passed
        // through unchanged, so a pgIsSample of "0" is sent, because only null and "" are skipped.
        pageContent.pgCatcd?.let {
            if (it.isNotEmpty()) pg.put("pg_catcd", pageContent.pgCatcd)
        }
        pageContent.pgCatlvl?.let {
            if (it.isNotEmpty()) pg.put("pg_catlvl", pageContent.pgCatlvl)
        }
        pageContent.pgAdsTp?.let {
            if (it.isNotEmpty()) pg.put("pg_ads_tp", pageContent.pgAdsTp)
        }
        pageContent.pgAdsId?.let {
            if (it.isNotEmpty()) pg.put("pg_ads_id", pageContent.pgAdsId)
        }
        pageContent.pgFlxDelivTp?.let {
            if (it.isNotEmpty()) pg.put("pg_flx_deliv_tp", pageContent.pgFlxDelivTp)
        }
        pageContent.pgTranslate?.let {
            if (it.isNotEmpty()) pg.put("pg_translate", pageContent.pgTranslate)
        }
        pageContent.pgIsSample?.let {
            if (it.isNotEmpty()) pg.put("pg_is_sample", pageContent.pgIsSample)
        }
        pageContent.pgIsRushOrder?.let {
            if (it.isNotEmpty()) pg.put("pg_is_rushorder", pageContent.pgIsRushOrder)
        }
        pageContent.pgIsFlatPrice?.let {
            if (it.isNotEmpty()) pg.put("pg_is_flatprice", pageContent.pgIsFlatPrice)
        }
        pageContent.pgIsTrade?.let {
            if (it.isNotEmpty()) pg.put("pg_is_trade", pageContent.pgIsTrade)
        }
        pageContent.pgTag?.let {
            if (it.isNotEmpty()) pg.put("pg_tag", pageContent.pgTag)
        }
        // The map pairs each key with its field, and forEach writes only non-null, non-empty
        // values: the same rule as the let blocks above in compact form. A new optional page key
        // can be added as one more pair.
        mapOf(
            "pg_refer_page" to pageContent.referPage, "pg_refer_module" to pageContent.referModule,
            "pg_filter" to pageContent.filter, "pg_sorder_type" to pageContent.sorderType,
            "pg_module_id" to pageContent.moduleId, "pg_cate_code" to pageContent.cateCode,
            "pg_product_list_type" to pageContent.productListType, "pg_product_list_value" to pageContent.productListValue,
        ).forEach { (key, value) -> if (!value.isNullOrEmpty()) pg.put(key, value) }

        // Returned as built. Keys that were skipped are absent, not present as "".
        return pg
    }

    @JvmStatic
    @JvmOverloads
    fun trackViewDetail(
        detailType: String?,
        podId: String?,
        comId: String?,
        tags: String? = "",
        tradeType: String? ="",
        sampleType: String? =""
    ) {
        // Omitted tag, trade type and sample values are sent as "", and sampleType fills
        // is_sample_order. With @JvmStatic and @JvmOverloads together, Java callers get static
        // overloads taking three to six arguments.
        val props = JSONObject()
        props.put("detail_page_type", detailType)
        props.put("product_id", podId)
        props.put("company_id", comId)
        props.put("prod_tag", tags)
        props.put("Prodcut_trade_type", tradeType)
        props.put("is_sample_order", sampleType)
        FASConfigHelper.trackEvent("ViewDetail", props)
    }

    @JvmStatic
    fun trackViewDetailRaw(properties: JSONObject) {
        FASConfigHelper.trackEvent("ViewDetail", properties)
    }

    @JvmStatic
    fun trackAppClick(
        pagepgctnt: String?,
        module_name: String,
        ele_rank_number: String,
        ele_company_id: String,
        ele_product_id: String,
        ele_actid: String,
        ele_catcd:String,
        ele_catlvl:String,

        ) {
        // Builds a two-level payload. The element keys go into eleContent, which is stored under
        // electnt as a JSON string, while pgctnt carries pagepgctnt as given. ele_acttp is always
        // "rank" and ele_st always the number 48, whatever the caller passes. The event name is
        // $AppClick, with a literal dollar sign.
        val pageContent = JSONObject()
        val eleContent=JSONObject()
        eleContent.put("ele_rank_number", ele_rank_number)
        eleContent.put("ele_company_id", ele_company_id)
        eleContent.put("ele_product_id", ele_product_id)
        eleContent.put("ele_acttp", "rank")
        eleContent.put("ele_actid", ele_actid)
        eleContent.put("ele_st", 48)
        eleContent.put("ele_catcd", ele_catcd)
        eleContent.put("ele_catlvl", ele_catlvl)
        pageContent.put("pgctnt", pagepgctnt)
        // toString serializes the element object, so electnt arrives as quoted JSON text inside
        // the outer object, not as a nested object.
        pageContent.put("electnt",eleContent.toString())
        pageContent.put("module_name", module_name)
        FASConfigHelper.trackEvent("\$AppClick", pageContent)
    }


    @JvmStatic
    fun trackAppExpoEvent(
        pagepgctnt: String?,
        module_name: String,
        ele_rank_number: String,
        ele_company_id: String,
        ele_product_id: String,
        ele_actid: String,
        ele_catcd:String,
        ele_catlvl:String,

    ) {
        // Same payload as trackAppClick but under the appexpo name, the name trackActivityExpo and
        // trackFragmentAppExpo also send.
        val pageContent = JSONObject()
        val eleContent=JSONObject()
        eleContent.put("ele_rank_number", ele_rank_number)
        eleContent.put("ele_company_id", ele_company_id)
        eleContent.put("ele_product_id", ele_product_id)
        eleContent.put("ele_acttp", "rank")
        eleContent.put("ele_actid", ele_actid)
        eleContent.put("ele_st", 48)
        eleContent.put("ele_catcd", ele_catcd)
        eleContent.put("ele_catlvl", ele_catlvl)
        pageContent.put("pgctnt", pagepgctnt)
        pageContent.put("electnt",eleContent.toString())
        pageContent.put("module_name", module_name)
        FASConfigHelper.trackEvent("appexpo", pageContent)
    }

    // Page content carries pg_type 104 / pg_subtype 10403; element content carries only ele_st
    @JvmStatic
    fun trackPgTypeClick(eleSt: String? = "267") {
        // Unlike trackAppClick, pgctnt is put here as a nested JSONObject, while electnt is still
        // a string. A null eleSt removes ele_st, leaving electnt as "{}". The "267" default
        // applies only when the argument is omitted in Kotlin; without @JvmOverloads, Java callers
        // must pass eleSt.
        val pageContent = JSONObject()
        val eleContent=JSONObject()
        eleContent.put("pg_type", 104)
        eleContent.put("pg_subtype", 10403)
        pageContent.put("pgctnt", eleContent)
        val jsonObject = JSONObject()
        jsonObject.put("ele_st", eleSt)
        pageContent.put("electnt", jsonObject.toString())
        FASConfigHelper.trackEvent("\$AppClick", pageContent)
    }

    @JvmStatic
    fun trackAdsClick(
        pageUrl: String,
        position: Int,
        clickContent: String?,
        adsId: String?,
        adsName: String?,
        linkType: String?,
        linkUrl: String?
    ) {
        // pageUrl fills both page_url and module_name, and page_name is fixed to home_page.
        // position is a non-null Int, so rank_number is always sent.
        val props = JSONObject()
        props.put("page_name", "home_page")
        props.put("page_url", pageUrl) //页面Url
        props.put("module_name", pageUrl)
        props.put("rank_number", position)

        props.put("click_content", clickContent)
        props.put("ads_id", adsId)
        props.put("ads_name", adsName)
        props.put("link_type", linkType)
        props.put("link_url", linkUrl)
        FASConfigHelper.trackEvent("AdsClick", props)
    }

    @JvmStatic
    fun trackAdsExpose(
        pageUrl: String,
        position: Int,
        adsId: String?,
        adsName: String?,
        linkType: String?,
        linkUrl: String?
    ) {
        // Same keys as trackAdsClick minus click_content, under the AdsExpose event name.
        val props = JSONObject()
        props.put("page_name", "home_page")
        props.put("page_url", pageUrl) //页面Url
        props.put("module_name", pageUrl)
        props.put("rank_number", position)

        props.put("ads_id", adsId)
        props.put("ads_name", adsName)
        props.put("link_type", linkType)
        props.put("link_url", linkUrl)
        FASConfigHelper.trackEvent("AdsExpose", props)
    }


    @JvmStatic
    fun trackLiveExpose(
        pageName: String?, screenName: String?,
        rankNum:String?,
        liveId: String?,
        liveName: String?,
        liveType: String?
    ) {
        // module_name is fixed to live. rank_number takes a nullable string here, so a null rank
        // removes the key. The properties are logged before sending.
        val props = JSONObject()
        props.put("page_name", pageName)
        props.put("screen_name", screenName)
        props.put("module_name", "live")
        props.put("rank_number", rankNum)

        props.put("live_id", liveId)
        props.put("live_name", liveName)
        props.put("live_type", liveType)
        Logger.d(javaClass.simpleName, "<eventLiveExpose> $props")
        FASConfigHelper.trackEvent("liveExpose", props)
    }


    @JvmStatic
    fun trackLiveDetailClick(
        screenName: String?,
        liveId: String?,
        liveName: String?,
        liveType: String?,
        clickContent: String?,
        pageName :String? = "live"
    ) {
        // pageName defaults to "live" only when omitted. Passing null explicitly removes page_name
        // instead of using the default.
        val props = JSONObject()
        props.put("page_name", pageName)

        props.put("screen_name", screenName)
        props.put("live_id", liveId)
        props.put("live_name", liveName)
        props.put("live_type", liveType)
        props.put("click_content", clickContent)
        Logger.d(javaClass.simpleName, "<eventLiveDetailClick> $props")
        FASConfigHelper.trackEvent("liveDetailClick", props)
    }


    @JvmStatic
    fun trackLiveDetailClickResult(
        liveId: String?,
        liveName: String?,
        liveType: String?,
        clickContent: String?
    ) {
        // Fixed page_name live, and no screen_name, unlike trackLiveDetailClick; the other live
        // keys match it.
        val props = JSONObject()
        props.put("page_name", "live")

        props.put("live_id", liveId)
        props.put("live_name", liveName)
        props.put("live_type", liveType)
        props.put("click_content", clickContent)
        FASConfigHelper.trackEvent("liveDetailClickResult", props)
    }

    @JvmStatic
    fun trackVideoPlayLive(
        type: String?,
        itemId: String,
        name: String,
        url: String
    ) {
        val props = JSONObject()
        props.put("page_name", "live")

        // type is compared with two fixed literals in turn to choose page_url. Any other value,
        // null included, gets the third literal. type itself is also sent as item_type.
        props.put(
            "page_url",
            if (type == "直播") "直播页" else if (type == "预告") "预告页" else "回放页"
        )
        props.put("item_type", type)
        props.put("item_id", itemId)
        props.put("item_name", name)
        props.put("media_url", url)
        FASConfigHelper.trackEvent("VideoPlay", props)
    }

    @JvmStatic
    fun trackSubscribeLive(
        pageName: String?,
        liveId: String?,
        liveName: String?,
        liveType: String?
    ) {
        // click_content is always the fixed Subscribe, whatever the page.
        val props = JSONObject()
        props.put("page_name", pageName)
        props.put("live_id", liveId)
        props.put("live_name", liveName)
        props.put("live_type", liveType)
        props.put("click_content", "Subscribe")
        FASConfigHelper.trackEvent("subscribeLive", props)
    }

    @JvmStatic
    fun trackSubscribeLiveResult(
        pageName: String?,
        liveId: String?,
        liveName: String?,
        liveType: String?
    ) {
        // Same keys as trackSubscribeLive under the subscribeLiveResult name.
        val props = JSONObject()
        props.put("page_name", pageName)
        props.put("live_id", liveId)
        props.put("live_name", liveName)
        props.put("live_type", liveType)
        props.put("click_content", "Subscribe")
        FASConfigHelper.trackEvent("subscribeLiveResult", props)
    }

    @JvmStatic
    fun trackVideoPlay(eventData: SensorsVideoData) {
        // Copies six SensorsVideoData fields one to one; trackVideoPlayLive produces the same
        // VideoPlay event from separate arguments.
        val props = JSONObject()
        props.put("page_name", eventData.page_name)
        props.put("page_url", eventData.page_url)
        props.put("item_type", eventData.item_type)
        props.put("item_id", eventData.item_id)
        props.put("item_name", eventData.item_name)
        props.put("media_url", eventData.media_url)
        FASConfigHelper.trackEvent("VideoPlay", props)
    }

    @JvmStatic
    fun trackVideoStayTime(eventData: SensorsVideoData) {
        // Five of the same fields, without item_type, passed to finishTimedEvent rather than
        // trackEvent.
        val pg = JSONObject()
        pg.put("page_name", eventData.page_name)
        pg.put("page_url", eventData.page_url)
        pg.put("item_id", eventData.item_id)
        pg.put("item_name", eventData.item_name)
        pg.put("media_url", eventData.media_url)
        FASConfigHelper.finishTimedEvent("VideoStayTime", pg)
    }

    @JvmStatic
    fun trackTmpClick(
        element_target_url: String?,
        module_name: String?,
        ele_rank_number: Int
    ) {
        // The rank number is sent under ele_fl inside electnt, which is a string. pgctnt is a
        // nested object holding only pg_type 101.
        val props = JSONObject()
        val elecnt = JSONObject()
        elecnt.put("ele_fl", ele_rank_number)
        val pgcnt = JSONObject()
        pgcnt.put("pg_type", 101)

        props.put("pgctnt", pgcnt)
        props.put("electnt", elecnt.toString())
        props.put("module_name", module_name)
        FASConfigHelper.trackEvent("tmp_click", props)
    }

    @JvmStatic
    fun trackSendCard() {
        // Takes no arguments; every sendCard event carries one fixed page_name literal.
        val props = JSONObject()
        props.put("page_name", "递交名片页")
        FASConfigHelper.trackEvent("sendCard", props)
    }

    // Waits for the hosting activity to be resumed before resolving the tracked page
    @JvmStatic
    @JvmOverloads
    fun trackAppExpo(
        context: Context?,
        content: FASElementContent
    ) {
        // A null context ends the call without tracking anything.
        if (context == null) return
        // The lambda asks the registry for the tracked page only when it runs, so a deferred run
        // sees the page as it is after resuming. Only an Activity or an androidx Fragment result
        // is tracked; any other result, null included, sends nothing.
        val launch = lambda@{
            val tarObj = CalibrationPageRegistry.getCalibrationObject(context)
            when (tarObj) {
                is Activity -> {
                    // For an activity, the name used for the ads series lookup, $url and
                    // $screen_name are all its class name.
                    trackActivityExpo(
                        tarObj,
                        tarObj.javaClass.name,
                        tarObj.javaClass.name,
                        tarObj.javaClass.name,
                        content
                    )
                }
                is Fragment -> {
                    // For a fragment, the screen name joins the host activity class and the
                    // fragment class with "|". For example, it becomes
                    // "a.MainActivity|a.HomeFragment", or "|a.HomeFragment" when the fragment has
                    // no activity.
                    trackFragmentAppExpo(
                        tarObj,
                        tarObj.javaClass.name,
                        tarObj.javaClass.name,
                        "${tarObj.activity?.javaClass?.name ?: ""}|${tarObj.javaClass.name}",
                        content
                    )
                }
            }
        }

        // unwrapActivity turns the given context into the activity whose lifecycle decides when
        // the work runs.
        val curAct = CommonUtil2.unwrapActivity(context)
        // launchWhenResumed starts the block once the lifecycle is RESUMED and cancels it if the
        // lifecycle is destroyed first. A context whose activity is not a LifecycleOwner runs the
        // block at once.
        if (curAct is LifecycleOwner) curAct.lifecycleScope.launchWhenResumed { launch() } else launch()
    }

    @Deprecated("请使用trackAppExpo(context: Context?, content: FASElementContent)")
    @JvmStatic
    @JvmOverloads
    fun trackAppExpoActivity(
        activity: BaseCompatActivity?,
        content: FASElementContent
    ) {
        // Deprecated path: tracks immediately with the activity class name in all three name
        // slots, with no lifecycle wait and no registry lookup.
        if (activity == null) return
        trackActivityExpo(activity,
            activity.javaClass.name,
            activity.javaClass.name,
            activity.javaClass.name,
            content)
    }

    @Deprecated("请使用trackAppExpo(context: Context?, content: FASElementContent)")
    @JvmStatic
    @JvmOverloads
    fun trackAppExpoCacheFragment(fragment: BaseCacheViewFragment?, content: FASElementContent) {
        // Same fragment naming as the Fragment branch of trackAppExpo, but sent immediately,
        // without the lifecycle wait.
        if (fragment == null) return
        trackFragmentAppExpo(fragment,
            fragment.javaClass.name,
            fragment.javaClass.name,
            "${fragment.activity?.javaClass?.name ?: ""}|${fragment.javaClass.name}",
            content)
    }

    @Deprecated("请使用trackAppExpo(context: Context?, content: FASElementContent)")
    @JvmStatic
    @JvmOverloads
    fun trackAppExpoFragment(fragment: BaseFragment?, content: FASElementContent) {
        // Identical to trackAppExpoCacheFragment, for a BaseFragment.
        if (fragment == null) return
        trackFragmentAppExpo(fragment,
            fragment.javaClass.name,
            fragment.javaClass.name,
            "${fragment.activity?.javaClass?.name ?: ""}|${fragment.javaClass.name}",
            content)
    }

    @JvmStatic
    fun trackSimpleEvent(eventName: String?) {
        // Sends the named event with no properties.
        FASConfigHelper.track(eventName)
    }

    /** A tap on a page's button, with the part of the page it belongs to. */
    @JvmStatic
    fun trackClick(pageName: String?, category: String?, btnName: String?) {
        val props = JSONObject()
        props.put("page_name", pageName)
        props.put("category", category)
        props.put("button_name", btnName)
        FASConfigHelper.trackEvent("Click", props)
    }

    /** An inquiry started from a page about a product of a company. */
    @JvmStatic
    fun trackInquiry(pageName: String?, category: String?, productId: String?, companyId: String?) {
        val props = JSONObject()
        props.put("page_name", pageName)
        props.put("category", category)
        props.put("product_id", productId)
        props.put("company_id", companyId)
        FASConfigHelper.trackEvent("Inquiry", props)
    }

    @JvmStatic
    fun trackEvent(eventName: String?, pageName: String?) {
        // Any event name with page_name as its only property; eventName is passed on as given,
        // null included.
        val props = JSONObject()
        props.put("page_name", pageName)
        FASConfigHelper.trackEvent(eventName, props)
    }

    @JvmStatic
    fun trackKeyClick(btnName: String?, pageName: String?) {
        // Sends KeyClick with the button and page names; a null one is left out.
        val props = JSONObject()
        props.put("button_name", btnName)
        props.put("page_name", pageName)
        FASConfigHelper.trackEvent("KeyClick", props)
    }

    @JvmStatic
    fun trackJsonEvent(eventName: String, paramJson: String) {
        try {
            // paramJson must be the text of a JSON object. Array text also throws JSONException
            // and is dropped the same way.
            FASConfigHelper.trackEvent(eventName, JSONObject(paramJson))
        } catch (e: JSONException) {
            // malformed JSON: the event is dropped
        }
    }


    @Deprecated("请使用makeClickProperties(context: Context?, view: View?, content: FASElementContent)")
    @JvmStatic
    @JvmOverloads
    fun makeBaseFragmentClickProperties(fragment: BaseFragment?, view: View?, content: FASElementContent) {
        // Uses the fragment's class name and page data directly, and marks the view at once. A
        // null fragment still runs, with no pv_id, no pgctnt and no ads series merge.
        trackFragmentElementExpo(fragment?.javaClass?.name, fragment, view, content)
    }

    @Deprecated("请使用makeClickProperties(context: Context?, view: View?, content: FASElementContent)")
    @JvmStatic
    @JvmOverloads
    fun makeFragmentClickProperties(fragment: BaseCacheViewFragment?, view: View?, content: FASElementContent) {
        // Same as makeBaseFragmentClickProperties, for a BaseCacheViewFragment.
        trackFragmentElementExpo(fragment?.javaClass?.name, fragment, view, content)
    }

    @Deprecated("请使用makeClickProperties(context: Context?, view: View?, content: FASElementContent)")
    @JvmStatic
    @JvmOverloads
    fun postClickProperties(activity: BaseCompatActivity?, view: View?, content: FASElementContent) {
        // A null view ends the call.
        if (view == null) return
        // The work runs later on the view's UI thread. Page and class name lookup happen in
        // onClickPropertiesPosted when the posted runnable runs.
        view.post { onClickPropertiesPosted(view, activity, content) }
    }

    @JvmStatic
    @JvmOverloads
    fun makeClickProperties(context: Context?, view: View?, content: FASElementContent) {
        // A null context ends the call without marking the view.
        if (context == null) return
        val curAct = CommonUtil2.unwrapActivity(context)
        // Resolves the page as trackAppExpo does. For an Activity, the work is posted to the view,
        // so a null view skips it. For a Fragment, it runs inside this block without posting and
        // uses the fragment's class name.
        val costLaunch = {
            val tarObj = CalibrationPageRegistry.getCalibrationObject(context)
            when (tarObj) {
                is Activity -> view?.post { onClickPropertiesPosted(view, tarObj, content) }
                is Fragment -> trackFragmentElementExpo(tarObj.javaClass.name, tarObj, view, content)
            }
        }

        // Same deferral as trackAppExpo: the view is marked only after the host activity is
        // resumed, or at once when it is not a LifecycleOwner.
        if (curAct is LifecycleOwner) curAct.lifecycleScope.launchWhenResumed { costLaunch() } else costLaunch()
    }

    // Prefers the fragment hosting the view as the class name source, falling back to the activity
    private fun onClickPropertiesPosted(
        view: View,
        activity: Activity?,
        content: FASElementContent
    ) {
        // AopUtil.getFragmentFromView returns an untyped object, and the is Fragment check keeps
        // only androidx fragments. In both branches the page data still comes from the activity;
        // only the class name used for the ads series lookup changes.
        val fragment = AopUtil.getFragmentFromView(view)
        if (fragment != null && fragment is Fragment) {
            trackActivityElementExpo(fragment.javaClass.name, activity, view, content)
        } else {
            trackActivityElementExpo(activity?.javaClass?.name, activity, view, content)
        }
    }

    fun trackActivityElementExpo(
        className: String?,
        activity: Activity?,
        view: View?,
        content: FASElementContent
    ) {
        // Builds properties and attaches them to the view with SensorsDataProxy.setViewProperties;
        // no event is sent here. Each call gets a new expo_id from generateExpoId.
        val props = JSONObject()
        props.put("expo_id", CommonUtil2.generateExpoId())
        props.put("module_name", content.module)
        if (activity != null) {
            // pv_id and pgctnt are set only when the activity has page data, and pgctnt is that
            // data's params serialized to a string.
            val data = FasTrackViewScreenHelper.getTrackData(activity)
            if (data != null) {
                props.put("pv_id", data.pvId)
                props.put("pgctnt", data.params.toString())
            }
        }
        // The element object is the result of removeEmptyValues, so blank element fields are
        // whatever that call leaves in place.
        val elecontent = buildElementContentJson(content)
        className?.let {
            val adsSeries = buildAdsSeriesJson(it)
            // mergeJson's return value is not kept here, so the ads series reaches electnt only
            // through what that call writes into elecontent.
            PageInfoUtil.mergeJson(elecontent, adsSeries)
        }
        // electnt is stored as serialized text. The same text is read back from props and passed
        // to tagImageViews, so the images carry exactly what the view was given.
        props.put("electnt", elecontent.toString())

        SensorsDataProxy.getInstance().setViewProperties(view, props)

        // Runs after setViewProperties, with the content's module converted to a string.
        tagImageViews(
            view,
            content.module.toString(),
            props.get("electnt").toString()
        )
    }

    fun trackFragmentElementExpo(
        className: String?,
        fragment: Fragment?,
        view: View?,
        content: FASElementContent
    ) {

        // Same steps as trackActivityElementExpo, with page data taken from the fragment. When the
        // fragment has no data, data?.run skips both pv_id and pgctnt.
        val props = JSONObject()
        props.put("expo_id", CommonUtil2.generateExpoId())
        props.put("module_name", content.module)
        if (fragment != null) {
            val data = FasTrackViewScreenHelper.getTrackData(fragment)
            data?.run {
                props.put("pv_id", data.pvId)
                props.put("pgctnt", data.params.toString())
            }
        }
        val elecontent = buildElementContentJson(content)
        className?.let {
            val adsSeries = buildAdsSeriesJson(it)
            PageInfoUtil.mergeJson(elecontent, adsSeries)
        }
        props.put("electnt", elecontent.toString())

        SensorsDataProxy.getInstance().setViewProperties(view, props)

        tagImageViews(view,
            content.module.toString(),
            props.get("electnt").toString())
    }

    fun trackActivityExpo(
        activity: Activity?,
        simpleName: String?,
        url: String,
        screenName: String,
        content: FASElementContent
    ) {
        // Sends an appexpo event instead of marking a view. $url and $screen_name carry a literal
        // dollar sign, as with $sf_plan_id.
        val props = JSONObject()
        props.put("expo_id", CommonUtil2.generateExpoId())
        props.put("module_name", content.module)
        props.put("\$url", url)
        props.put("\$screen_name", screenName)

        var pgctnt = JSONObject()
        // pgctnt starts from the content's pgType and puSubType, each only when non-empty, under
        // pg_type and pg_subtype.
        if (!TextUtils.isEmpty(content.pgType)) {
            pgctnt.put("pg_type", content.pgType)
        }
        if (!TextUtils.isEmpty(content.puSubType)) {
            pgctnt.put("pg_subtype", content.puSubType)
        }
        if (activity != null && FasTrackViewScreenHelper.getTrackData(activity) != null) {
            // The page data params are merged in after those two keys, and the result of mergeJson
            // replaces pgctnt. Which value wins for a key both sides have depends on mergeJson.
            pgctnt = PageInfoUtil.mergeJson(pgctnt, FasTrackViewScreenHelper.getTrackData(activity)!!.params)
        }

        props.put("pgctnt", pgctnt.toString())

        // getTrackData is called again here. A null data makes pvId null, which leaves pv_id out;
        // a null activity skips the key entirely.
        if (activity != null) {
            val data = FasTrackViewScreenHelper.getTrackData(activity)
            props.put("pv_id", data?.pvId)
        }


        val elecontent = buildElementContentJson(content)
        simpleName?.let {
            val adsSeries = buildAdsSeriesJson(it)
            PageInfoUtil.mergeJson(elecontent, adsSeries)
        }
        props.put("electnt", elecontent.toString())

        FASConfigHelper.trackEvent("appexpo", props)
    }

    fun trackFragmentAppExpo(
        fragment: Fragment?,
        simpleName: String?,
        url: String,
        screenName: String,
        content: FASElementContent
    ) {
        // Same steps as trackActivityExpo, with page data and pv_id taken from the fragment
        // instead of an activity.
        val props = JSONObject()
        props.put("expo_id", CommonUtil2.generateExpoId())
        props.put("module_name", content.module)
        props.put("\$url", url)
        props.put("\$screen_name", screenName)

        var pgctnt = JSONObject()
        if (!TextUtils.isEmpty(content.pgType)) {
            pgctnt.put("pg_type", content.pgType)
        }
        if (!TextUtils.isEmpty(content.puSubType)) {
            pgctnt.put("pg_subtype", content.puSubType)
        }
        if (fragment != null && FasTrackViewScreenHelper.getTrackData(fragment) != null) {
            pgctnt = PageInfoUtil.mergeJson(pgctnt, FasTrackViewScreenHelper.getTrackData(fragment)!!.params)
        }

        props.put("pgctnt", pgctnt.toString())

        if (fragment != null) {
            val data = FasTrackViewScreenHelper.getTrackData(fragment)
            props.put("pv_id", data?.pvId)
        }


        val elecontent = buildElementContentJson(content)
        simpleName?.let {
            val adsSeries = buildAdsSeriesJson(it)
            PageInfoUtil.mergeJson(elecontent, adsSeries)
        }
        props.put("electnt", elecontent.toString())

        FASConfigHelper.trackEvent("appexpo", props)
    }


    // Applies the properties to every descendant, without descending into adapter and group widgets
    fun applyViewProperties(root: ViewGroup?, props: JSONObject) {
        // A null root does nothing. Only descendants are marked, never root itself.
        if (root == null) {
            return
        }
        try {
            for (i in 0 until root.childCount) {
                val v = root.getChildAt(i)
                // Every child gets the same props object, so all of them share one instance.
                SensorsDataProxy.getInstance().setViewProperties(v, props)
                if (v is ViewGroup) {
                    // ListView, GridView, Spinner and RadioGroup still receive props themselves;
                    // only their children are left alone.
                    if (v !is ListView && v !is GridView && v !is Spinner && v !is RadioGroup) {
                        applyViewProperties(v, props)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            SALog.printStackTrace(e)
        }
    }

    // Tags every ImageView below the view with the module name and element content
    fun tagImageViews(
        view: View?,
        moduleName: String,
        eleCtnt: String
    ) {
        // Unlike applyViewProperties, this walk has no widget exclusions and visits every
        // ViewGroup. A root that is itself an ImageView is tagged too, and leaf views of other
        // types are ignored.
        if (view is ViewGroup) {
            val viewGroup = view as ViewGroup
            for (i in 0 until viewGroup.childCount) {
                val childAt = viewGroup.getChildAt(i)
                tagImageViews(childAt, moduleName, eleCtnt)
            }
        } else if (view is ImageView) {
            // setTag with a resource id keeps these tags apart from the view's plain
            // setTag(Object) tag and from each other.
            view.setTag(R.id.fas_image_module_name, moduleName)
            view.setTag(R.id.fas_image_ele_ctnt, eleCtnt)
        }
    }

    fun trackClickSearchBar(searchType: String?, pageName: String?, word: String?, isHistory: Boolean?, isAssociational: Boolean?){
        // The two Boolean? flags drop out when null; the word goes under original_serch_word.
        val content = JSONObject()
        content.put("search_type", searchType)
        content.put("page_name", pageName)
        content.put("original_serch_word", word)
        content.put("is_click_history_word", isHistory)
        content.put("is_associational_word", isAssociational)

        FASConfigHelper.trackEvent("ClickSearchBar", content)
    }


    fun trackRegisterComplete(region: String?, email: String?, success: Boolean?, failMsg: String?){
        // page_from and Account_Type are fixed literals. A null email is sent as "" rather than
        // removed, unlike the nullable success and failMsg.
        val content = JSONObject()
        content.put("page_from", "普通注册页")
        content.put("country_region", region)
        content.put("Account_Type", "Buyer")
        content.put("email_address",if(email ==null)"" else email)
        content.put("is_success", success)
        content.put("fail_reason", failMsg)
        FASConfigHelper.trackEvent("RegisterComplete", content)

    }

    fun trackScanResult(scanType:String?, success: Boolean?, failMsg: String?){
        // Any null argument is left out of ScanResult.
        val content = JSONObject()
        content.put("scan_type",scanType)
        content.put("is_success", success)
        content.put("fail_reason", failMsg)
        FASConfigHelper.trackEvent("ScanResult", content)

    }

    fun trackClickScan(){
        // Fixed event name and no properties.
        FASConfigHelper.track("ClickScan")
    }


    fun trackClickMenu(cateId: String?, cateName: String?, cateRank: String?, firstCate: String?, secondCate: String?, thirdCate: String?, rankNum: Int?){
        // cateRank is sent as a string, while rank_number is a nullable Int that drops out when
        // null.
        val content = JSONObject()
        content.put("category_id", cateId)
        content.put("category_name", cateName)
        content.put("category_rank", cateRank)
        content.put("belong_first_category", firstCate)
        content.put("belong_second_category", secondCate)
        content.put("belong_third_category", thirdCate)
        content.put("rank_number", rankNum)

        FASConfigHelper.trackEvent("ClickMenu", content)
    }

    fun trackClickRelatedWord(originaWord: String?, searchWord: String?, relatedWord: String?){
        // Sends the three words under their keys; any null word is left out.
        val content = JSONObject()
        content.put("original_serch_word", originaWord)
        content.put("search_key_word", searchWord)
        content.put("related_word", relatedWord)

        FASConfigHelper.trackEvent("ClickRelatedWord", content)
    }

    fun trackClickSkip(researchType: String?, pageName: String?, stepNum: Int?){
        // A null stepNum removes step_number.
        val content = JSONObject()
        content.put("research_type", researchType)
        content.put("page_name", pageName)
        content.put("step_number", stepNum)
        FASConfigHelper.trackEvent("ClickSkip", content)
    }

    fun trackFillResearch(
        researchType: String?,
        comType: List<String>? = emptyList(),
        podType: List<String>? = emptyList(),
        email: String? = "",
        pageName: String?,
        stepNum: Int?
    ) {
        // The lists default to empty and are sent as [], and email defaults to "" and is still
        // sent. pageName and stepNum have no defaults and come last, so Kotlin callers who omit
        // the lists must name them.
        val content = JSONObject()
        content.put("research_type", researchType)
        content.put("company_type", JSONArray(comType))
        content.put("product_type", JSONArray(podType))
        content.put("email_address", email)
        content.put("page_name", pageName)
        content.put("step_number", stepNum)
        FASConfigHelper.trackEvent("FillResearch", content)
    }

    fun trackFinishResearch(
        researchType: String?,
        comType: List<String>?,
        podType: List<String>?,
        email: String?
    ) {
        // Same research keys as trackFillResearch without page and step; all four arguments are
        // required.
        val content = JSONObject()
        content.put("research_type", researchType)
        content.put("company_type", JSONArray(comType))
        content.put("product_type", JSONArray(podType))
        content.put("email_address", email)
        FASConfigHelper.trackEvent("FinishResearch", content)
    }

    @JvmStatic
    fun trackPlanMsgArrived(
        msgId:String,
        msgLink: String,
        succeedFlag: String,
        failedReason: String = ""
    ) {
        // The channel fields are fixed literals: push_msg_type "11", $sf_channel_id appLocal,
        // $sf_plan_id worker and $sf_channel_category workmanager. ProductName comes from
        // AppConfig and push_tz from TimeUtil.getTimeZone. succeedFlag is sent as a string.
        val props = JSONObject()
        props.put("\$sf_msg_id",            msgId)
        props.put("push_msg_type",          "11")
        props.put("link",                   msgLink)
        props.put("\$sf_channel_id",        "appLocal")
        props.put("\$sf_plan_id",           "worker")
        props.put("\$sf_channel_category",  "workmanager")
        props.put("ProductName",            AppConfig.getProductName())
        props.put("push_tz",                TimeUtil.getTimeZone())
        props.put("\$sf_succeed",           succeedFlag)

        // $sf_fail_reason is added only for a non-empty reason, so the "" default leaves it out.
        if(!TextUtils.isEmpty(failedReason)) props.put("\$sf_fail_reason", failedReason)
        FASConfigHelper.trackEvent("\$PlanMsgArrived", props)
    }
    @JvmStatic
    fun trackPlanMsgSend(
        msgId:String,
        msgLink: String
    ) {
        // Same fixed channel fields as trackPlanMsgArrived, without time zone, success or failure.
        // The event name PlanMsgSend lacks the dollar prefix that $PlanMsgArrived has.
        val props = JSONObject()
        props.put("\$sf_msg_id",            msgId)
        props.put("push_msg_type",          "11")
        props.put("link",                   msgLink)
        props.put("\$sf_channel_id",        "appLocal")
        props.put("\$sf_plan_id",           "worker")
        props.put("\$sf_channel_category",  "workmanager")
        props.put("ProductName",            AppConfig.getProductName())
        FASConfigHelper.trackEvent("PlanMsgSend", props)
    }

    // Appends utm_* parameters naming the share platform to the shared link
    fun buildShareUrl(
        sharePlatform: SharePlatform?,
        utmCampaign: String,
        shareUrl: String?,
        comId: String?
    ): String? {
        // Each listed platform has a fixed lower-case source; null or any other platform gives an
        // empty utm_source.
        val source = when (sharePlatform) {
            SharePlatform.WhatsApp -> "whatsapp"
            SharePlatform.FaceBook -> "facebook"
            SharePlatform.Twitter -> "twitter"
            SharePlatform.WeiXin -> "wechat"
            SharePlatform.Email -> "email"
            SharePlatform.Pinterest -> "pinterest"
            else -> ""
        }
        // Adds with "&" when the link already has a query and "?" otherwise. For example,
        // "item?id=7" gets "&" and "item" gets "?".
        val separator = if (shareUrl != null && shareUrl.contains("?")) "&" else "?"
        // For example, WhatsApp, campaign c1, shareUrl "item?id=7" and comId 42 give
        // "item?id=7&utm_source=whatsapp&utm_medium=free&utm_campaign=c1&utm_content=42".
        return "$shareUrl${separator}utm_source=$source&utm_medium=free&utm_campaign=$utmCampaign&utm_content=$comId"
    }

    @JvmStatic
    fun trackShareClick(
        sharePlatform: SharePlatform?,
        utmCampaign: String,
        shareUrl: String?,
        comId: String?
    ) {
        // The built URL is the only property.
        val url = buildShareUrl(sharePlatform, utmCampaign, shareUrl, comId)
        // Logs the built link before sending.
        Logger.d(javaClass.simpleName, "eventShareClick shareUrl = $url")
        val content = JSONObject()
        // The link goes under element_target_url, the key buildElementContentJson also uses for
        // element targets.
        content.put("element_target_url", url)
        FASConfigHelper.trackEvent("ShareClick", content)
    }
}

/** The fragment-side form of FASDataManager.makeBaseFragmentClickProperties. */
fun BaseFragment.makeBaseFragmentClickProperties(view: View?, content: FASElementContent) =
    FASDataManager.makeBaseFragmentClickProperties(this, view, content)

/** The fragment-side form of FASDataManager.makeFragmentClickProperties. */
fun BaseCacheViewFragment.makeFragmentClickProperties(view: View?, content: FASElementContent) =
    FASDataManager.makeFragmentClickProperties(this, view, content)
