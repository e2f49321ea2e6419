/*
 * Logs a device type and scaled aspect ratio under the "DeviceCheck" tag, then reports both as a
 * "DeviceType" event through FASConfigHelper.
 */
package com.britevik.components.analytics

import com.prirator.frame.common.util.Logger
import com.britevik.components.analytics.fas.FASConfigHelper
import org.json.JSONObject
import annotations.PublicApi

object DeviceTypeReporter {

    /**
     * deviceType 的上报回调
     */
    @PublicApi
    val deviceTypeCallback: (String, Double) -> Unit = { deviceType, scaledAspectRatio ->
        "DeviceTypeValue: $deviceType, ScreenAspectRatio：$scaledAspectRatio".let {

            Logger.log("DeviceCheck", it)
        }
        JSONObject().apply {
            put("deviceTypeValue", deviceType)
            put("screenAspectRatio", scaledAspectRatio)
        }.let {
            // Both values are passed on as received, with no rounding or checks.
            FASConfigHelper.trackEvent("DeviceType", it)
        }
    }
}
