/*
 * Renders a discover product card on top of the shared product-card binding, restyling two text
 * fields with inline HTML colours. The base adapter binds the card first, then this class
 * overwrites the unit-price and minimum-order text when the item supplies usable values.
 */
package com.britevik.buyers.widget.product.discover.selectedproducts

import android.text.Html
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.widget.product.BaseProductsAdapter
import com.britevik.buyers.widget.product.R
import com.britevik.components.module.search.SearchProduct

/**
 * discover product card layout
 */
open class DisCoverProductsAdapter(mList:MutableList<out SearchProduct>,
                                   mLayoutRsId:Int = R.layout.widget_product_hot_special,
                                   priceOrMinOrder:Boolean = false)
    : BaseProductsAdapter(mList, mLayoutRsId, priceOrMinOrder){

    /**
     * Runs the base binding before the null check, so common fields are filled even when this
     * method then returns early.
     */
    override fun convert(helper: BaseViewHolder?, item: SearchProduct?) {
        super.convert(helper, item)
        if (helper == null || item == null)    return
        // Whichever layout is passed in must contain TextViews with both ids, or these casts
        // throw.
        val productPrice = helper.getView<View>(R.id.product_price_unit) as TextView
        val productMinOrder = helper.getView<View>(R.id.product_minorder) as TextView
        // Example: "12.50/piece" splits into ["12.50", "piece"]. Text such as "1/2/3" gives three
        // parts, so the price view keeps the text it already had.
        if (item.unitPrice != null && item.unitPrice!!.contains("/")) {
            val parts = item.unitPrice?.split("/")
            if (parts?.size == 2) {
                // The price part is shown in red and the unit in grey. The slash is added back
                // because split removed it.
                val priceStr = "<font color=#E64545>${parts[0]}</font>" +
                        "<font color=#888888>/${parts[1]}</font>"
                productPrice.text = Html.fromHtml(priceStr)
            }
        }
        if (item.minOrder != null) {
            // If minOrder is null, the view keeps whatever text it already had. Otherwise a grey
            // label from resources is followed by the value in dark grey.
            val label = productMinOrder.context.resources.getString(R.string.MinXOrderXXu0020)
            val minOrderHtml = "<font color=#888888>$label</font>" +
                    "<font color=#222222>${item.minOrder}</font>"
            productMinOrder.text = Html.fromHtml(minOrderHtml)
        }
    }
}
