/*
 * Turns web links into native screens or order pages. `openResolvedUrl` and `openUrlFromContext`
 * show a blocking progress dialog and send the URL through
 * `ComponentsRequestCenter.transLinkParams`. On success, the returned `TransUrlRsp` content type
 * picks one of four routes, with a venue or expo id as the parameter. On failure, the server
 * message is shown as a toast. Order links take separate paths: `openOrderDetailRouter` reads an
 * id from the URL path, and `openOrderDeepLink` asks the server for ids before opening a
 * message-router link. The `is…Url` checks are case-insensitive prefix tests against the constants
 * below.
 */
package com.britevik.components.view.webview

import android.app.Activity
import android.content.Context
import app.util2.ToastUtil
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.SnackBarHelper
import com.britevik.components.module.OderDeepLinkRsp
import com.britevik.components.module.TransUrlRsp
import com.britevik.widget.common.router.Router as ShowMessageRouter
import com.britevik.widget.dialog.CommonProgressDialog
import router.Router
import annotations.ApiOperation

object UrlRouter {

    /**
     * Tag used by the debug logs in both `openNativeView` variants.
     */
    const val logTag:String = "TransLinkToNativeView"


    /**
     * These prefixes are matched with `startsWith(…, ignoreCase = true)`, so a URL that only
     * extends a prefix, such as one ending "/venue123", also matches.
     */
    const val expoVenueUrl = "https://expo.tradeportal.example/venue"
    const val expoHomeUrl = "https://expo.tradeportal.example/expo"
    const val memberRegisterUrl = "https://m.tradeportal.example/register"
    const val mobileVenueUrl = "https://m.tradeportal.example/expo/venue"
    const val expoVenueInfoUrl = "https://expo.tradeportal.example/venue/info"
    const val mobileVenueInfoUrl = "https://m.tradeportal.example/expo/venue/info"
    const val expoRegisterUrl = "https://expo.tradeportal.example/register"
    const val mobileRegisterUrl = "https://m.tradeportal.example/expo/register"
    const val expoWebCastHallUrl = "https://expo.tradeportal.example/webCast/webCastHall"
    const val mobileWebCastHallUrl = "https://m.tradeportal.example/expo/webCast/webCastHall"
    const val orderDetailDeepUrl = "https://membercenter.tradeportal.example/trade.do?xcase=orderDetailDeepUrlPage"
    const val freePaymentUrl = "https://membercenter.tradeportal.example/newtrade/payment/free"
    const val mobileTradeUrl = "https://m.tradeportal.example/trade"


    /**
     * Entry point that always finishes the calling activity after a successful resolution, because
     * it uses the default `finish = true`.
     */
    @ApiOperation
    fun openUrl(activity: Activity, url: String) {
        openResolvedUrl(activity, url)
    }

    fun isSupportedUrl(url: String): Boolean {

        return false
    }

    /**
     * The activity-bound variant; pass `finish = false` to keep the current screen open after
     * navigating.
     */
    @ApiOperation
    fun openResolvedUrl(activity: Activity, url: String, finish: Boolean = true) {
        // The dialog cannot be cancelled, so both the success and failure lambdas dismiss it
        // before doing anything else.
        CommonProgressDialog.getInstance().showMessageNotCancelable(activity, activity.getString(R.string.loading))

        ComponentsRequestCenter.transLinkParams(url, object : LambdaCallback<TransUrlRsp>(null,
                {
                    CommonProgressDialog.getInstance().dismiss()
                    // Success path: `it` is the parsed `TransUrlRsp`, handed on together with the
                    // caller's `finish` flag.
                    openNativeView(activity,it,finish)
                },{ _,message ->
            CommonProgressDialog.getInstance().dismiss()
                // Failure path: only the server message is used, and no navigation happens.
                ToastUtil.showText(activity, message)
        }){
        })
    }


    /**
     * Same request flow as `openResolvedUrl`, but it works from any `Context`, never finishes
     * anything, and does not check whether an activity is finishing.
     */
    @ApiOperation
    fun openUrlFromContext(context: Context,url:String){
        CommonProgressDialog.getInstance().showMessageNotCancelable(context, context.getString(R.string.loading))
        ComponentsRequestCenter.transLinkParams(url, object : LambdaCallback<TransUrlRsp>(null,
                {
                    CommonProgressDialog.getInstance().dismiss()
                    openNativeViewFromContext(context,it)
                },{ _, message ->
            CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showText(context, message)
        }){
        })
    }

    /**
     * Maps content.type to a route. A null `content` does nothing at all, not even finishing the
     * activity.
     */
    private fun openNativeView(activity: Activity, transUrlRsp: TransUrlRsp,finish:Boolean = true){
        Logger.d(logTag,"intentToNativeView transUrlRsp = ${transUrlRsp.content?.toString()}")

        // Stops here if the activity is already finishing, so no navigation is queued from a
        // screen that is closing.
        if(activity.isFinishing){
           return
        }

        if(transUrlRsp.content != null){
            val content = transUrlRsp.content!!
            //目标会展类型，0会展聚合页，1预热页，2详情页，3直播页
            when(content.type){
                "0" -> {
                    // Each navigation is passed to `SnackBarHelper.runAfterFinish` rather than
                    // started directly. Missing ids are sent as empty strings.
                    SnackBarHelper.runAfterFinish {
                        Router.getInstance()
                            .buildRouteMeta("AggregationActivity")
                            .withParam("encodedVenueId", content.eVenueId?:"")
                            .navigateActivity(activity)
                    }
                }
                "1" -> {
                    SnackBarHelper.runAfterFinish {
                        Router.getInstance()
                            .buildRouteMeta("PreheatActivity")
                            .withParam("encodedVenueId", content.eVenueId?:"")
                            .navigateActivity(activity)
                    }
                }
                "2" -> {
                    SnackBarHelper.runAfterFinish{
                        Router.getInstance()
                            .buildRouteMeta("ExpoDetailActivity")
                            .withParam("eExpoId", content.eExpoId?:"")
                            .navigateActivity(activity)
                    }
                }
                "3" -> {
                    SnackBarHelper.runAfterFinish{
                        Router.getInstance()
                            .buildRouteMeta("LiveShowHallActivity")
                            .withParam("intent_key_live_show_hall_page_venue_id", content.eVenueId?:"")
                            .navigateActivity(activity)
                    }
                }

            }
            // Runs for any non-null content, including an unmatched type. For example, type "5"
            // starts no route but still finishes the activity when `finish` is true.
            if(finish) {
                activity.finish()
            }
        }
    }

    /**
     * Routes to the same four targets as `openNativeView`, but through `navigateContext`.
     */
    private fun openNativeViewFromContext(context: Context, transUrlRsp: TransUrlRsp){
        Logger.d(logTag,"intentToNativeView transUrlRsp = ${transUrlRsp.content?.toString()}")
        if(transUrlRsp.content != null){
            val content = transUrlRsp.content!!
            //目标会展类型，0会展聚合页，1预热页，2详情页，3直播页
            when(content.type){
                "0" -> {
                    SnackBarHelper.runAfterFinish{
                        Router.getInstance()
                            .buildRouteMeta("AggregationActivity")
                            .withParam("encodedVenueId", content.eVenueId?:"")
                            .navigateContext(context)
                    }
                }
                "1" -> {
                    SnackBarHelper.runAfterFinish{
                        Router.getInstance()
                            .buildRouteMeta("PreheatActivity")
                            .withParam("encodedVenueId", content.eVenueId?:"")
                            .navigateContext(context)
                    }
                }
                "2" -> {
                    SnackBarHelper.runAfterFinish{
                        Router.getInstance()
                            .buildRouteMeta("ExpoDetailActivity")
                            .withParam("eExpoId", content.eExpoId?:"")
                            .navigateContext(context)
                    }
                }
                "3" -> {
                    SnackBarHelper.runAfterFinish{
                        Router.getInstance()
                            .buildRouteMeta("LiveShowHallActivity")
                            .withParam("intent_key_live_show_hall_page_venue_id", content.eVenueId?:"")
                            .navigateContext(context)
                    }
                }
            }
        }
    }


    /**
     * Builds the new order-detail router link from the seventh '/'-separated piece of the URL.
     */
    @ApiOperation
     fun openOrderDetailRouter(context: Context,url:String) {
         val urlParams =url.split('/')
        // A URL with fewer than seven pieces is ignored silently.
        if(urlParams.size >6){
            ShowMessageRouter.open(context,context.getString(R.string.new_order_detail_router,urlParams[6]))
        }
    }

    /**
     * Case-insensitive prefix test. The constant includes its query string, so a URL with other
     * query parameters before xcase does not match.
     */
    fun isOrderDetailUrl(url: String): Boolean {
        return url.startsWith(orderDetailDeepUrl,true)
    }

    /**
     * True when the URL starts with any of the ten expo, venue, register or webcast prefixes, in
     * either the expo or the mobile host form.
     */
    fun isExpoUrl(url: String):Boolean{
        return url.startsWith(expoVenueUrl,true)||url.startsWith(mobileVenueUrl, true)
                ||url.startsWith(expoVenueInfoUrl, true)||url.startsWith(mobileVenueInfoUrl, true)
                ||url.startsWith(expoRegisterUrl, true)||url.startsWith(mobileRegisterUrl, true)
                ||url.startsWith(expoWebCastHallUrl, true)||url.startsWith(mobileWebCastHallUrl, true)
                ||url.startsWith(expoHomeUrl, true)||url.startsWith(memberRegisterUrl, true)
    }

    /**
     * Resolves an order deep link on the server, then opens the React Native trade bundle through
     * the message router.
     */
    @ApiOperation
    fun openOrderDeepLink(context: Context, url: String){
        CommonProgressDialog.getInstance().showMessageNotCancelable(context, context.getString(R.string.loading))
        ComponentsRequestCenter.transOrderDeepUrl(url, object : LambdaCallback<OderDeepLinkRsp>(null,
                {
                    CommonProgressDialog.getInstance().dismiss()
                    // The resource string is filled with the bundle name, then bizId, applyId and
                    // couponCode. Each one becomes "" when it or `content` is null.
                    ShowMessageRouter.open(context,context.getString(R.string.order_detail_router,"Trade.rn.jsbundle",
                            it.content?.bizId?:"",
                            it.content?.applyId?:"",
                            it.content?.couponCode?:""))
                },{ _, message ->
            CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showText(context, message)
        }){
        })
    }

    /**
     * Case-insensitive prefix match against `freePaymentUrl`.
     */
    fun isFreePaymentUrl(url: String):Boolean{
        return url.startsWith(freePaymentUrl,true)
    }

    fun openMobileTradeUrl(context: Context, url: String) {
    }
}
