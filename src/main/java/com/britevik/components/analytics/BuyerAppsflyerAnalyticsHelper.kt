/*
 * Turns an Appsflyer deep link, given either as a direct link string or as a deferred link's data
 * map, into one "app_launch" event sent through FASDataManager as a JSON string. Both paths write
 * the same fixed launch_type, utm_source and utm_medium values. They differ only in how
 * utm_campaign and utm_content are filled, and each builds its JSON inside the launchWithScope
 * block.
 */
package com.britevik.components.analytics

import android.net.Uri
import android.text.TextUtils
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.widget.common.util.launchCoroutine as launchWithScope
import org.json.JSONObject
import annotations.PublicApi

object BuyerAppsflyerAnalyticsHelper {

    /**
     * 上报 Appsflyer 深度链接启动
     */
    @PublicApi
    fun trackAppsflyerDeepLink(deepLink: String?) {
        // A null or empty link sends no event.
        if (!TextUtils.isEmpty(deepLink)) {
            launchWithScope {
                val jsonObject = JSONObject()
                jsonObject.put("launch_type", "aflink")
                jsonObject.put("utm_source", "aflink")
                jsonObject.put("utm_medium", "deep_link")
                try {
                    val uri = Uri.parse(deepLink)
                    // getQueryParameter throws on a non-hierarchical URI such as "mailto:x", and
                    // the catch still lets the event go out without utm_campaign. A link with no
                    // campaign parameter yields null, and putting null removes the key.
                    jsonObject.put("utm_campaign", uri.getQueryParameter("campaign"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                jsonObject.put("utm_content", deepLink)
                FASDataManager.trackJsonEvent("app_launch", jsonObject.toString())
            }
        }
    }

    /**
     * 上报 Appsflyer 延迟深度链接的启动数据
     */
    @PublicApi
    fun trackAppsflyerDeferredDeepLink(deepLinkData: Map<String?, Any?>?) {
        if (deepLinkData.isNullOrEmpty()) return
        launchWithScope {
            val jsonObject = JSONObject()
            jsonObject.put("launch_type", "aflink")
            jsonObject.put("utm_source", "aflink")
            jsonObject.put("utm_medium", "deep_link")
            if (deepLinkData.containsKey("campaign")) {
                jsonObject.put("utm_campaign", deepLinkData["campaign"]?.toString())
            }
            // The map's toString, e.g. "{campaign=spring, af_sub1=x}", is sent as utm_content.
            jsonObject.put("utm_content", deepLinkData.toString())
            FASDataManager.trackJsonEvent("app_launch", jsonObject.toString())
        }
    }
}
