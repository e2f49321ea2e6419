package com.prirator.britevik.business

import android.os.Build
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.DeviceUtils
import config.AppConfig

/** The parameters that every business request carries: platform, system, app version, product and device. */
class CommonParamsManager private constructor() {

    fun getParams(): Map<String, String?> = linkedMapOf(
        "platformName" to "android",
        "systemVersion" to Build.VERSION.SDK_INT.toString(),
        "versionCode" to AppConfig.getVersionCode(),
        "productName" to AppConfig.getProductName(),
        "productChannel" to AppConfig.getChannel(),
        "productVersion" to DeviceUtils.getAppVersion(),
        "deviceId" to AppUtils.getDeviceId(),
    )

    companion object {
        private val instance = CommonParamsManager()

        @JvmStatic fun getInstance(): CommonParamsManager = instance
    }
}
