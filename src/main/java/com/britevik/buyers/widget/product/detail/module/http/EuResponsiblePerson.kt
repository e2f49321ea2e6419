package com.britevik.buyers.widget.product.detail.module.http

import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType

/** The product's responsible person in the EU, a row of the detail list. */
class EuResponsiblePerson : ProductDetailAdapterType {
    var personName: String? = null
    var detailedAddress: String? = null
    var email: String? = null

    override fun getItemType(): Int = ProductDetailAdapterType.responsible_person
}
