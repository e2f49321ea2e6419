/*
 * List adapter for order product rows; each row shows the product image, name, price text and
 * count text from an OrderProduct.
 */
package com.britevik.tm.config.delegate

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.tm.R
import com.britevik.tm.module.OrderProduct

import java.util.ArrayList

class OrderProductAdapter(layoutResId: Int, data: ArrayList<OrderProduct>?) : BaseQuickAdapter<OrderProduct, BaseViewHolder>(layoutResId, data) {
    override fun getItemCount(): Int {
        // Caps the visible rows at three: with five products only the first three show, and with
        // two products both show.
        return data.size.coerceAtMost(3)
    }

    override fun convert(helper: BaseViewHolder, product: OrderProduct) {
        // The image is loaded into iv_product with the options built by
        // cornerTransformPlaceholder(10).
        ImageLoaderHelper.loadUrlWithOptions(product.picUrl, helper.getView<ImageView>(R.id.iv_product), ImageLoaderHelper.cornerTransformPlaceholder(
                10))
        helper.setText(R.id.tv_product_name, product.prodName)
        helper.setText(R.id.tv_price, product.priceDesc)
        helper.setText(R.id.tv_count, product.countDesc)
    }
}
