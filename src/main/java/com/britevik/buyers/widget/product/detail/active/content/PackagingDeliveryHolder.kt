/*
 * Fills the packaging and delivery list inside a row that helper already holds. The list view is
 * looked up once, at construction. render shows it and sets its properties from packageInfo, and
 * it can be called again to refresh them.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.adapter.PackagingDeliveryDetails
import com.britevik.buyers.widget.product.detail.view.ProductPropertyListView

/**
 * Packaging delivery
 *
 */
class PackagingDeliveryHolder(private val fragment: Fragment, private val helper: BaseViewHolder, private val packagingDeliveryDetails: PackagingDeliveryDetails) {
    private val packageListView: ProductPropertyListView = helper.getView(R.id.widget_product_detail_packaging_delivery)

    fun render() {
        packageListView.visibility = View.VISIBLE
        packageListView.setProperties(packagingDeliveryDetails.packageInfo)
    }
}
