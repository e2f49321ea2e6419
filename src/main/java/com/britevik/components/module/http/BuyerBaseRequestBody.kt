/*
 * Base request body holding platform, app version, user, currency, language and reporting fields,
 * which subclasses inherit as properties. Each value is read once, when the object is built, so a
 * body created before a login or a language change keeps the old values.
 */
package com.britevik.components.module.http

import android.os.Build
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.DeviceUtils
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.util.FeatureUtils
import config.AppConfig

open class BuyerBaseRequestBody {


    var platformName = "android"
    var systemVersion = Build.VERSION.SDK_INT.toString()
    var versionCode = AppConfig.getVersionCode()
    var userPkId = AppUtils.getUserPkId()
    var currency = CommonUtil2.getCurrency()
    var lan = FeatureUtils.getLanguage()

    //----------------------- 客户端数据上报-start -----------------------
    var productName = AppConfig.getProductName() ?: ""
    /**
     * A null product name or channel becomes an empty string rather than null.
     */
    var productChannel = AppConfig.getChannel() ?: ""
    var productVersion = DeviceUtils.getAppVersion()
    var distinctId = FASConfigHelper.getDistinctId()
    var loginFlag = UserManager.getLoginStatusCode()
    //----------------------- 客户端数据上报-end -----------------------
}
