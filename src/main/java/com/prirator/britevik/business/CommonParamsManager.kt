package com.prirator.britevik.business

import android.os.Build
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.DeviceUtils
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.util.FeatureUtils
import config.AppConfig

/**
 * The parameters that every business request carries: platform, system, app version, product and device, and the
 * currency and language the buyer chose (as BuyerBaseRequestBody carries them), which the answers' prices and texts follow.
 */
class CommonParamsManager private constructor() {

    fun getParams(): Map<String, String?> = linkedMapOf(
        "platformName" to "android",
        "systemVersion" to Build.VERSION.SDK_INT.toString(),
        "versionCode" to AppConfig.getVersionCode(),
        "productName" to AppConfig.getProductName(),
        "productChannel" to AppConfig.getChannel(),
        "productVersion" to DeviceUtils.getAppVersion(),
        "deviceId" to AppUtils.getDeviceId(),
        "currency" to CommonUtil2.getCurrency(),
        "lan" to FeatureUtils.getLanguage(),
    )

    companion object {
        private val instance = CommonParamsManager()

        @JvmStatic fun getInstance(): CommonParamsManager = instance
    }
}
