/*
 * Turns an H5 launch link into an in-app route. The link's track value is reported first. Then the
 * action value, or the router value, is mapped through H5ActionType to a RouteRequest or search
 * URL built from the link's other query values. Actions that match no known case are opened as
 * given. Links with no action fall back to resolving deep_link_value through the registered
 * AppNavigator. The final string goes to Router.open only when it is non-empty, so an unmatched
 * link that gives no route opens nothing.
 */
package com.britevik.components.router

import android.net.Uri
import android.text.TextUtils
import app.router2.ReactPageRouter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.UserManager
import com.britevik.components.module.h5.H5ActionType
import com.britevik.components.module.h5.H5ActionType.*
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.module.RouterType
import com.britevik.widget.common.router.BaseRouter
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router

class H5LaunchRouter : BaseRouter() {

    /**
     * The action query value wins over router, e.g. ?router=x with no action routes on x. When
     * both are null or empty, null is passed, so handleAction takes its deep-link branch.
     */
    override fun route(routerContext: Any?, routerUri: Uri, requestCode: Int) {
        // Tracking runs before any routing, whether or not a route is later opened.
        reportTrack(routerUri.getQueryParameter("track"))
        var action = routerUri.getQueryParameter("action")
        if (!TextUtils.isEmpty(action)) {
            handleAction(routerContext, action, routerUri, requestCode)
        } else {
            action = routerUri.getQueryParameter("router")
            if (!TextUtils.isEmpty(action)) {
                handleAction(routerContext, action, routerUri, requestCode)
            } else {
                handleAction(routerContext, null, routerUri, requestCode)
            }
        }
    }

    /**
     * Marks this router as the handler for H5_LAUNCH links.
     */
    override fun getRouterType(): RouterType {
        return RouterType.H5_LAUNCH
    }

    /**
     *根据不同的数据进行跳转
     * @param routerContext
     * @param action
     * @param routerUri
     * @param requestCode
     */
    private fun handleAction(routerContext: Any?, action: String?, routerUri: Uri, requestCode: Int) {
        // uri starts as the raw action and is replaced by a built route for each known type. The
        // else branch either keeps the raw action or swaps in a resolved deep link.
        var uri = action
        when (H5ActionType.getValueByTag(uri)) {
            SEARCH_PRODUCT_KEYWORD_RESULT -> {
                uri = ReactPageRouter.buildSearchResultUrl(routerUri.getQueryParameter("target"), "", "")
            }
            SEARCH_PRODUCT_CATEGORY_RESULT -> {
                uri = ReactPageRouter.buildSearchResultUrl(
                    routerUri.getQueryParameter("keyword"),
                    routerUri.getQueryParameter("categoryCode"),
                    ""
                )
            }
            LIVE_ROOM -> {
                val liveId = routerUri.getQueryParameter("target") //虽然叫这个名字，但其实是liveID
                uri = RouteRequest.Builder().path("Live/LiveRoom").param("liveId", liveId).build()
            }
            POINTS -> {
                uri = RouteRequest.Builder()
                    .path("Home/MyAccount")
                    .build()
            }
        //首页
            HOME_FEATURED -> {
                uri = RouteRequest.Builder().path("Home/Featured").build()
            }
            HOME_INFORMATION -> {
                //自定义分区ID
                val groupId = routerUri.getQueryParameter("target")
                uri = RouteRequest.Builder().path("Home/Discover").param("groupId", groupId).build()
            }
            HOME_INFORMATION_DETAIL -> {
                //资讯的文章ID
                val blogId = routerUri.getQueryParameter("target")
                uri = RouteRequest.Builder().path("Discover/DiscoverDetail").param("blogId", blogId).build()
            }
            EXPO_LIST -> {
                uri = RouteRequest.Builder().path("Expo/VenueList").build()
            }
            EXPO_PREHEAT -> {
                val definedExpoVenueId = routerUri.getQueryParameter("target")
                uri = RouteRequest.Builder().path("Expo/WarmUp").param("venueId", definedExpoVenueId).build()
            }
            EXPO_AGGREGATION -> {
                //自定义展会ID
                val expoId = routerUri.getQueryParameter("target")
                uri = RouteRequest.Builder().path("Expo/MainVenue").param("venueId", expoId).build()
            }
            EXPO_DETAIL -> { //线上展详情，也就是展会详情
                val expoId = routerUri.getQueryParameter("target")
                uri = RouteRequest.Builder().path("Expo/VenueDetail").param("expoId", expoId).build()
            }
            RFQ_INTRODUCE -> {
                uri = RouteRequest.Builder().path("").build()
            }
            RFQ_POST -> {
                uri = RouteRequest.Builder().path("").build()
            }
            // Logged-in users (getCurrentUser() not null) are sent to the account page instead of
            // the login screen. REGISTER follows the same rule.
            LOGIN -> {
                uri = if (UserManager.getCurrentUser() == null) {
                    RouteRequest.Builder()
                        .path("Login/JumpLoginView")
                        .build()
                } else {
                    RouteRequest.Builder()
                        .path("Home/MyAccount")
                        .build()
                }
            }
            REGISTER -> {
                uri = if (UserManager.getCurrentUser() == null) {
                    RouteRequest.Builder()
                        .path("Login/JumpRegisterView")
                        .build()
                } else {
                    RouteRequest.Builder()
                        .path("Home/MyAccount")
                        .build()
                }
            }
            TRADE_HOME -> {
                uri = ReactPageRouter.buildOnlineTradingRoute("OnlineTrading").build()
            }
            PRODUCT_DETAIL -> {
                // Unlike the other cases here, the product ID is read from the productId query
                // value, not from target.
                val productId = routerUri.getQueryParameter("productId")
                uri = RouteRequest.Builder().path("Product/ProductDetail").param("productId", productId).build()
            }
            else -> {
                // An empty action means neither action nor router was given. The deep_link_value
                // is resolved through the AppNavigator found by ComponentsExpandManager, and uri
                // stays null when that value is empty.
                if (TextUtils.isEmpty(action)) {
                    val deepLinkValue = routerUri.getQueryParameter("deep_link_value")
                    var deepLinkJumpUrl: String? = null
                    if (!TextUtils.isEmpty(deepLinkValue)) {
                        deepLinkJumpUrl =
                            ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
                                .resolveDeepLink(deepLinkValue)
                    }
                    uri = deepLinkJumpUrl

                } else {
                    // An unrecognised non-empty action is treated as a route itself and opened
                    // unchanged, e.g. action=foo opens foo.
                    uri = action
                }
            }
        }
        // Null or empty results, such as a missing deep_link_value, end here with no navigation.
        if (!TextUtils.isEmpty(uri)) Router.open(routerContext, uri, requestCode)
    }

    /**
     * 上报埋点
     * @param track
     */
    private fun reportTrack(track: String?) {
        // A null track reports nothing. Otherwise the event is app_launch when the value contains
        // shortcut_menu and AppStartRef for anything else, with the whole value sent as the
        // payload.
        track?.let {
            if (it.contains("shortcut_menu")) //如果是shortcut_menu，就是启动APP，触发：shortcut_menu
                FASDataManager.trackJsonEvent("app_launch", it)
            else//其他
                FASDataManager.trackJsonEvent("AppStartRef", it)
        }
    }
}
