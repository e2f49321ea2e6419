package com.britevik.buyers.widget.product.detail.view

import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.http.ProductProperty
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The product's properties, a name and a value a row, in the property dialog. */
class ProductPropertyListAdapter(data: List<ProductProperty>) :
    BaseQuickAdapter<ProductProperty, BaseViewHolder>(R.layout.widget_product_detail_property_view, data) {

    override fun convert(helper: BaseViewHolder, item: ProductProperty) {
        helper.setText(R.id.property_name, item.pName).setText(R.id.property_value, item.pValue)
    }
}
