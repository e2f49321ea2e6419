/*
 * Grid adapter for a category's sub-category images. It shows no more than three entries and sends
 * every image tap to one listener supplied by the owner.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.HotProductsSubCategory

class HotProductsListAdapter(
    var items: ArrayList<HotProductsSubCategory>
) : BaseQuickAdapter<HotProductsSubCategory, BaseViewHolder>(R.layout.item_hot_products, items) {

    private var itemClickListener: View.OnClickListener? = null

    override fun getItemCount(): Int {
        // For example, five sub-categories report 3 and two report 2.
        return if (items.size <= 3) items.size else 3
    }

    override fun convert(helper: BaseViewHolder?, item: HotProductsSubCategory?) {
        val iconImageView = helper?.getView<ImageView>(R.id.item_iv_hot_products_by_categories_product_icon)
        ImageLoaderHelper.loadImageWithOptions(mContext, item?.image, iconImageView)
        // The holder is stored as the tag so the shared listener can read its layout position.
        helper?.getView<RelativeLayout>(R.id.item_rl_hot_products_child_category_pic_layout)?.tag = helper
        // Views bound before setImageClickListener keep the earlier listener, or null, so the
        // owner has to set it before attaching the adapter.
        helper?.getView<RelativeLayout>(R.id.item_rl_hot_products_child_category_pic_layout)?.setOnClickListener(itemClickListener)
    }

    fun setImageClickListener(imageClick: View.OnClickListener?) {
        itemClickListener = imageClick
    }
}
