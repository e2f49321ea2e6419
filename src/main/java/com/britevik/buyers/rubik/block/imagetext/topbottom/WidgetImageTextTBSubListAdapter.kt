/*
 * Binds each sub-entry cell of a top-bottom image-text entry: an optional two-line title, a cover
 * image with a foreground overlay, analytics click properties, and a click that opens the entry's
 * link through Router. Title visibility depends on the block's showSubcategoryTitle flag in data
 * and on the sub-entry's own title content. The block index and id in data feed the analytics
 * record.
 */
package com.britevik.buyers.rubik.block.imagetext.topbottom

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetImageTextTBNavAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextTBNavSubDefaultData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router

class WidgetImageTextTBSubListAdapter(
    private val fragment: BaseCacheViewFragment,
    private val data: WidgetImageTextTBNavAdapterData,
    dataList: ArrayList<WidgetImageTextTBNavSubDefaultData>
) :
    BaseQuickAdapter<WidgetImageTextTBNavSubDefaultData, BaseViewHolder>(
        R.layout.widget_home_block_item_image_text_list_multi_item,
        dataList
    ) {

    override fun convert(helper: BaseViewHolder, item: WidgetImageTextTBNavSubDefaultData) {
        // The title shows only when the block enables subcategory titles and this sub-entry has
        // title content. Both other paths hide it.
        if (data.adapterData?.showSubcategoryTitle == true) {
            if (!TextUtils.isEmpty(item.subTitleObj?.content)) {
                helper.setVisible(R.id.tv_image_text_title, true)
                item.subTitleObj?.apply {
                    helper.setText(R.id.tv_image_text_title, content)
                    if (!TextUtils.isEmpty(alignment)) {
                        helper.getView<TextView>(R.id.tv_image_text_title).gravity =
                            data.convertAlign(alignment)
                    }
                    // Without a color the title is reset to color_222222, so a recycled cell does
                    // not keep the previous item's color.
                    if (!TextUtils.isEmpty(color)) {
                        helper.setTextColor(R.id.tv_image_text_title, textColor)
                    } else {
                        helper.setTextColor(
                            R.id.tv_image_text_title,
                            ContextCompat.getColor(mContext, R.color.color_222222)
                        )
                    }

                    // A missing or unparsable font gives 13, and the title is capped at two lines
                    // ending in an ellipsis.
                    helper.getView<TextView>(R.id.tv_image_text_title).textSize =
                        font?.toFloatOrNull() ?: 13f
                    helper.getView<TextView>(R.id.tv_image_text_title).maxLines = 2
                    helper.getView<TextView>(R.id.tv_image_text_title).ellipsize =
                        TextUtils.TruncateAt.END
                }
            } else{
                helper.setVisible(R.id.tv_image_text_title, false)
            }
        } else {
            helper.setVisible(R.id.tv_image_text_title, false)
        }

        val picImageView = helper.getView<ImageView>(R.id.iv_image_text_pic)
        // The color_08000000 resource is set as the picture's foreground drawable, so it is drawn
        // above the loaded image.
        picImageView.foreground = ContextCompat.getDrawable(mContext, R.color.color_08000000)
        ImageLoaderHelper.loadUrlWithOptions(item.cardImageObj?.url, picImageView, ImageLoaderHelper.createRequestOptions())
        // The subtitle view is hidden for every item of this adapter.
        helper.setVisible(R.id.tv_image_text_subtitle, false)

        val fasElementContent = FASElementContent().apply {
            ele_fl = data.blockIndex.toString()
            element_target_url = item.link
            module = data.blockId
            // The analytics position is one-based, so the first cell reports 1.
            position = helper.layoutPosition + 1
            ele_material_id = item.trackToken?.trackContent
        }
        FASDataManager.makeFragmentClickProperties(fragment, helper.itemView, fasElementContent)

        // The layout position stored in the tag tells the click which item to open
        helper.itemView.tag = helper.layoutPosition
        // The listener reads the position back from the clicked view's tag, looks up that item and
        // opens its link. A null item passes a null link to Router.open.
        helper.itemView.setOnClickListener { view ->
            val clickedItem = getItem(view.tag as Int)
            Router.open(mContext, clickedItem?.link)
        }
    }
}
