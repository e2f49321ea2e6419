/*
 * Binds one row of the left/right image-text grid. Each convert call resets the row's label image,
 * card background, title style, tracking properties and click target from the item and from the
 * block-level flags in navData. Recycled rows keep what an earlier item left, so every setting has
 * a branch that undoes it. Clicks open the item's link through Router.
 */
package com.britevik.buyers.rubik.block.imagetext.leftright

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetImageTextLRDefaultData
import com.britevik.buyers.rubik.module.WidgetImageTextLRNavAdapterData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router

import java.util.ArrayList

class WidgetImageTextLRListAdapter(
    private val fragment: BaseCacheViewFragment,
    data: WidgetImageTextLRNavAdapterData,
    dataList: ArrayList<WidgetImageTextLRDefaultData>
) : BaseQuickAdapter<WidgetImageTextLRDefaultData, BaseViewHolder>(
    R.layout.widget_home_block_item_image_text_lr,
    dataList
) {

    private val navData: WidgetImageTextLRNavAdapterData = data

    override fun convert(helper: BaseViewHolder, item: WidgetImageTextLRDefaultData) {
        // The label image shows only when showCardPit is true and its URL is non-empty. Otherwise
        // INVISIBLE, rather than GONE, keeps the card's layout space.
        if (navData.adapterData?.showCardPit == true && !TextUtils.isEmpty(item.labelImageObj?.url)) {
            helper.getView<CardView>(R.id.image_text_lr_layout).visibility = View.VISIBLE
            ImageLoaderHelper.loadUrlWithOptions(
                item.labelImageObj?.url,
                helper.getView(R.id.iv_image_text_lr),
                ImageLoaderHelper.createRequestOptions()
            )
        } else {
            helper.getView<CardView>(R.id.image_text_lr_layout).visibility = View.INVISIBLE
        }

        if (navData.adapterData?.showCardBgImg == true && !TextUtils.isEmpty(item.cardImageObj?.url)) {
            // Any view with id widget_background_content is first removed from itemView, so one
            // left by an earlier bind of this row is not kept. This requires itemView to be a
            // RelativeLayout.
            val oldBg =
                helper.itemView.findViewById<View>(R.id.widget_background_content) as ConstraintLayout?
            if (oldBg != null) {
                (helper.itemView as RelativeLayout).removeView(oldBg)
            }

            BlockViewHolder.applyBackground(
                helper.getView(R.id.widget_home_image_text_content),
                item.cardImageObj?.url,
                item.cardImageObj?.width,
                item.cardImageObj?.height,
                foreground = ContextCompat.getDrawable(mContext, R.drawable.widget_home_image_text_lr_mask)
            )
        } else {
            // Without a card image, the leftover background view is dropped and the content area
            // is painted white, undoing what the other branch set.
            helper.itemView.findViewById<View>(R.id.widget_background_content)?.let {
                (helper.itemView as RelativeLayout).removeView(it)
            }
            helper.getView<View>(R.id.widget_home_image_text_content).setBackgroundColor(
                ContextCompat.getColor(mContext, R.color.white)
            )
        }

        // title
        helper.setVisible(R.id.tv_image_text_lr_title, !TextUtils.isEmpty(item.titleObj?.content))
        item.titleObj?.apply {
            helper.setText(R.id.tv_image_text_lr_title, this.content)
            helper.getView<TextView>(R.id.tv_image_text_lr_title).gravity =
                navData.convertAlign(this.alignment)
            // With an empty color string, the view gets back its default text color.
            val titleView = helper.getView<TextView>(R.id.tv_image_text_lr_title)
            // The first bind stores the layout's original text colors in a tag keyed by the view
            // id. Later binds with no color restore those colors instead of keeping another item's
            // color.
            if (titleView.getTag(R.id.tv_image_text_lr_title) == null)
                titleView.setTag(R.id.tv_image_text_lr_title, titleView.textColors)
            if (!TextUtils.isEmpty(this.color)) {
                helper.setTextColor(R.id.tv_image_text_lr_title, this.textColor)
            } else {
                titleView.setTextColor(titleView.getTag(R.id.tv_image_text_lr_title) as ColorStateList)
            }
            // font is parsed as a number and set in sp. A null or unparsable value such as "abc"
            // falls back to 13.
            helper.getView<TextView>(R.id.tv_image_text_lr_title).textSize =
                this.font?.toFloatOrNull() ?: 13f
        }

        // The tracked position is 1-based: the row at layoutPosition 0 is reported as 1.
        FASDataManager.makeFragmentClickProperties(
            fragment,
            helper.itemView,
            FASElementContent(
                ele_fl = navData.blockIndex.toString(),
                module = navData.blockId,
                position = helper.layoutPosition + 1,
                ele_material_id = item.trackToken?.trackContent,
                element_target_url = item.link
            )
        )

        // The position is stored on the view at bind time and read back by the click handler. If
        // getItem returns null, Router.open receives a null link.
        helper.itemView.tag = helper.layoutPosition
        helper.itemView.setOnClickListener { view ->
            val position = view.tag as Int
            val clickedItem = getItem(position)
            Router.open(mContext, clickedItem?.link)
        }
    }
}
