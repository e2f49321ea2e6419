/*
 * Routes React Native module links. It first reports the link's track value and dismisses the
 * shared progress dialog, then picks a screen from the moduleName query value and opens it. Three
 * modules open a fixed path through Router.open, SearchResult also forwarding its search query
 * values. OnlineTrading navigates by name through a separate router. Unknown module names and
 * unsupported context types open nothing.
 */
package com.britevik.components.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.widget.common.module.RouterType
import com.britevik.widget.common.router.BaseRouter
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.britevik.widget.dialog.CommonProgressDialog

/**
 * RN业务模块路由
 */
class ModuleRouter : BaseRouter() {
    private val TAG: String = ModuleRouter::class.java.simpleName

    override fun route(routerContext: Any?, routerUri: Uri, requestCode: Int) {
        reportTrack(routerUri.getQueryParameter("track"))
        // The dialog is dismissed before the context check, so it is closed even when no screen is
        // opened.
        CommonProgressDialog.instance.dismiss()
        // Activity is tested before Context because every Activity is also a Context. A Fragment
        // is not a Context, so its context is used, which is null when the fragment is detached.
        // Any other type, including null, skips routing.
        when (routerContext) {
            is Activity -> routeModule(routerContext, routerUri)
            is Fragment -> routeModule(routerContext.context, routerUri)
            is Context -> routeModule(routerContext, routerUri)
        }
    }

    override fun getRouterType(): RouterType {
        return RouterType.REACT_NATIVE
    }

    /**
     * 上报埋点
     * @param track
     */
    private fun reportTrack(track: String?) {
        // Same event choice as the H5 launch router: app_launch for values containing
        // shortcut_menu, AppStartRef otherwise.
        track?.let {
            if (it.contains("shortcut_menu")) //如果是shortcut_menu，就是启动APP，触发：shortcut_menu
                FASDataManager.trackJsonEvent("app_launch", it)
            else//其他
                FASDataManager.trackJsonEvent("AppStartRef", it)
        }
    }

    /**
     * 调用RN
     * @param routerContext
     * @param routerUri
     */
    private fun routeModule(routerContext: Context?, routerUri: Uri) {
        val moduleName = routerUri.getQueryParameter("moduleName")
        val initialRouteName = routerUri.getQueryParameter("initialRouteName")

        // Module names not listed here are ignored silently.
        when (moduleName) {
            "MyFavorites" -> { //我的收藏
                Router.open(
                    routerContext,
                    RouteRequest.Builder().path("MemberCenter/MyFavorites").build()
                )
            }
            "SearchResult" -> { //产品搜索页
                val keyword = routerUri.getQueryParameter("keyword")
                val productOrSupplier = routerUri.getQueryParameter("productOrSupplier")
                val categoryCode = routerUri.getQueryParameter("categoryCode")
                // Read from categoryCodeFromKeyword and forwarded under that same key, alongside
                // the other three search values.
                val categoryCodeFormKeyword = routerUri.getQueryParameter("categoryCodeFromKeyword")
                val routeRequest = RouteRequest.Builder()
                    .path("Search/SearchResult")
                    .param("keyword", keyword)
                    .param("categoryCode", categoryCode)
                    .param("categoryCodeFromKeyword", categoryCodeFormKeyword)
                    .param("productOrSupplier", productOrSupplier)
                    .build()
                Router.open(
                    routerContext,
                    routeRequest
                )
            }
            "OnlineTrading" -> { //在线交易: its order list is the app's own My Orders screen
                // Any other initialRouteName for OnlineTrading opens nothing.
                if (initialRouteName == "OrderList") {
                    router.Router.getInstance().buildRouteMeta("MyOrdersListActivity").navigate(routerContext)
                }
            }
            "MemberCenter" -> { //个人中心
                Router.open(
                    routerContext,
                    RouteRequest.Builder().path("MemberCenter/Profile").build()
                )
            }
        }
    }
}
