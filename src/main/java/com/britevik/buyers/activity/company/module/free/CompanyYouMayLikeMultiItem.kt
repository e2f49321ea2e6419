package com.britevik.buyers.activity.company.module.free

import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.search.SearchCompany

class CompanyYouMayLikeMultiItem(val company: CompanyBasicContent?) : YouMayLikeMultiItem {
    /** A supplier from a search result, with the fields a supplier row shows. */
    constructor(company: SearchCompany) : this(CompanyBasicContent().apply {
        companyId = company.companyId
        companyName = company.companyName
        logo = company.logo
        auditType = company.auditType
        auditLogoUrlV2 = company.auditLogoUrlV2
        leadingFactory = company.leadingFactory
    })

    override fun getItemType(): Int = 1
}
