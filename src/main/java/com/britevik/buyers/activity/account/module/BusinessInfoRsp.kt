package com.britevik.buyers.activity.account.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.module.user.SelectItem

/**
 * The business information a registering buyer chooses from (annual purchase, purchase frequency, business
 * type), with the choices already made.
 */
class BusinessInfoRsp : BaseResponse() {
    var content: BusinessInfo? = null

    class BusinessInfo {
        var annualPurchaseList: MutableList<SelectItem> = mutableListOf()
        var purchaseFrequencyList: MutableList<SelectItem> = mutableListOf()
        var businessTypeList: MutableList<SelectItem> = mutableListOf()
        var annualPurchase: String = ""
        var purchaseFrequency: String = ""
        var businessTypeText: String = ""
        var businessTypes: MutableList<String> = mutableListOf()
    }
}
