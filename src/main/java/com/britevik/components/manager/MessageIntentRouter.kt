/*
 * Turns a push or in-app message payload into navigation. dispatchIntent, also reached through
 * autoIntent, validates the parameter map and records the click and marks the message read for
 * ordinary pushes. It then either defers to login or hands the link, id and param to routeMessage.
 * routeMessage maps the link string to a MessageType and opens the matching screen through the
 * page router, the path-based Router, an expand listener or a web helper. A type that needs login
 * while no user is signed in is routed only after login, by replaying the whole dispatch on the
 * activity then on top.
 */
package com.britevik.components.manager

import android.content.Context
import androidx.activity.ComponentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.core.internal.BaseMessageIntentHelper
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.DiscoverDefaultTab
import com.britevik.components.module.push.MessageType
import com.britevik.components.module.push.MessageType.*
import com.britevik.components.module.specail.SpecialContent
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.components.view.webview.UrlRouter
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import router.Router as PageRouter
import app.router2.ReactPageRouter

/**
 * Inherits autoIntent and checkCommonParams from BaseMessageIntentHelper and declares no fields
 * itself, so routing depends on the call's arguments, the current user and the activity stack.
 */
object MessageIntentRouter : BaseMessageIntentHelper() {

    /**
     * Returns true only for the enum constants listed below; a null or unlisted type gives false,
     * and the order of the comparisons does not matter.
     */
    private fun isLoginFree(messageLink: MessageType?): Boolean {
        return (
                messageLink == HOME
                        || messageLink == SPECIAL_DETAIL
                        || messageLink == WEB_URL
                        || messageLink == MESSAGE_NOTIFICATION_DETAIL
                        || messageLink == GET_QUOTATION

                        || messageLink == MY_ACCOUNT
                        || messageLink == BUYER_REGISTER
                        || messageLink == BUYER_LOGIN
                        || messageLink == BUYER_POST_RFQ
                        || messageLink == BUYER_FOR_YOU
                        || messageLink == BUYER_CONTACT_US
                        || messageLink == BUYER_PERSONAL_RECOMMEND

                        || messageLink == CUSTOMER_SERVICE
                        || messageLink == BUYER_EXPO_DETAIL
                        || messageLink == BUYER_UNION_EXPO_DETAIL
                        || messageLink == BUYER_UNION_EXPO_PRE_DETAIL
                        || messageLink == BUYER_INFORMATION
                        || messageLink == BUYER_INFORMATION_GROUP
                        || messageLink == BUYER_COMPANY_DETAIL
                        || messageLink == BUYER_PRODUCT_DETAIL
                        || messageLink == BUYER_LIVE_ROOM
                        || messageLink == BUYER_LIVE_HALL
                        || messageLink == SPRING_SALES_MAIN_HALL
                        || messageLink == SPRING_SALES_SUB_HALL
                        || messageLink == LIVING_MAIN_HALL

                        || messageLink == GOOGLE_PLAY
                )
    }

    /**
     * Opens HomeActivity with the MESSAGES bottom tab selected by passing the tab enum's string
     * form as targetBottomNavType; the TM_CHAT branch uses it.
     */
    private fun openMessagesTab(context: Context) {
        PageRouter.getInstance().buildRouteMeta("HomeActivity")
            .withString(
                "targetBottomNavType",
                HomeBottomNavigationType.MESSAGES.toString()
            )
            .navigate(context)
    }

    /**
     * Navigate based on the message type resolved from [messageLinkStr] (the push payload's `link`).
     *
     * @param specialContent  optional [SpecialContent] used by [SPECIAL_DETAIL] instead of one built from [param].
     */
    private fun routeMessage(
        context: Context?,
        messageLinkStr: String?,
        messageId: String?,
        param: String?,
        specialContent: SpecialContent? = null
    ) {
        // A null context skips routing entirely without raising an error.
        if (context != null) {
            // getValueByTag maps the raw link string; any result without its own branch, including
            // null for an unknown tag, falls through to the else branch at the end.
            when (MessageType.getValueByTag(messageLinkStr)) {
                MAIL_DETAIL -> {
                    // Looks up the MessageNavigator registered with ComponentsExpandManager and
                    // opens an inquiry built from param and messageId, with null values replaced
                    // by empty strings.
                    ComponentsExpandManager
                        .findExpandListener(MessageNavigator::class.java)
                        .openInquiry(
                            context, "", InquiryInfo(
                                param ?: "", "0", messageId ?: ""
                            )
                        )
                }

                // Both types open the same quotation list, passing param as the rfqid extra.
                RFQ_REEDIT, QUOTATION_LIST -> {
                    PageRouter.getInstance().buildRouteMeta("MyQuotationListActivity")
                        .withString("rfqid", param ?: "")
                        .navigate(context)
                }

                WEB_URL -> {
                    // Expo URLs are handed to UrlRouter, and the return keeps the plain web page
                    // from opening as well; every other URL goes to IntentHelper.openWebPage.
                    if(UrlRouter.isExpoUrl(param?:"")){
                        UrlRouter.openUrlFromContext(context,param?:"")
                       return
                    }
                    IntentHelper.openWebPage(context, param ?: "")
                }

                HOME -> {
                    PageRouter.getInstance().buildRouteMeta("HomeActivity")
                        .withString(
                            "targetBottomNavType",
                            HomeBottomNavigationType.MAIN.toString()
                        ).navigate(context)
                }

                SPECIAL_DETAIL -> {
                    // A caller-supplied SpecialContent wins; otherwise a fresh one carries only
                    // param as its target, and openSpecialHome then picks its path from that
                    // object's isPush flag.
                    val content = specialContent ?: SpecialContent().apply {
                        this.target = param ?: ""
                    }
                    openSpecialHome(context, content)
                }

                MESSAGE_NOTIFICATION_DETAIL -> {
                    // isFromBroadcast is always true on this path, and an absent messageId is sent
                    // as an empty string.
                    PageRouter.getInstance().buildRouteMeta("NotificationDetailActivity").withBoolean("isFromBroadcast", true)
                        .withString("messageId", messageId ?: "").navigate(context)
                }

                TM_CHAT -> {
                    openMessagesTab(context)
                }

                TM_APPLY_ADDRESS_LIST -> {
                    PageRouter.getInstance().buildRouteMeta("TMVerificationListActivity")
                        .navigate(context)
                }

                SUBSCRIPTION -> {
                    Router.open(
                        context,
                        ReactPageRouter.buildSubscriptionRoute(param ?: "", true).build()
                    )
                }

                GET_QUOTATION -> {
                    PageRouter.getInstance().buildRouteMeta("LeafletsActivity")
                        .navigate(context)
                }

                MY_ACCOUNT -> {
                    PageRouter.getInstance().buildRouteMeta("HomeActivity")
                        .withString(
                            "targetBottomNavType",
                            HomeBottomNavigationType.MY_ACCOUNT.toString()
                        ).navigate(context)
                }

                // Signed-out users get the registration screen; a user already signed in lands on
                // the MY_ACCOUNT tab instead.
                BUYER_REGISTER -> {
                    if (UserManager.getCurrentUser() == null) {
                        PageRouter.getInstance().buildRouteMeta("RegisterActivity").navigate(context)
                    } else {
                        PageRouter.getInstance().buildRouteMeta("HomeActivity")
                            .withString(
                                "targetBottomNavType",
                                HomeBottomNavigationType.MY_ACCOUNT.toString()
                            ).navigate(context)
                    }
                }

                // Same split as BUYER_REGISTER, with the login screen shown to signed-out users.
                BUYER_LOGIN -> {
                    if (UserManager.getCurrentUser() == null) {
                        PageRouter.getInstance().buildRouteMeta("LoginActivity").navigate(context)
                    } else {
                        PageRouter.getInstance().buildRouteMeta("HomeActivity")
                            .withString(
                                "targetBottomNavType",

                                HomeBottomNavigationType.MY_ACCOUNT.toString()
                            ).navigate(context)
                    }
                }

                // Opens the DISCOVER tab with its video sub-tab preselected; both enum values
                // travel as strings.
                BUYER_FOR_YOU -> {
                    PageRouter.getInstance().buildRouteMeta("HomeActivity")
                        .withString(
                            "targetBottomNavType",
                            HomeBottomNavigationType.DISCOVER.toString()
                        )
                        .withString(
                            "discoverDefaultTab",
                            DiscoverDefaultTab.TAB_VIDEO.toString()
                        ).navigate(context)
                }

                // Goes through the path-based Router rather than the page router, and sends the
                // same two behaviour parameters on every call.
                BUYER_POST_RFQ -> {
                    Router.open(
                        context,
                        RouteRequest.Builder().path("Rfq/RfqPost")
                            .param("behaviorRecordPlate", "X")
                            .param("behaviorType", "S").build()
                    )
                }

                BUYER_CONTACT_US -> {
                    PageRouter.getInstance().buildRouteMeta("ContactUsDetailActivity")
                        .navigate(context)
                }

                BUYER_PERSONAL_RECOMMEND -> {

                    // param must be a JSON object; with a null param, or no pId key, nothing
                    // opens. Example: param {"pId":"12","bId":"7"} opens the special page with
                    // specialId 12 and adsDiyId 7, while tagCategoryCode is null because getString
                    // returns null for a missing key.
                    val urlParams = param?.let { JSON.parseObject(it) }

                    if (urlParams != null && urlParams["pId"] != null) {
                        PageRouter.getInstance().buildRouteMeta("HomeSpecialActivity")
                            .withString("specialId", urlParams.getString("pId"))
                            .withString("adsDiyId", urlParams.getString("bId"))
                            .withString("tagCategoryCode", urlParams.getString("cId"))
                            .navigate(context)
                    }
                }

                // Not a screen change: calls initSdk on the AppNavigator expand listener with the
                // current context.
                CUSTOMER_SERVICE -> {
                    ComponentsExpandManager
                        .findExpandListener(AppNavigator::class.java)
                        .initSdk(context)
                }
                // This branch and the venue, information, product and live-room branches below
                // each pass param unchanged as one string extra, empty when param is null.
                BUYER_EXPO_DETAIL->{
                    PageRouter.getInstance().buildRouteMeta("ExpoDetailActivity")
                        .withString("eExpoId", param ?: "")
                        .navigate(context)
                }
                BUYER_UNION_EXPO_DETAIL->{
                    PageRouter.getInstance().buildRouteMeta("AggregationActivity")
                        .withString("encodedVenueId", param ?: "")
                        .navigate(context)

                }
                BUYER_UNION_EXPO_PRE_DETAIL->{
                    PageRouter.getInstance().buildRouteMeta("PreheatActivity")
                        .withString("encodedVenueId", param ?: "")
                        .navigate(context)
                }
                BUYER_INFORMATION->{
                    PageRouter.getInstance().buildRouteMeta("InformationDetailActivity")
                        .withString("informationId", param ?: "")
                        .navigate(context)
                }
                // Opens DISCOVER on the information sub-tab and forwards param as
                // TargetInformationGroup.
                BUYER_INFORMATION_GROUP->{
                    PageRouter.getInstance().buildRouteMeta("HomeActivity")
                        .withString(
                            "targetBottomNavType",
                            HomeBottomNavigationType.DISCOVER.toString()
                        )
                        .withString(
                            "discoverDefaultTab", DiscoverDefaultTab.TAB_INFORMATION.toString())
                        .withString(
                            "TargetInformationGroup",
                            param ?: ""
                        )
                        .navigate(context)
                }
                BUYER_COMPANY_DETAIL->{
                    // Unlike most branches, companyId takes param as it is, so a null param
                    // reaches the screen as a null id inside the passed object.
                    val company = CompanyBasicContent()
                    company.companyId = param
                    PageRouter.getInstance()
                        .buildRouteMeta("CompanyDetailActivity")
                        .withObject("company", company)
                        .navigate(context)
                }
                BUYER_PRODUCT_DETAIL->{
                    PageRouter.getInstance().buildRouteMeta("ProductDetailActivity")
                        .withString("productId", param ?: "")
                        .navigate(context)
                }
                BUYER_LIVE_ROOM->{
                    PageRouter.getInstance().buildRouteMeta("LiveRoomActivity")
                        .withString("liveId", param ?: "")
                        .navigate(context)
                }
                BUYER_LIVE_HALL->{
                    PageRouter.getInstance().buildRouteMeta("LiveShowHallActivity")
                        .withString(
                            "intent_key_live_show_hall_page_filter_cat_code",
                            param ?: ""
                        )
                        .navigate(context)
                }
                // Reuses the online-trading route builder with a different page name than
                // BUYER_TRADE_HOME.
                BUYER_POINTS_DETAIL->{
                    Router.open(
                        context,
                        ReactPageRouter.buildOnlineTradingRoute("BonusPoints").build()
                    )
                }
                // The three venue-list branches differ only in the page name handed to
                // buildVenueListRoute; the sub-hall variant also reads catCode and labelType from
                // a JSON param.
                SPRING_SALES_MAIN_HALL -> {
                    Router.open(
                        context,
                        ReactPageRouter.buildVenueListRoute("MainVenue")
                    )
                }
                SPRING_SALES_SUB_HALL-> {
                    // A null param opens nothing; a JSON object missing either key passes null for
                    // that value.
                    val urlParams = param?.let { JSON.parseObject(it) }
                    if (urlParams != null) {
                        Router.open(
                            context,
                            ReactPageRouter.buildVenueListRoute("SubVenue", urlParams.getString("catCode"), urlParams.getString("labelType"))
                        )
                    }
                }
                LIVING_MAIN_HALL -> {
                    Router.open(
                        context,
                        ReactPageRouter.buildVenueListRoute("LiveTogether")
                    )
                }
                // Tries the Play Store first; only when openInPlayStore returns false does the
                // settings screen open with its update-check flag set.
                GOOGLE_PLAY -> {
                    if (!CommonUtil2.openInPlayStore(context)) {
                        PageRouter.getInstance().buildRouteMeta("SettingActivity").withBoolean(
                            "intent_key_setting_page_is_check_update",
                            true
                        ).navigate(context)
                    }
                }
                // All order notifications, and ORDER_RATING further down, share one target: the
                // route that orderUrlOrDefault builds from param.
                BUYER_ORDER_RECEIVE_QUOTE,
                BUYER_ORDER_PAY,
                BUYER_ORDER_INVALID,
                BUYER_ORDER_DELIVER_GOODS,
                BUYER_ORDER_OFFLINE_PAY,
                BUYER_ORDER_REFUND,
                ORDER_DETAIL -> {
                    Router.open(context,ReactPageRouter.orderUrlOrDefault(param))
                }
                BUYER_TRADE_HOME -> {
                    Router.open(
                        context,
                        ReactPageRouter.buildOnlineTradingRoute("OnlineTrading").build()
                    )
                }
                BUYER_TRADE_SEARCH_BY_KEYWORD -> {
                    // Keyword search passes param as the keyword and null as the category code.
                    Router.open(context , ReactPageRouter.searchResultPageUrl(param,null))
                }
                BUYER_TRADE_SEARCH_BY_CATEGORY -> {
                    // Category search reads catName and catCode from a JSON param; with a null
                    // param nothing opens.
                    val urlParams = param?.let { JSON.parseObject(it) }
                    if (urlParams != null) {
                        Router.open(context,ReactPageRouter.searchResultPageUrl(urlParams.getString("catName"),urlParams.getString("catCode")))

                        }
                }
                TM_VIDEO_CALL->{
                }
                ORDER_RATING->{
                    Router.open(context,ReactPageRouter.orderUrlOrDefault(param))
                }
                DAILY_SELECTION->{
                    // A fixed path with no parameters, so param and messageId are ignored.
                    Router.open(context, RouteRequest.Builder().path("Home/DailySelection").build())
                }
                else -> {
                    // Fallback for every type without its own branch: opens
                    // InformationDetailActivity with a fixed type extra and no id.
                    PageRouter.getInstance().buildRouteMeta("InformationDetailActivity")
                        .withString("intent_key_information_detail_page_information_Type", "1")
                        .navigate(context)
                }
            }
        }
    }

    /**
     * Open HomeSpecialActivity for [specialContent].
     *
     * - `isPush=true` path: passes only the target id.
     * - `isPush=false` path: also passes the name and the ads content fields.
     */
    private fun openSpecialHome(context: Context, specialContent: SpecialContent) {
        // The push path turns a null target into an empty string; the other path passes target
        // without a default and adds a fixed specialType.
        if (specialContent.isPush) {
            PageRouter.getInstance().buildRouteMeta("HomeSpecialActivity")
                .withString("specialId", specialContent.target ?: "")
                .navigate(context)
        } else {
            PageRouter.getInstance().buildRouteMeta("HomeSpecialActivity")
                .withString("specialName", specialContent.adsContent.contentName)
                .withString("specialId", specialContent.target)
                .withString("specialType", "0")
                .withString("adsDiyId", specialContent.adsContent.adsDiyId)
                .withString("tagCategoryCode", specialContent.adsContent.tagCategoryCode)
                .navigate(context)
        }
    }

    /**
     * Delegates with no SpecialContent, so SPECIAL_DETAIL always builds its content from param on
     * this path; the login replay in dispatchIntent calls back into here.
     */
    override fun autoIntent(context: Context?, paramsMap: Map<String, String?>?) {
        dispatchIntent(context, paramsMap)
    }

    /**
     * Behaves like [autoIntent], but a given [SpecialContent] is used for [MessageType.SPECIAL_DETAIL]
     * instead of one built from the push `param`.
     */
    fun dispatchIntent(
        context: Context?,
        paramsMap: Map<String, String?>?,
        specialContent: SpecialContent? = null
    ) {
        // Stops silently when there is no context or checkCommonParams rejects the map; the bare
        // paramsMap!! that follows only smart-casts the map to non-null for the rest of the
        // method.
        if (context == null || checkCommonParams(paramsMap).not()) {
            return
        }
        paramsMap!!
        val messageLinkStr = paramsMap["link"]                 // Push payload "link" → MessageType
        val messageId = paramsMap["mId"]  // Push payload "mId"
        val param = paramsMap["param"]               // Push payload "param"
        // Tracking and the read mark run only when both keys are absent; their values are never
        // read, so even an isAdvert entry of false skips them.
        if (!paramsMap.containsKey("isAdvert") && !paramsMap.containsKey("isTMInnerMessage")) {
            var s_id = ""
            // s_id stays empty unless bi holds a JSON object with an sId entry; for example, bi
            // {"sId":"9"} sends 9 to trackPushClick.
            if (paramsMap.containsKey("bi")) {
                val bi_json: JSONObject? = JSON.parseObject(paramsMap["bi"])
                if (bi_json != null && bi_json.containsKey("sId")) {
                    s_id = bi_json.getString("sId")
                }
            }
            // Records the click with id, msgType, title, link, bId and the extracted sId before
            // any navigation or login redirect.
            FASDataManager.trackPushClick(
                messageId,
                paramsMap["msgType"],
                paramsMap["title"],
                messageLinkStr,
                paramsMap["bId"],
                s_id
            )
            // Marks the message read through ComponentsRequestCenter, also before routing, so it
            // happens even if the user then abandons login.
            ComponentsRequestCenter.markMessageRead(messageId)
        }
        // When the type needs login and no user is signed in, routing is deferred: a callback is
        // registered, the login screen opens and the method returns. If the context does not
        // unwrap to a ComponentActivity, nothing is registered or opened.
        if (UserManager.getCurrentUser() == null && MessageType.isNeedLogin(messageLinkStr)) {
            CommonUtil2.unwrapActivity(context)?.let {
                if (it is ComponentActivity) {
                    // After login, the callback replays autoIntent with the same map on the
                    // activity then on top, unless that activity is finishing. Because the replay
                    // enters dispatchIntent again, tracking and the read mark run a second time
                    // for ordinary pushes.
                    it.registerAfterLogin {
                        ActivityStackManager.getTopActivity()?.let { activity ->
                            if (activity.isFinishing.not()) {
                                autoIntent(
                                    ActivityStackManager.getTopActivity(),
                                    paramsMap
                                )
                            }
                        }
                    }
                    // The login screen opens only after the callback is registered, so completing
                    // login there can trigger the replay.
                    PageRouter.getInstance().buildRouteMeta("LoginActivity").navigate(context)
                }
            }
            return
        }
        // Reached only with a signed-in user or a type that does not need login.
        routeMessage(context, messageLinkStr, messageId, param, specialContent)
    }

}
