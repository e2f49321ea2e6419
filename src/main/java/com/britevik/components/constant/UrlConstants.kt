/*
 * Builds the web addresses the app opens: fixed constants for OAuth endpoints, bundled asset pages
 * and service pages, plus functions that read the current language, app version, licence value or
 * app name from other helpers on each call and splice them in. The JvmStatic functions can be
 * called from Java as static methods, and isLiveMeetingUrl sorts an incoming address by prefix.
 */
package com.britevik.components.constant

import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.util.FeatureUtils
import com.prirator.frame.common.util.DeviceUtils
import config.AppConfig

object UrlConstants {
    /**
     * Each of these three base URLs ends with an open language parameter, so callers append only
     * the language code.
     */
    private const val termsBaseUrl = "https://m.tradehub.example/app/terms?lan="
    private const val privacyBaseUrl = "https://m.tradehub.example/app/privacy?supportGDPR=1&lan="
    private const val unregisterBaseUrl = "https://m.tradehub.example/buyer/account/unregister/index?from=2&cp=true&lang="

    const val twitterRequestTokenUrl = "https://api.twitter.com/oauth/request_token"
    const val twitterAccessTokenUrl = "https://api.twitter.com/oauth/access_token"
    const val twitterAuthorizeUrl = "https://api.twitter.com/oauth/authorize"
    const val oauthCallbackUrl = "http://pmobser.tradehub.example/app/oauth_callback"
    const val arHtmlUrl = "file:///android_asset/ar_as/ar.html"
    const val asHtmlUrl = "file:///android_asset/ar_as/as.html"
    const val serviceHtmlUrl = "file:///android_asset/ar_as/service.html"
    const val freeSampleTermsUrl = "file:///android_asset/ar_as/free_sample_terms.html"
    const val appIconUrl = "https://www.statichub.example/mt/img/app-icon-launcher.png"
    const val linkedInLoginUrl = "https://login.tradehub.example/socialization.do?xcase=renderAuthPlatform&socialWebsite=LinkedIn"
    const val buyerNewsUrl = "https://service1.tradehub.example/app/buyernews/10788.htm"
    // funding
    const val fundPayOverviewUrl = "https://membercenter.tradehub.example/trade/fund/page/pay/touch/overview/webview.html"
    const val paymentOverviewBaseUrl = "https://membercenter.tradehub.example/newtrade/payment/touch/overview/webview.html?orderBusinessId="
    // best sale
    const val bestSaleProductsUrl = "https://m.tradehub.example/best-sale/products-list.html"


    /**
     * Appends orderApplyId straight after orderBusinessId=, e.g. an id of 42 gives
     * webview.html?orderBusinessId=42.
     */
    fun paymentUrl(orderApplyId: String, orderBatchId: String): String {
        return "$paymentOverviewBaseUrl$orderApplyId"
    }

    /**
     * The path joins language, app version and licence value with hyphens, e.g. language en and
     * version 5.1 give a page named en-5.1- followed by the licence value and .html.
     */
    @JvmStatic
    fun aboutUsUrl() =
        "https://m.tradehub.example/aboutus/${FeatureUtils.getLanguage()}-${DeviceUtils.getAppVersion()}-${UserManager.getShowLicenceValue()}.html?appName=${AppConfig.getAppName()}"

    @JvmStatic
    fun unregisterUrl() = unregisterBaseUrl + FeatureUtils.getLanguage()

    /**
     * takeIf keeps the query only when anchortext is non-null and the elvis turns the dropped case
     * into an empty string: null gives helpcenter/en.html, faq gives
     * helpcenter/en.html?anchortext=faq, and an empty string gives a bare ?anchortext=.
     */
    @JvmStatic
    fun helpCenterUrl(anchortext: String? = null) =
        "https://m.tradehub.example/html/forApp/speedy/helpcenter/${FeatureUtils.getLanguage()}.html${"?anchortext=$anchortext".takeIf { anchortext != null } ?: ""}"


    @JvmStatic
    fun faqUrl() = "https://m.tradehub.example/app/faq?lan=${FeatureUtils.getLanguage()}"

    /**
     * Uses the alternate language only when useAlternateLanguage is true and isNotDomesticChannel
     * is false; any other combination uses getLanguage. Both branches append appName.
     */
    @JvmStatic
    fun privacyUrl(): String {
        return if (FeatureUtils.useAlternateLanguage() && !CommonUtil2.isNotDomesticChannel()) {
            "$privacyBaseUrl${FeatureUtils.getAlternateLanguage()}&appName=${AppConfig.getAppName()}"
        } else {
            "$privacyBaseUrl${FeatureUtils.getLanguage()}&appName=${AppConfig.getAppName()}"
        }
    }

    /**
     * Chooses the language by the same test as privacyUrl, on the terms base URL.
     */
    @JvmStatic
    fun termsUrl(): String {
        return if (FeatureUtils.useAlternateLanguage() && !CommonUtil2.isNotDomesticChannel()) {
            "$termsBaseUrl${FeatureUtils.getAlternateLanguage()}&appName=${AppConfig.getAppName()}"
        } else {
            "$termsBaseUrl${FeatureUtils.getLanguage()}&appName=${AppConfig.getAppName()}"
        }
    }

    /**
     * Prefixes tested by isLiveMeetingUrl; each ends in a hyphen, and the expo ones carry an extra
     * expo path segment.
     */
    const val expoEnterMeetingPrefix = "https://expo.tradehub.example/expo/live/enterMeeting-"
    const val liveEnterMeetingPrefix = "https://expo.tradehub.example/live/enterMeeting-"
    const val expoGotoMeetingPrefix = "https://expo.tradehub.example/expo/live/goto-Meeting-"
    const val liveGotoMeetingPrefix = "https://expo.tradehub.example/live/goto-Meeting-"

    @JvmStatic
    fun starBuyerUrl() = "https://m.tradehub.example/tradeservice/star-buyer.html"

    fun isLiveMeetingUrl(url: String) =
        url.startsWith(expoEnterMeetingPrefix, ignoreCase = true) ||
                url.startsWith(liveEnterMeetingPrefix, ignoreCase = true) ||
                url.startsWith(expoGotoMeetingPrefix, ignoreCase = true) ||
                url.startsWith(liveGotoMeetingPrefix, ignoreCase = true)
}
