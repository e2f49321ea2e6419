package com.britevik.buyers.activity.company.module.free

import com.britevik.components.module.CompanyBasicContent

class CompanyYouMayLikeMultiItem(val company: CompanyBasicContent?) : YouMayLikeMultiItem {
    override fun getItemType(): Int = 1
}
