package com.britevik.buyers.activity.company.module

import com.britevik.components.module.CompanyBasicContent

/**
 * A supplier's page: pictures and video, contact details, the profile and capacity groups, the
 * ratings and the audit report (AR) state, on top of the basic company fields.
 */
class CompanyDetailContent : CompanyBasicContent() {
    var picList: ArrayList<String>? = null
    var vip: Boolean? = null
    var videoInfo: VideoInfo? = null
    var showRoomUrl: String? = null
    var stServiceLogoUrlV2: String? = null
    var companySymbol: CompanySymbol? = null
    var call: Boolean? = null
    var onlineTrade: Boolean? = null
    var businessType: ARFiled? = null
    var mainProducts: ARFiled? = null
    var companyProfile: ArrayList<ARFiledNew>? = null
    var generalInfo: ArrayList<ARFiledNew>? = null
    var prodCapacityInfo: ArrayList<ARFiledNew>? = null
    var rdCapacityInfo: ArrayList<ARFiledNew>? = null
    var tradeCapacityInfo: ArrayList<ARFiledNew>? = null
    var lastLoginDate: String? = null
    var bizLicence: String? = null
    var auditAgency: String? = null
    var companyRatingScore: String? = null
    var companyRatingRspTime: String? = null
    var companyRatingRspRate: String? = null
    var companyRatingListUrl: String? = null
    var description: String? = null
    var contactPerson: String? = null
    var department: String? = null
    var position: String? = null
    var telephone: String? = null
    var mobile: String? = null
    var fax: String? = null
    var homepage: String? = null
    var companyAddress: String? = null
    var zipCode: String? = null
    var useAr: Boolean? = null
    var arComplete: Boolean? = null
    var maxViewAr: Boolean? = null
    var arLink: String? = null

    val arLinkNotNull: String
        get() = arLink.orEmpty()

    fun hasVideo() = !videoInfo?.azureVideoUrl.isNullOrEmpty()

    fun hasPicOrVideo() = !picList.isNullOrEmpty() || hasVideo()

    fun showOnlineTrade() = onlineTrade == true

    /** True when no profile line was verified by the audit. */
    fun companyProfileNoArFiled() = companyProfile.orEmpty().none { it.fromAs == true }

    /** The supplier's star level. */
    class CompanySymbol {
        var stars: Int? = null
    }
}
