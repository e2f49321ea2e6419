/*
 * Shows a two-column grid of selected products that the caller passes in through the fragment
 * arguments. It hands the base fragment a discover adapter that uses the discover card layout with
 * priceOrMinOrder set. In bindAdapter it adds the grid layout, spacing and padding, and in
 * initData it fills the list and sets the title.
 */
package com.britevik.buyers.widget.product.discover.selectedproducts

import androidx.recyclerview.widget.GridLayoutManager

import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.widget.product.BaseProductsFragment
import com.britevik.buyers.widget.product.R
import com.britevik.components.view.recycleview.RecyclerViewGridItemDecoration

import org.jetbrains.anko.backgroundResource

class DiscoverProductsFragment : BaseProductsFragment<DisCoverProductsAdapter>(DisCoverProductsAdapter(mutableListOf(), R.layout.widget_product_discover_product, priceOrMinOrder = true)) {

    override fun bindAdapter() {
        super.bindAdapter()
        // Two columns, with a 10dp item decoration between cells. The padding is 10dp on start,
        // top and end and 0 at the bottom.
        productsListRv.layoutManager = GridLayoutManager(context, 2)
        productsListRv.addItemDecoration(RecyclerViewGridItemDecoration(2, DensityUtil.dp(10f), 0))
        productsListRv.setPaddingRelative(DensityUtil.dp(10f), DensityUtil.dp(10f), DensityUtil.dp(10f), 0)
        productsListRv.backgroundResource = R.color.color_f2f2f2
    }

    /**
     * Gives "DiscoverProductsFragment", taken from the class name rather than a literal.
     */
    override fun getPageName(): String = DiscoverProductsFragment::class.java.simpleName

    override fun initData() {
        // If arguments or the key is missing, setNewData receives null.
        adapter?.setNewData(arguments?.getParcelableArrayList("intent_key_discover_information_page_selected_products"))

        productsTitleTv.text = getString(R.string.Selected_Products)
        // Title padding is 15dp start, 20dp top, 0 end and 10dp bottom.
        productsTitleTv.setPaddingRelative(DensityUtil.dp(15f), DensityUtil.dp(20f), 0, DensityUtil.dp(10f))
    }
}
