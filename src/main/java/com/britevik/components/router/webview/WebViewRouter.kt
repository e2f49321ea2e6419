/*
 * Opens a jumpUrl link in one of three ways, checked in order. Expo URLs go to UrlRouter, and
 * product links go to ProductLinkTransManager with a plain web open as its callback. Everything
 * else opens as a web page through IntentHelper. Each branch returns, so one runs per call, after
 * the track value is reported.
 */
package com.britevik.components.router.webview

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.IntentHelper
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.webview.ProductLinkTransManager
import com.britevik.components.view.webview.UrlRouter
import com.britevik.widget.common.module.RouterType
import com.britevik.widget.common.router.BaseRouter

class WebViewRouter : BaseRouter(){

    override fun route(routerContext: Any?, routerUri: Uri, requestCode: Int) {
        reportTrack(routerUri.getQueryParameter("track"))
        val jumpUrl = routerUri.getQueryParameter("jumpUrl")

        // Local helper capturing routerContext and jumpUrl. A Fragment uses its activity, and
        // unsupported context types open nothing.
        fun openWeb() {
            when (routerContext) {
                is Activity -> IntentHelper.openWebPage(routerContext, jumpUrl)
                is Fragment -> IntentHelper.openWebPage(routerContext.activity, jumpUrl)
                is Context -> IntentHelper.openWebPage(routerContext, jumpUrl)
            }
        }

        // A null jumpUrl is checked as an empty string here and in the product check, though
        // openWeb still passes the null through.
        if (UrlRouter.isExpoUrl(jumpUrl ?: "")
        ) {
            when (routerContext) {
                is Activity -> UrlRouter.openResolvedUrl(routerContext, jumpUrl ?: "", false)
                is Fragment -> UrlRouter.openResolvedUrl(routerContext.requireActivity(), jumpUrl ?: "", false)
                is Context -> UrlRouter.openUrlFromContext(routerContext, jumpUrl ?: "")
            }

            return
        }

        if (ProductLinkTransManager.isProductLink(jumpUrl ?: "")) {
            // activity stays null for context types outside these three. A plain Context is
            // unwrapped by CommonUtil2.
            var activity: Activity? = null
            when (routerContext) {
                is Activity -> activity = routerContext
                is Fragment -> activity = routerContext.activity
                is Context -> activity = CommonUtil2.unwrapActivity(routerContext)
            }
            ProductLinkTransManager.dealWithProductLink(activity, jumpUrl ?: "") { openWeb() }
            return
        }

        openWeb()
    }

    override fun getRouterType(): RouterType {
        return RouterType.WEB_VIEW
    }

    private fun reportTrack(track: String?) {
        track?.let {
            if (it.contains("shortcut_menu")) //如果是shortcut_menu，就是启动APP，触发：shortcut_menu
                FASDataManager.trackJsonEvent("app_launch", it)
            else//其他
                FASDataManager.trackJsonEvent("AppStartRef", it)
        }
    }
}
