/*
 * Binds each viewed-product record to a history row with a heart icon, image, price text,
 * analytics click properties and a click that opens product detail. Each row keeps its bind-time
 * layout position in view tags, so the click listeners can look the item up again. Attaching a row
 * to the window records an exposure event with a 1-based position.
 */
package com.britevik.buyers.activity.history

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.module.db.ProductHistory
import router.Router

class ProductHistoryListAdapter(dataList: MutableList<ProductHistory>?, private val favoriteCallback: ((ProductHistory, Int) -> Unit)? = null) : BaseQuickAdapter<ProductHistory, BaseViewHolder>(R.layout.item_product_history, dataList) {
    override fun convert(helper: BaseViewHolder, item: ProductHistory) {
        // The filled heart shows only when a user is logged in and isfavorite is exactly the
        // string "true". A logged-out user always sees the empty heart.
        if (null != UserManager.getCurrentUser()) {
            if ("true" == item.isfavorite) {
                helper.setText(R.id.iv_prod_favorite, mContext.getString(R.string.icon_heart_f))
            } else {
                helper.setText(R.id.iv_prod_favorite, mContext.getString(R.string.icon_heart))
            }
        } else {
            helper.setText(R.id.iv_prod_favorite, mContext.getString(R.string.icon_heart))
        }
        helper.getView<RelativeLayout>(R.id.btn_prod_favorite).apply {
            visibility = View.GONE
            // The position is read back from the tag at click time and passed with the item to
            // favoriteCallback, which does nothing when no callback was given.
            tag = helper.layoutPosition
            setOnClickListener {view ->
                val pos = view.tag as Int
                favoriteCallback?.invoke(getItem(pos), pos)
            }
        }

        ImageLoaderHelper.loadImage(mContext, item.productImageUrl, helper.getView(R.id.prod_image))

        // Only the part before the "/" unit separator is shown as the price
        val unitPrice =  if (!TextUtils.isEmpty(item.unitPrice) && !item.unitPrice.trim().isEmpty()) {
            val index = item.unitPrice.indexOf("/")
            // A price is kept only when the slash is at index 1 or later. For example, "$5/pc"
            // gives "$5", while a value with no slash (index -1) or one starting with "/" (index
            // 0) gives an empty string.
            var price = if(index in 1..item.unitPrice.length) {
                val price = item.unitPrice.substring(0, index)
                if(index + 1 < item.unitPrice.length) {
                    val unit = item.unitPrice.substring(index + 1)
                }
                price
            } else {
                ""
            }
            price
        } else {
            ""
        }
        // A null, empty or blank unitPrice shows the Negotiable text instead.
        if (!TextUtils.isEmpty(item.unitPrice) && !item.unitPrice.trim().isEmpty()) {
            helper.setText(R.id.tv_prod_price, unitPrice)
        } else {
            helper.setText(R.id.tv_prod_price, mContext.getString(R.string.Negotiable))
        }

        // Analytics positions are 1-based, so the first row reports position 1.
        FASDataManager.makeClickProperties(mContext, helper.itemView,  FASElementContent("vst_hstry",  st = "30", position =  (helper.layoutPosition + 1), productId = item.productId, companyId = item.comId))

        helper.itemView.tag = helper.layoutPosition
        helper.itemView.setOnClickListener { view ->
            val pos = view.tag as Int
            getItem(pos)?.run {
                Router.getInstance().buildRouteMeta("ProductDetailActivity")
                        .withString("productId", productId)
                        .navigate(mContext)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        // Skips a holder whose layout position is outside the list, such as -1 before it is laid
        // out, before looking up the item.
        if(position in 0 until itemCount) {
            val item = getItem(position)
            FASDataManager.trackAppExpo(mContext, FASElementContent(module ="vst_hstry", position = position + 1,  productId =  item?.productId, companyId =  item?.comId))
        }
    }
}
