/*
 * Binds horizontal product-navigation cards in a multi-type quick adapter whose item types all
 * share one layout. Binding a card sizes its image from the card's width and height, picks an
 * image source, styles the title, and attaches click analytics and a router link. Attaching a view
 * to the window reports an exposure event. Block index, block id and title alignment come from the
 * adapter data passed in at construction.
 */
package com.britevik.buyers.rubik.block.prod

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.HorizontalProdNavItemType
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavDefaultData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.router.Router

class HorizontalProductNavAdapter(data: WidgetHorizontalProdNavAdapterData, dataList: MutableList<WidgetHorizontalProdNavDefaultData>)
    : BaseMultiItemQuickAdapter<WidgetHorizontalProdNavDefaultData, BaseViewHolder>(dataList) {

    val adapterData = data

    init {
        // All three types inflate the same layout, so in convert they differ only in how the image
        // is chosen.
        addItemType(HorizontalProdNavItemType.PROD_HISTORY.valueOf(), R.layout.widget_home_block_horizontal_prod_nav_item)
        addItemType(HorizontalProdNavItemType.DAILY_SELECTION.valueOf(), R.layout.widget_home_block_horizontal_prod_nav_item)
        addItemType(HorizontalProdNavItemType.OTHER.valueOf(), R.layout.widget_home_block_horizontal_prod_nav_item)
    }

    override fun convert(helper: BaseViewHolder, item: WidgetHorizontalProdNavDefaultData) {
        val cardView = helper.getView<View>(R.id.image_text_pic_layout) as CardView
        val params = cardView.layoutParams as ConstraintLayout.LayoutParams
        // A missing height gives a square ratio; otherwise a missing width becomes 1, so width 3
        // and height 4 give "3:4" and no width with height 4 gives "1:4".
        if (TextUtils.isEmpty(item.cardImageObj?.height)) {
            params.dimensionRatio = "1:1"
        } else {
            params.dimensionRatio = "${item.cardImageObj?.width ?: "1"}:${item.cardImageObj?.height ?: "1"}"
        }
        // The card's own image takes priority. A daily-selection card with no first product image
        // shows the bundled drawable. Every other case loads the first product image.
        if (item.isUseSelfImage) {
            ImageLoaderHelper.loadUrlWithOptions(item.cardImageObj?.url, helper.getView(R.id.iv_image_text_pic), ImageLoaderHelper.createRequestOptions())
        } else if (item.itemType == HorizontalProdNavItemType.DAILY_SELECTION.valueOf() && TextUtils.isEmpty(item.firstProdImage)) {
            ImageLoaderHelper.loadResource(helper.getView(R.id.iv_image_text_pic), R.drawable.ic_rubik_daily_selection)
        } else {
            ImageLoaderHelper.loadUrlWithOptions(item.firstProdImage, helper.getView(R.id.iv_image_text_pic), ImageLoaderHelper.createRequestOptions())
        }
        item.titleObj?.let {
            if (!TextUtils.isEmpty(it.alignment)) {
                helper.getView<TextView>(R.id.tv_text_title).gravity = adapterData.convertAlign(it.alignment)
            }
            helper.setText(R.id.tv_text_title, it.content)
            val titleView = helper.getView<TextView>(R.id.tv_text_title)
            // The layout's original title colors are saved once in a view tag, so a recycled
            // holder can restore them when a later item has no color.
            if (titleView.getTag(R.id.tv_text_title) == null)
                titleView.setTag(R.id.tv_text_title, titleView.textColors)
            if (!TextUtils.isEmpty(it.color)) {
                helper.setTextColor(R.id.tv_text_title, it.textColor)
            } else {
                titleView.setTextColor(titleView.getTag(R.id.tv_text_title) as ColorStateList)
            }
            // A font that is absent or doesn't parse as a number becomes 12.
            helper.getView<TextView>(R.id.tv_text_title).textSize = it.font?.toFloatOrNull() ?: 12f
        }
        FASDataManager.makeClickProperties(mContext, helper.itemView, FASElementContent().apply {
            ele_fl = adapterData.blockIndex.toString()
            element_target_url = item.link
            module = adapterData.blockId
            // Positions are reported 1-based in both click and exposure events, so the first card
            // sends 1.
            position = helper.layoutPosition + 1
            ele_material_id = item.trackToken?.trackContent
            // Company and product ids are taken only from the first sub item.
            if (!item.subDefaultData.isNullOrEmpty()) {
                companyId = item.subDefaultData?.get(0)?.comId
                productId = item.subDefaultData?.get(0)?.prodId
            }
        })
        // The position is stored on the view and read back at click time, so the link comes from
        // whichever item is at that position when the card is clicked.
        helper.itemView.tag = helper.layoutPosition
        helper.itemView.setOnClickListener {
            val index = it.tag as Int
            Router.openUrl(mContext, getItem(index)?.link)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        // Skips holders whose layout position is -1 or no longer inside the list.
        if (position in 0 until itemCount) {
            val item = getItem(position)
            FASDataManager.trackAppExpo(mContext, FASElementContent(module = adapterData.blockId,
                    position = position + 1,
                    ele_fl = adapterData.blockIndex.toString(),
                    ele_material_id = item?.trackToken?.trackContent).apply {
                if (item != null && !item.subDefaultData.isNullOrEmpty()) {
                    companyId = item.subDefaultData?.get(0)?.comId
                    productId = item.subDefaultData?.get(0)?.prodId
                }
            })
        }
    }
}
