/*
 * Binds one image-text card per list item into a reused row view and opens the item's link on tap.
 * Each bind sizes the picture frame from the item's image dimensions and loads the image. It then
 * shows or hides the title and subtitle by flags in the shared block data, sets click analytics
 * properties and installs a click listener. The block data supplies the flags, the alignment
 * conversion, the block id and the block index, while each item supplies its image, texts, link
 * and track token.
 */
package com.britevik.buyers.rubik.block.imagetext.normal

import app.analytics.AnalyticsTracker
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetImageTextNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextNormalDefaultData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router

class WidgetImageTextNormalListAdapter(
    private val fragment: BaseCacheViewFragment,
    private val data: WidgetImageTextNormalAdapterData,
    dataList: ArrayList<WidgetImageTextNormalDefaultData>,
    @LayoutRes val layoutRes: Int
) : BaseQuickAdapter<WidgetImageTextNormalDefaultData, BaseViewHolder>(layoutRes, dataList) {

    override fun convert(helper: BaseViewHolder, item: WidgetImageTextNormalDefaultData) {
        // The ratio is reset on every bind because rows are reused. Width "3" and height "4" give
        // "3:4", an empty or missing height gives a square, and a missing width with height "2"
        // gives "1:2".
        val mParams = helper.getView<CardView>(R.id.image_text_pic_layout).layoutParams
                as ConstraintLayout.LayoutParams
        if (TextUtils.isEmpty(item.cardImageObj?.height)) {
            mParams.dimensionRatio = "1:1"
        } else {
            mParams.dimensionRatio = StringBuilder().run {
                append(item.cardImageObj?.width ?: "1")
                append(':')
                append(item.cardImageObj?.height ?: "1")
                toString()
            }
        }
        ImageLoaderHelper.loadUrlWithOptions(item.cardImageObj?.url,
            helper.getView<ImageView>(R.id.iv_image_text_pic), ImageLoaderHelper.createRequestOptions())
        // The title shows only when the block enables titles and this item has title text; the
        // else branch matters because a reused row may still hold an earlier item's title.
        if (data.adapterData?.showTitle == true && !TextUtils.isEmpty(item.titleObj?.content)) {
            helper.setVisible(R.id.tv_image_text_title, true)
            item.titleObj?.run {
                helper.getView<TextView>(R.id.tv_image_text_title).typeface = Typeface.DEFAULT_BOLD
                helper.setText(R.id.tv_image_text_title, content)
                // Gravity changes only when an alignment is given, so an empty alignment leaves
                // whatever gravity the view already has.
                if (!TextUtils.isEmpty(alignment)) {
                    helper.getView<TextView>(R.id.tv_image_text_title)
                        .gravity = data.convertAlign(alignment)
                }
                helper.setTextColor(R.id.tv_image_text_title, textColor)
                // Font is a string parsed as a float and applied in scaled pixels by the TextView
                // size setter; a missing or non-numeric value such as "abc" falls back to 13.
                helper.getView<TextView>(R.id.tv_image_text_title)
                    .textSize = font?.toFloatOrNull() ?: 13f
            }
        } else {
            helper.setVisible(R.id.tv_image_text_title, false)
        }
        // Follows the same rule as the title, with its own flag and a fallback size of 12, but no
        // bold typeface.
        if (data.adapterData?.showText == true && !TextUtils.isEmpty(item.textObj?.content)) {
            helper.setVisible(R.id.tv_image_text_subtitle, true)
            item.textObj?.run {
                helper.setText(R.id.tv_image_text_subtitle, content)
                if (!TextUtils.isEmpty(alignment)) {
                    helper.getView<TextView>(R.id.tv_image_text_subtitle)
                        .gravity = data.convertAlign(alignment)
                }
                helper.setTextColor(R.id.tv_image_text_subtitle, textColor)
                helper.getView<TextView>(R.id.tv_image_text_subtitle)
                    .textSize = font?.toFloatOrNull() ?: 12f
            }
        } else {
            helper.setVisible(R.id.tv_image_text_subtitle, false)
        }

        // Click analytics use a 1-based position, so the third row reports 3, along with the block
        // index, block id, link and track token.
        FASDataManager.makeFragmentClickProperties(fragment, helper.itemView, FASElementContent().apply {
            ele_fl = data.blockIndex.toString()
            element_target_url = item.link
            module = data.blockId
            position = helper.layoutPosition + 1
            ele_material_id = item.trackToken?.trackContent
        })

        // the bound position is read back on click to look up the item
        helper.itemView.setTag(helper.layoutPosition)
        // On click the listener resolves the item through the tag and logs an event with the block
        // id and the track token of the item bound here. It then opens the resolved item's link
        // through the router.
        helper.itemView.setOnClickListener { v ->
            val position = v.tag as Int
            val clickedItem: WidgetImageTextNormalDefaultData? = getItem(position)
            val bundle = Bundle()
            bundle.putString("homeRubikBlockId", data.blockId)
            bundle.putString("homeRubikBlockTrackId", item.trackToken?.trackContent)
            AnalyticsTracker.logFirebaseEvent("homeRubik", bundle)
            Router.openLink(mContext, clickedItem?.link)
        }

    }

}
