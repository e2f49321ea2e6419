/*
 * Binds a widget title block in a list item from the first entry of its default data: an icon-font
 * heading, a title and a subtitle, each shown only when it has content and styled with its own
 * color, size and alignment. Binding runs once, from init; when the data list is null or empty the
 * whole item is hidden. When the entry has a link, click tracking properties are attached and a
 * click opens that link through openLink; otherwise any earlier click listener is removed.
 */
package widget.title

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import tracking.ClickTracker
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetTitleAdapterData
import com.britevik.buyers.rubik.module.WidgetTitleDefaultData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class TitleBlock(fragment: BaseCacheViewFragment,
                 context: Context,
                 helper: BaseViewHolder,
                 private val titleData: WidgetTitleAdapterData) : BlockViewHolder(fragment, context, helper) {

    init {
        // bindData is private and called only here, so the block reflects titleData as it was at
        // construction.
        bindData()
    }

    private fun bindData() {
        // Null adapter data and a null or empty default list all hide the item, and GONE also
        // removes its space from the layout.
        if (titleData.adapterData?.defaultData.isNullOrEmpty()) {
            helper.itemView.visibility = View.GONE
        } else {
            helper.itemView.visibility = View.VISIBLE
            setBackground(titleData.adapterData)
            // Only the first entry is displayed; any later entries are ignored.
            val data = titleData.adapterData?.defaultData?.get(0) ?: return
            // 　　一级标题
            helper.setVisible(R.id.font_title, !TextUtils.isEmpty(data.icon?.value))
            // Visibility depends on icon.value, but the text shown is iconFontValue; the arrow
            // takes the icon color even while it is hidden.
            val icon = data.icon
            if (icon != null) {
                helper.setText(R.id.font_title, icon.iconFontValue)
                helper.setTextColor(R.id.font_title, icon.fontColor)
                // A missing or non-numeric font string falls back to 20 sp, so "18" gives 18 and
                // "large" gives 20.
                helper.getView<IconFontTextView>(R.id.font_title).textSize = icon.font?.toFloatOrNull()
                        ?: 20f
                helper.setTextColor(R.id.font_arrow, icon.fontColor)
            }
            // 　　二级标题
            helper.setVisible(R.id.tv_title, !TextUtils.isEmpty(data.titleObj?.content))
            val titleObj = data.titleObj
            if (titleObj != null) {
                helper.setTextColor(R.id.tv_title, titleObj.textColor)
                helper.setText(R.id.tv_title, titleObj.content)
                helper.getView<TextView>(R.id.tv_title).textSize = titleObj.font?.toFloatOrNull()
                        ?: 21f
                // The arrow shows only for a start-aligned title with a link, so a centred title
                // with a link hides it; without a titleObj this branch is skipped and the arrow
                // keeps its previous visibility.
                if (titleData.convertAlign(titleObj.alignment) == Gravity.START && !TextUtils.isEmpty(data.link)) {
                    helper.setVisible(R.id.font_arrow, true)
                } else {
                    helper.setVisible(R.id.font_arrow, false)
                }
                (helper.getView<TextView>(R.id.tv_title).parent as RelativeLayout).gravity = titleData.convertAlign(titleObj.alignment)
            }
            // 　　副标题
            helper.setVisible(R.id.tv_sub_title, !TextUtils.isEmpty(data.subTitleObj?.content))
            val subTitleObj = data.subTitleObj
            if (subTitleObj != null) {
                helper.setTextColor(R.id.tv_sub_title, subTitleObj.textColor)
                helper.setText(R.id.tv_sub_title, subTitleObj.content)
                // Falls back to 14 sp, and unlike the title, alignment is set on the subtitle
                // TextView's own gravity.
                helper.getView<TextView>(R.id.tv_sub_title).textSize = subTitleObj.font?.toFloatOrNull()
                        ?: 14f
                helper.getView<TextView>(R.id.tv_sub_title).gravity = titleData.convertAlign(subTitleObj.alignment)
            }

            // A null or empty link turns off both the tracking properties and the click handling.
            if (!TextUtils.isEmpty(data.link)) {
                FASDataManager.makeFragmentClickProperties(fragment, helper.itemView, FASElementContent().apply {
                    ele_fl = titleData.blockIndex.toString()
                    element_target_url = data.link
                    module = titleData.blockId
                    // layoutPosition is zero-based, so the first row reports position 1.
                    position = helper.layoutPosition + 1
                    ele_material_id = titleData.adapterData?.trackToken?.trackContent
                })
                helper.itemView.setOnClickListener { view ->
                    openLink(this, data, view)
                }
            } else {
                // Removes any listener left on the item view from an earlier binding with a link.
                helper.itemView.setOnClickListener(null)
            }
        }
    }

    @SensorsDataInstrumented
    private fun openLink(block: TitleBlock, item: WidgetTitleDefaultData, view: View) {
        // The enter and exit calls bracket the handler, and both trackers record the click before
        // the link opens.
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.onViewClick(view)
        // The link opens with the block's context, not the clicked view's.
        Router.open(block.context, item.link)
        NBSActionInstrumentation.onClickEventExit()
    }
}
