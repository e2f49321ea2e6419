package com.britevik.buyers.activity.special.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.search.SearchProduct
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2

/**
 * A product of a special's menu in the grid: picture, name, price and minimum order. A live special's products
 * are reported as seen with the menu's category, as its clicks are.
 */
class SpecialProductAdapter(
    private val fragment: BaseCacheViewFragment,
    private val cateName: String,
    private val cateCode: String,
    private val liveSpecial: Boolean,
) : b_2<SearchProduct>() {

    override fun k(parent: ViewGroup): RVHolder = RVHolder.create(parent, R.layout.widget_product_hot_special)

    override fun i(holder: RVHolder, item: SearchProduct) {
        ImageLoaderHelper.loadImageWithOptions(fragment.activity, item.image, holder.getView<ImageView>(R.id.product_item_image))
        holder.getView<TextView>(R.id.product_item_name).text = item.name ?: ""
        holder.getView<View>(R.id.iv_tag_video).visibility = if (item.hasVideo == 1) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.product_item_supplier_type_linearLayout).visibility = View.INVISIBLE
        val price = holder.getView<TextView>(R.id.product_price_unit)
        price.text = item.unitPrice ?: ""
        price.visibility = if (item.unitPrice.isNullOrEmpty()) View.GONE else View.VISIBLE
        val minOrder = holder.getView<TextView>(R.id.product_minorder)
        minOrder.text = if (item.minOrder.isNullOrEmpty()) "" else fragment.getString(R.string.MinXOrderXXu0020) + item.minOrder
        minOrder.visibility = if (item.minOrder.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (liveSpecial) {
            FASDataManager.trackContentExposeDetailed("产品合集", "直播专题页", item.productId, item.comId, "", "", "", "", cateName, 0, cateCode)
        }
    }
}
