package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetNavCompanyData {
    var comId: String? = null
    var encryptedCompanyId: String? = null
    var comName: String? = null
    var sgsMembership: String? = null
    var auditLogoUrl: String? = null
    var companyLogoUrl: String? = null
    var videoUrl: String? = null
    var videoPicUrl: String? = null
    var csLevel: String? = null
    var campaignProductInfoList: ArrayList<WidgetProdDefaultData>? = null
}
