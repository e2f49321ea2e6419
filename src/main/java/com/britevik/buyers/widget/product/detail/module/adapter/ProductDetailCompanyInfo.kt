/*
 * A list entry of the company_info type that carries an optional company summary.
 */
package com.britevik.buyers.widget.product.detail.module.adapter

import com.britevik.components.module.CompanyBasicContent

class ProductDetailCompanyInfo : ProductDetailAdapterType {

    var companyBasicContent: CompanyBasicContent? = null

    override fun getItemType(): Int {
        return ProductDetailAdapterType.company_info
    }
}
