/*
 * Binds each text entry to one row with three optional text views: title, subtitle and body. Each
 * view is shown only when its content is non-empty, and its gravity, text, color and size come
 * from the matching object on the entry. Alignment values are turned into gravity by the shared
 * adapter data passed in from the block. A size given as a numeric string overrides a fixed
 * default for each view.
 */
package com.britevik.buyers.rubik.block.text

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetTextAdapterData
import com.britevik.buyers.rubik.module.WidgetTextDefaultData

class WidgetTextListAdapter(private val adapterData: WidgetTextAdapterData,dataList: ArrayList<WidgetTextDefaultData>)
    : BaseQuickAdapter<WidgetTextDefaultData, BaseViewHolder>(R.layout.widget_home_block_item_text, dataList) {


    override fun convert(helper: BaseViewHolder, item: WidgetTextDefaultData) {

        // Only rows after the first show the divider. For example, layoutPosition 0 hides it and 1
        // shows it, so no gap appears above the list.
        helper.setVisible(R.id.blank_divider,helper.layoutPosition>0)

        // Visibility is set before, and apart from, the apply block below, so a null titleObj
        // still hides the view even though nothing else on it is updated.
        helper.setVisible(R.id.tv_text_title,!TextUtils.isEmpty(item.titleObj?.content))
        item.titleObj?.apply {
            helper.getView<TextView>(R.id.tv_text_title).gravity=adapterData.convertAlign(alignment)
            helper.setText(R.id.tv_text_title,content)
            helper.setTextColor(R.id.tv_text_title, textColor)
            // font is a string. For example, "16" gives 16f, while null or a non-numeric value
            // such as "large" falls back to 18f. The TextView textSize property is measured in sp.
            helper.getView<TextView>(R.id.tv_text_title).textSize= font?.toFloatOrNull()
                    ?: 18F
        }

        helper.setVisible(R.id.tv_text_sub_title,!TextUtils.isEmpty(item.subTitleObj?.content))
        item.subTitleObj?.apply{
            helper.getView<TextView>(R.id.tv_text_sub_title).gravity=adapterData.convertAlign(alignment)
            helper.setText(R.id.tv_text_sub_title,content)
            helper.setTextColor(R.id.tv_text_sub_title, textColor)
            // Same parsing as the title, with a 14f fallback when font is null or not a number.
            helper.getView<TextView>(R.id.tv_text_sub_title).textSize=
                    font?.toFloatOrNull() ?: 14F
        }

        helper.setVisible(R.id.tv_text_content,!TextUtils.isEmpty(item.textObj?.content))
        item.textObj?.apply {
            helper.getView<TextView>(R.id.tv_text_content).gravity=adapterData.convertAlign(alignment)
            helper.setText(R.id.tv_text_content,content)
            helper.setTextColor(R.id.tv_text_content, textColor)
            // Same parsing again, with a 13f fallback for the body text.
            helper.getView<TextView>(R.id.tv_text_content).textSize=
                    font?.toFloatOrNull() ?: 13F
        }
    }

}
