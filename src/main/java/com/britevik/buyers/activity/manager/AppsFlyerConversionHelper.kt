/*
 * Builds the AppsFlyer conversion listener, which reports install attribution data and acts on
 * deferred deep links. On success the data is logged, reported and handed to the deferred deep
 * link tracker. Only a non-organic first launch that carries a deep link key goes further. Such a
 * launch resolves the link through the AppNavigator expand listener, then either stores it in
 * ComponentsConstants.h5SchemeUri or opens it on the foreground activity through Router. The
 * failure callbacks only log and report.
 */
package com.britevik.buyers.activity.manager

import analytics2.Analytics
import android.text.TextUtils
import annotations.PublicApi
import com.appsflyer.AppsFlyerConversionListener
import com.prirator.frame.common.util.Logger
import com.britevik.components.analytics.BuyerAppsflyerAnalyticsHelper as AppsflyerAnalyticsHelper
import com.britevik.components.constant.ComponentsConstants
import com.britevik.components.listener.AppNavigator
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router
import app.netlog.LogLevel
import notification.settings.NotificationSettings as VibrateSettings

object AppsFlyerConversionHelper {

    /**
     * Each call returns a new listener object that holds no state of its own.
     */
    @JvmStatic
    @PublicApi
    fun createConversionListener(): AppsFlyerConversionListener =
        object : AppsFlyerConversionListener {

            override fun onConversionDataSuccess(conversionDataMap: Map<String, Any?>?) {
                // A null or empty map is reported as an error and returns here, so no tracking or
                // deep link handling takes place.
                if (conversionDataMap.isNullOrEmpty()) {
                    Analytics.collectCatchError(
                        "link-event",
                        "AppsFlyerLib->onConversionDataSuccess conversation data is null"
                    )
                    return
                }

                Logger.info("AppsFlyerLib->onConversionDataSuccess", conversionDataMap.toString())
                // Reporting is wrapped so that an exception from it cannot block the tracking and
                // deep link steps that follow.
                try {
                    Analytics.collectCustom(
                        LogLevel.INFO,
                        "link-event",
                        "AppsFlyerLib->onConversionDataSuccess data:$conversionDataMap"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The tracker receives a HashMap copy with a nullable key type rather than the
                // original map.
                AppsflyerAnalyticsHelper.trackAppsflyerDeferredDeepLink(HashMap<String?, Any?>(conversionDataMap))

                // Values are compared through toString, so a missing af_status gives null and
                // falls into the organic branch, while is_first_launch matches both a Boolean true
                // and the string "true".
                if ("Non-organic" == conversionDataMap["af_status"]?.toString()) {  //Non-organic
                    if ("true" == conversionDataMap["is_first_launch"]?.toString()) {
                        Logger.info("AppsFlyerLib->onConversionDataSuccess", "Conversion: First Launch")

                        if (conversionDataMap.containsKey("deep_link_value") || conversionDataMap.containsKey("af_dp")) {
                            var deeplink = conversionDataMap["deep_link_value"]?.toString()
                            if (TextUtils.isEmpty(deeplink)) {
                                deeplink = conversionDataMap["af_dp"]?.toString()
                            }
                            val deepLinkValue =
                                ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
                                    .resolveDeepLink(deeplink)
                            // This setting alone decides between storing the resolved link and
                            // opening it at once; both paths then continue with the same
                            // attribution step.
                            if (!VibrateSettings.isVibrateEnabled()) {
                                Logger.info(
                                    "AppsFlyerLib->onConversionDataSuccess",
                                    "ComponentsConstants.h5SchemeUri=$deepLinkValue"
                                )
                                ComponentsConstants.h5SchemeUri = deepLinkValue
                            } else {
                                Logger.info(
                                    "AppsFlyerLib->onConversionDataSuccess",
                                    "RouterHelper,deepLinkValue=$deepLinkValue"
                                )
                                Router.open(
                                    ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
                                        .getForegroundActivity(), deepLinkValue
                                )
                            }
                            Logger.info("AppsFlyerLib->onConversionDataSuccess", "Conversion: This is deferred deep linking.") //deferred deep linking
                            // Every value is stringified for the String-to-String signature, so a
                            // null value becomes the text "null".
                            val map =
                                HashMap<String, String>()
                            for ((key, value) in conversionDataMap) {
                                map[key] = value.toString()
                            }
                            // Calls this listener's own onAppOpenAttribution, which only logs the
                            // map at warn level.
                            onAppOpenAttribution(map)
                        }
                    } else { //Not First
                        Logger.info("AppsFlyerLib->onConversionDataSuccess", "Conversion: Not First Launch")
                    }
                } else { //Organic
                    Logger.info("AppsFlyerLib->onConversionDataSuccess", "Conversion: This is an organic install.")
                }
            }

            // Failures are logged locally and reported under the same link-event tag that
            // successful conversions use.
            override fun onConversionDataFail(error: String?) {
                Logger.warn("AppsFlyerLib->onConversionDataFail", error)
                Analytics.collectCatchError(
                    "link-event",
                    "AppsFlyerLib->onConversionDataFail message:$error"
                )
            }

            override fun onAppOpenAttribution(prams: Map<String, String>?) {
                Logger.warn("AppsFlyerLib->onAppOpenAttribution", prams.toString())
            }

            override fun onAttributionFailure(error: String?) {
                Logger.warn("AppsFlyerLib->onAttributionFailure", error)
            }
        }
}
