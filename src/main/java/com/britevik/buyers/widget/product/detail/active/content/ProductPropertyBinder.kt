/*
 * Shows a product's quick-detail properties in a ProductPropertyListView and controls a customize
 * button below them. bind() hands the fragment and properties to the list view, whose view-detail
 * callback opens a property dialog for the same properties. When the ProductExpand listener
 * enables customizing, the button follows showCustomize and its click goes to the listener that
 * ActiveProductDetailActions supplies.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.view.View.VISIBLE
import android.widget.Button
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.active.ActiveProductDetailActions
import com.britevik.buyers.widget.product.detail.module.adapter.QuickDetails
import com.britevik.buyers.widget.product.detail.view.ProductPropertyListView
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.widget.common.manager.ComponentsExpandManager
import productdetail.ProductDialogs
import expand.ProductExpand

internal class ProductPropertyBinder(
    private val fragment: Fragment,
    private val holder: BaseViewHolder,
    private val quickDetails: QuickDetails,
    private val eventImpl: ActiveProductDetailActions,
    private val showCustomize: Boolean = false,
) {
    private val propertyListView = holder.getView<ProductPropertyListView>(R.id.widget_product_detail_property)
    private val customizeButton = holder.getView<Button>(R.id.btn_customize)

    fun bind() {
        propertyListView.visibility = VISIBLE
        propertyListView.setFragment(fragment)
        propertyListView.setProperties(quickDetails.productProperty)
        propertyListView.setOnViewProductDetailListener {
            openCustomize()
        }


        // When customizing is disabled, the button and its spacer are hidden whatever
        // showCustomize says; when enabled, both follow showCustomize together.
        if(ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isCustomizeEnabled()){
            holder.setVisible(R.id.btn_customize, showCustomize)
            holder.setVisible(R.id.btn_customize_space, showCustomize)
            // Tags the button for analytics as "bottom_function" with the value "16", using the
            // fragment's context.
            FASDataManager.makeClickProperties(
                fragment.context,
                customizeButton,
                FASElementContent("bottom_function", null, "16")
            )
            customizeButton.setOnClickListener(eventImpl.customizeClickListener)
        }else{
            holder.setVisible(R.id.btn_customize, false)
            holder.setVisible(R.id.btn_customize_space, false)
        }
    }

    private fun openCustomize() {
        // activity is null once the fragment is detached, and then no dialog is shown.
        fragment.activity?.let {
            ProductDialogs.showPropertyDialog(it, quickDetails.productProperty)
        }
    }
}
