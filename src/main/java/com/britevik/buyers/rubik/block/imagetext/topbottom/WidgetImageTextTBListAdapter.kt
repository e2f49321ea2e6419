/*
 * Binds each top-level entry of the top-bottom image-text block: a title, an optional icon font
 * glyph, and a nested grid of sub-entries. convert styles the title and icon from the entry and
 * from parentData, reading its showIcon and isSingle flags and its convertAlign mapping. It then
 * rebuilds the nested RecyclerView with a new GridLayoutManager, one MultiItemDecoration and a
 * WidgetImageTextTBSubListAdapter over the entry's subDefaultData. Rows are recycled, so
 * visibility, text color and adapter are set on every bind and do not carry over from the previous
 * entry.
 */
package com.britevik.buyers.rubik.block.imagetext.topbottom

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetImageTextTBNavAdapterData
import com.britevik.buyers.rubik.module.WidgetImageTextTBNavDefaultData
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class WidgetImageTextTBListAdapter(
    private val fragment: BaseCacheViewFragment,
    private val parentData: WidgetImageTextTBNavAdapterData,
    dataList: ArrayList<WidgetImageTextTBNavDefaultData>,
    @LayoutRes val layoutRes: Int
) :
    BaseQuickAdapter<WidgetImageTextTBNavDefaultData, BaseViewHolder>(
        layoutRes,
        dataList
    ) {

    /**
     * Gives every cell of the nested grid 2.5 on the left and right and nothing on top or bottom,
     * whatever its position or column.
     */
    class MultiItemDecoration(context: Context, var layoutManager: GridLayoutManager) :
        DividerItemDecoration(context) {
        private val transparentColor = context.resources.getColor(R.color.transparent)

        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            val spanCount = layoutManager.spanCount
            val column = itemPosition % spanCount
            return DividerSpecBuilder()
                .top(true, transparentColor, 0f, 0f, 0f)
                .left(true, transparentColor, 2.5f, 0f, 0f)
                .right(true, transparentColor, 2.5f, 0f, 0f)
                .bottom(true, transparentColor, 0f, 0f, 0f).build()
        }
    }

    override fun convert(helper: BaseViewHolder, item: WidgetImageTextTBNavDefaultData) {
        // A null titleObj or empty content hides the title, since TextUtils.isEmpty treats null as
        // empty.
        helper.setVisible(R.id.tv_image_text_tb_title, !TextUtils.isEmpty(item.titleObj?.content))
        item.titleObj?.apply {
            helper.setText(R.id.tv_image_text_tb_title, content)
            helper.getView<TextView>(R.id.tv_image_text_tb_title).gravity = parentData.convertAlign(alignment)
            val titleView = helper.getView<TextView>(R.id.tv_image_text_tb_title)
            // On the first bind of this view, the layout's own text colors are stored in a tag
            // keyed by the view id. Later entries without a color restore them instead of keeping
            // the previous entry's color.
            if (titleView.getTag(R.id.tv_image_text_tb_title) == null)
                titleView.setTag(R.id.tv_image_text_tb_title, titleView.textColors)
            if(!TextUtils.isEmpty(color))
                helper.setTextColor(R.id.tv_image_text_tb_title, textColor)
            else
                titleView.setTextColor(titleView.getTag(R.id.tv_image_text_tb_title) as ColorStateList)
            // A missing or unparsable font falls back to 14, so "abc" gives 14 and "16" gives 16.
            helper.getView<TextView>(R.id.tv_image_text_tb_title).textSize = font?.toFloatOrNull() ?: 14f
        }
        // The icon shows only when the parent enables icons and the entry has an icon value. Both
        // other paths hide it explicitly, so a recycled row drops an old icon.
        if (parentData.adapterData?.showIcon == true) {
            if(!TextUtils.isEmpty(item.icon?.value)) {
                item.icon?.apply {
                    helper.setVisible(R.id.font_image_text_tb_title, true)
                    helper.setText(R.id.font_image_text_tb_title, iconFontValue)
                    helper.setTextColor(R.id.font_image_text_tb_title, fontColor)
                    helper.getView<IconFontTextView>(R.id.font_image_text_tb_title).textSize =
                        font?.toFloatOrNull() ?: 20f
                }
            } else {
                helper.setVisible(R.id.font_image_text_tb_title, false)
            }
        } else {
            helper.setVisible(R.id.font_image_text_tb_title, false)
        }

        val widgetRecyclerView = helper.getView<RecyclerView>(R.id.widget_home_image_text_list)
        // Clearing the adapter first means an entry with null or empty subDefaultData shows no
        // sub-grid left over from an earlier entry bound to this row.
        widgetRecyclerView.adapter = null

        item.subDefaultData?.apply {
            if (this.isNotEmpty()) {
                // isSingle forces three columns. Otherwise the entry's column string is parsed
                // with a fallback of 2, so "4" gives 4, and null or "x" gives 2.
                val column =
                    if(parentData.adapterData?.isSingle == true) 3 else item.column?.toIntOrNull()
                        ?: 2
                val layoutManager = GridLayoutManager(mContext, column)
                widgetRecyclerView.layoutManager = layoutManager
                
                // Removing the decoration at index 0 before adding a new one keeps repeated binds
                // from stacking spacing.
                if (widgetRecyclerView.itemDecorationCount > 0) {
                    widgetRecyclerView.removeItemDecorationAt(0)
                }
                widgetRecyclerView.addItemDecoration(
                    MultiItemDecoration(
                        mContext,
                        layoutManager = layoutManager
                    )
                )
                widgetRecyclerView.adapter =
                    WidgetImageTextTBSubListAdapter(fragment, parentData, item.subDefaultData ?: arrayListOf())
            }
        }

    }
}
