/*
 * Builds the product section of a poster-editing list row, with one inflated entry per selected
 * product and an add entry that is hidden once two products are present. bind wires the add
 * entry's tap to the supplied callback and then renders the constructor data. renderProducts can
 * be called again with new data to rebuild the section from scratch. A delete tap changes the data
 * object and then asks the shared adapter to refresh, so rows are redrawn from the updated data.
 */
package com.britevik.buyers.person.favorite.poster.edit.wrapper

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterAddProductData
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterMultiItemEntity
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.util.ViewUtils

class EditPosterAddProductWrapper(
    private val adapter: BaseQuickAdapter<EditPosterMultiItemEntity, BaseViewHolder>,
    private var itemView: View,
    private var addProductData: EditPosterAddProductData? = null,
    private var addProductClickListener: (() -> Unit)? = null
) {

    private val productsLayout: LinearLayout by lazy { itemView.findViewById(R.id.ll_edit_poster_products) }
    private val addProductsLayout: LinearLayout by lazy { itemView.findViewById(R.id.ll_edit_poster_add_products) }

    fun bind() {
        addProductsLayout.setOnClickListener {
            addProductClickListener?.invoke()
        }

        renderProducts(addProductData)
    }

    /**
     * 渲染选中商品列表
     *
     */
    fun renderProducts(addProductData: EditPosterAddProductData?) {
        // Clearing first keeps repeated calls from stacking duplicate entries.
        productsLayout.removeAllViews()
        addProductData?.list?.forEachIndexed { index, product ->
            val productsView = LayoutInflater.from(itemView.context).inflate(R.layout.item_edit_poster_add_products, null)
            val iconView = productsView.findViewById<ImageView>(R.id.iv_edit_poster_product_icon)
            val titleView = productsView.findViewById<TextView>(R.id.tv_edit_poster_product_title)
            val contactView = productsView.findViewById<TextView>(R.id.tv_edit_poster_product_contact)
            val deleteView = productsView.findViewById<ImageView>(R.id.iv_edit_poster_product_delete)

            ImageLoaderHelper.loadImageWithOptions(itemView.context, product.prodImage, iconView)
            titleView.text = product.prodName

            deleteView.setOnClickListener {
                // The index is captured at render time, so it matches the list only as it was when
                // this section was last drawn.
                addProductData.removeProduct(index)
                adapter.notifyDataSetChanged()
            }

            productsLayout.addView(productsView)
            // Margins are set after addView because the entry was inflated with no parent and has
            // no layout params until the LinearLayout supplies defaults.
            ViewUtils.setMargins(productsView.layoutParams as LinearLayout.LayoutParams, 0, 0, 0, DensityUtil.dp2px(10f))
        }

        // A null data object or list counts as 0, so the add entry shows. With 2 or more products
        // it is hidden.
        if (addProductData?.list?.size ?: 0 >= 2) {
            addProductsLayout.visibility = View.GONE
        } else {
            addProductsLayout.visibility = View.VISIBLE
        }
    }
}
