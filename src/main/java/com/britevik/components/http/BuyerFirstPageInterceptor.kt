/*
 * Times a fixed set of buyer first-page API calls and reports each one to AppLaunchAnalytics. The
 * full request URL is matched by substring against known endpoint paths. A match sets the request
 * name, the screen name and a flag to log. Every request is sent unchanged. Only matched requests
 * get an end time, the Server-Timing value and a report tied to the current activity.
 */
package com.britevik.components.http

import app.launch.analytics.AppLaunchAnalytics
import com.prirator.frame.common.manager.ActivityStackManager
import com.britevik.components.module.analytics.AppInterfaceAnalyticsData
import com.britevik.widget.common.activity.BaseCompatActivity
import okhttp3.Interceptor
import okhttp3.Response

class BuyerFirstPageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val appInterfaceEventData = AppInterfaceAnalyticsData()
        var requestName: String? = ""
        var screenName: String? = ""
        val startTime = System.currentTimeMillis()
        val originRequest = chain.request().newBuilder().build()
        var needLog = false
        val url = originRequest.url.toString()
        // The first branch whose path is found is taken, and none of the listed paths contains
        // another. A URL that matches none of them leaves needLog false and the names empty.
        when {
            url.contains("buyer/firstPage/getBuyersFirstPage") -> {
                requestName = "buyer/firstPage/getBuyersFirstPage"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }

            url.contains("buyer/firstPage/getNewMoreBFPData") -> {
                requestName = "buyer/firstPage/getNewMoreBFPData"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }

            url.contains("buyer/firstPage/getBuyersCustomBanners") -> {
                requestName = "buyer/firstPage/getBuyersCustomBanners"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }

            url.contains("buyer/firstPage/getBuyersHLandNavProducts") -> {
                requestName = "buyer/firstPage/getBuyersHLandNavProducts"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }

            url.contains("buyer/firstPage/getBuyersProductElements") -> {
                requestName = "buyer/firstPage/getBuyersProductElements"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }

            url.contains("buyer/firstPage/horizonNavigationProduct") -> {
                requestName = "buyer/firstPage/horizonNavigationProduct"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }

            url.contains("buyer/firstPage/getBuyersProductsByIds") -> {
                requestName = "buyer/firstPage/getBuyersProductsByIds"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }

            url.contains("buyer/firstPage/getMoreBFPData") -> {
                requestName = "buyer/firstPage/getMoreBFPData"
                screenName = "com.britevik.buyers.rubik.home.WidgetMainFragment"
                needLog = true
            }
        }
        // The start time is stored for every request. The event object is reported only when
        // needLog is set, so for other URLs it is simply dropped.
        appInterfaceEventData.eventMap["asyn_request_start_time"] = startTime.toString()
        val originResponse = chain.proceed(originRequest)
        if (needLog) {
            val endTime = System.currentTimeMillis()
            var serverTime = ""
            // A missing Server-Timing header leaves serverTime as an empty string, not null.
            originResponse.headers["Server-Timing"]?.let {
                serverTime = it
            }
            appInterfaceEventData.requestName = requestName
            appInterfaceEventData.screenName = screenName
            appInterfaceEventData.serverTime = serverTime
            appInterfaceEventData.eventMap["asyn_request_end_time"] = endTime.toString()
            // The end time is taken after chain.proceed returns, once headers are available and
            // before the body is read. A current activity that is not a BaseCompatActivity is
            // passed as null.
            AppLaunchAnalytics.reportAnalyticsData(ActivityStackManager.currentActivity() as? BaseCompatActivity, appInterfaceEventData)
        }
        return originResponse
    }

}
