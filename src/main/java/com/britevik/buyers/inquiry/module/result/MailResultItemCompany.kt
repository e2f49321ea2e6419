package com.britevik.buyers.inquiry.module.result

import com.britevik.components.module.SearchCompanyProduct

/**
 * A recommended supplier on the send result page, with its badges and main products.
 */
data class MailResultItemCompany(
    var companyId: String? = null,
    var companyName: String? = null,
    var memberType: String? = null,
    var auditType: String? = null,
    var auditLogoUrl: String? = null,
    var companyQualificaYear: String? = null,
    var location: String? = null,
    var mainProduct: List<SearchCompanyProduct>? = null,
    var adsId: String? = null,
    var adsType: String? = null
) : MailResultAdapterType {
    override fun getItemType(): Int {
        return 6
    }
}
