package com.britevik.buyers.inquiry.module.complement

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The complement row where the buyer describes the company.
 */
class CompanyInfoItem : MultiItemEntity {
    var companyInfo: String? = null

    override fun getItemType() = ComplementInfoType.COMPLEMENT_TYPE_COM_INFO.ordinal
}
