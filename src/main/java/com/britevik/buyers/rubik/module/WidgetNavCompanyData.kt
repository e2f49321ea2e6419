package com.britevik.buyers.rubik.module

import com.britevik.components.utils.AuditUtils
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

    /** csLevel is the supplier's membership: "1" gold, "2" diamond. */
    val isGoldMember get() = csLevel == "1"
    val isDiamondMember get() = csLevel == "2"

    fun hasASTag(): Boolean = AuditUtils.isAudited(sgsMembership)
}
