/*
 * Holds event-name strings passed to FASConfigHelper tracking calls as compile-time constants. The
 * values are sent exactly as written, and their casing varies between PascalCase, camelCase and
 * snake_case, so a name must match its spelling here character for character.
 */
package com.britevik.components.analytics.fas

/**
 * FAS 埋点事件名常量。
 */
object FasEventNames {
    const val pushClick = "PushClick"
    const val infoExpose = "InfoExpose"
    const val infoClick = "InfoClick"
    const val viewInfo = "ViewInfo"
    const val infoDetailClick = "InfoDetailClick"
    const val videoPlay = "VideoPlay"
    const val videoStayTime = "VideoStayTime"
    const val adsExpose = "AdsExpose"
    const val adsClick = "AdsClick"
    const val openLogon = "OpenLogon"
    /**
     * Has the same value as videoPlay, so both constants produce the same event.
     */
    const val videoPlayKey = "VideoPlay"
    const val liveDetailClick = "liveDetailClick"
    const val liveDetailClickResult = "liveDetailClickResult"
    /**
     * Lower-case "sendCard" here differs from FasParamValues.sendCard, which is "SendCard".
     */
    const val sendCard = "sendCard"
    const val subscribeLive = "subscribeLive"
    const val subscribeLiveResult = "subscribeLiveResult"
    const val liveExpose = "liveExpose"

    const val springSalesExposure = "SpringSalesExposure"
    const val springSalesClickSearchResult = "SpringSalesClickSearchResult"
    const val sendProductCard = "SendProductCard"

    const val appStartRef = "AppStartRef"
    const val appViewSup = "app_view_sup"
    const val replyMessage = "replyMessage"
    const val showInquiryCardDetails = "showInquiryCardDetails"
    const val tmpClick = "tmp_click"
    const val pageLoaded = "page_loaded"
    const val appLaunch = "app_launch"
    const val keyClick = "KeyClick"
    const val resourceLoading = "resource_loading"

    const val fillResearch = "FillResearch"
    const val clickSkip = "ClickSkip"
    const val finishResearch = "FinishResearch"
    const val clickScan = "ClickScan"
    const val scanResult = "ScanResult"
    const val registerComplete = "RegisterComplete"
    const val loginComplete = "LoginComplete"

    const val contentExpose = "ContentExpose"
    const val contentClick = "ContentClick"
    const val postRFQ = "PostRFQ"
    const val featuredExposure = "FeaturedExposure"
    const val featuredClick = "FeaturedClick"
    const val viewDetail = "ViewDetail"
    const val postInquiry = "PostInquiry"
    const val postInquiryDetail = "PostInquiryDetail"

    /** 发送询盘 */
    const val sendInquiry = "SendInquiry"
    const val sendInquiryDetail = "SendInquiryDetail"

    const val clickSearchBar = "ClickSearchBar"
    const val clickMenu = "ClickMenu"
    const val clickRelatedWord = "ClickRelatedWord"
    const val searchResult = "SearchResult"
    const val searchResultProductExposure = "SearchResultProductExposure"
    /**
     * Entirely lower case, unlike most other names.
     */
    const val appExpo = "appexpo"
    const val clickSearchResult = "ClickSearchResult"
}
