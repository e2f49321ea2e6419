package com.britevik.components.module.user

import java.io.Serializable

/**
 * The signed-in buyer's company as the member center keeps it: name, address, contact, membership and profile review state.
 */
class CompanyInfo : Serializable {
    var companyId: String? = null
    var companyIdEnc: String? = null
    var companyName: String? = null
    var companyAddress: String? = null
    var city: String? = null
    var province: String? = null
    var country: String? = null
    var countryKey: String? = null
    var countryCode: String? = null
    var areaCode: String? = null
    var phoneNumber: String? = null
    var zipCode: String? = null
    var telephone: String? = null
    var fax: String? = null
    var homepage: String? = null
    var description: String? = null
    var trademark: String? = null
    var businessType: String? = null
    var employeeNumber: String? = null
    var annualTurnover: String? = null
    var memberType: String? = null
    var memberLevel: String? = null
    var starLevel: String? = null
    var companyStat: String? = null
    var companyIdentity: String? = null
    var chinaMember: String? = null
    var isBeforePremium: String? = null
    var certificateUrl: String? = null
    var progress: String? = null
    var totalItem: String? = null
    var lastCheckTime: String? = null
    var statusInfo: String? = null
    var returnAdvise: String? = null
    var sensorsLogId: String? = null
    var emailVerified: Boolean? = null
    var starBuyer: Boolean? = null
    /** The next step of the star-buyer upgrade ("0" done ... "3" certificate), see StarForwardRouter. */
    var starForwardStep: String? = null
    var upStarLevel: Boolean = false
    var annualPurchase: String? = null
    var purchaseFrequency: String? = null
    var businessTypeText: String? = null
    var businessTypes: List<String>? = null
    var annualPurchaseList: MutableList<SelectItem>? = null
    var businessTypeList: MutableList<SelectItem>? = null
    var purchaseFrequencyList: MutableList<SelectItem>? = null
}
