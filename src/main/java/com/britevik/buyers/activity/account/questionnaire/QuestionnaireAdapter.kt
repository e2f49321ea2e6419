/*
 * Binds Questionnaire items to one of three row layouts chosen by itemType, and styles each row's
 * selection arrow, text colour and background from resource names that the item carries.
 * TYPE_REASON and TYPE_REASON_ALT share a layout and the same binding code. Tapping a row's
 * content area flips that item's isSelected, tells the listener, then redraws the whole list. The
 * public helpers read or change the shared item list in place. setItemTypeSelected and
 * setUnselectedCanClicked do not refresh views, so their changes show only on the next bind.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.Questionnaire
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ResourceUtils
import drawables.DrawableFactory
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class QuestionnaireAdapter(datas: List<Questionnaire>) : BaseMultiItemQuickAdapter<Questionnaire, BaseViewHolder>(datas) {

    init {
        addItemType(TYPE_REASON, R.layout.item_questionnaire_source_reason)
        addItemType(TYPE_REASON_ALT, R.layout.item_questionnaire_source_reason)
        addItemType(TYPE_SOURCE_TYPE, R.layout.item_questionnaire_source_type)
        addItemType(TYPE_REASON_B, R.layout.item_questionnaire_source_reason_b)
    }

    interface SelectionListener {
        fun onSelectionChanged(helper: BaseViewHolder, item: Questionnaire)
    }

    var listener: SelectionListener? = null


    override fun convert(helper: BaseViewHolder?, item: Questionnaire?) {
        if (item == null) return

        val isSelected = item.isSelected
        val canClicked = item.getCanClicked()

        val contentView = helper?.getView<TextView>(R.id.tv_content)
        var text = item.catNameByLanguage
        // With the feature switch on, two category labels are swapped for other strings by
        // comparing against localized strings, so the match depends on the current locale.
        if (FeatureUtils.isEnabled() && text == mContext.getString(R.string.Service)) {
            text = mContext.getString(R.string.Trade_Services)
        } else if (FeatureUtils.isEnabled() && text == mContext.getString(R.string.Textile)) {
            text = mContext.getString(R.string.Textiles)
        }
        contentView?.text = text

        when (item.itemType) {
            TYPE_REASON, TYPE_REASON_ALT -> {
                helper?.setVisible(R.id.iv_is_selected, isSelected)
                // The code treats a negative id as an unresolved name and falls back to the black
                // selected background.
                val selectedArrowId = ResourceUtils.getDrawableResId(mContext, item.selectedArrowId)
                helper?.setBackgroundRes(R.id.iv_is_selected
                        , if (selectedArrowId >= 0) selectedArrowId else R.drawable.bg_questionnaire_is_selected_black)

                // A selected row always gets white text; an unselected one uses the item's own
                // colour string.
                contentView?.textColor = if (isSelected) mContext.resources.getColor(R.color.white) else Color.parseColor(item.textColorStr)
                contentView?.backgroundResource = ResourceUtils.getDrawableResId(mContext, item.backGroundStr)
                contentView?.isSelected = item.isSelected
            }

            TYPE_SOURCE_TYPE -> {
                helper?.setVisible(R.id.iv_is_selected, isSelected)
                val selectedArrowId = ResourceUtils.getDrawableResId(mContext, item.selectedArrowId)
                helper?.setBackgroundRes(R.id.iv_is_selected
                        , if (selectedArrowId >= 0) selectedArrowId else R.drawable.bg_questionnaire_is_selected_black)

                helper?.setBackgroundRes(R.id.iv_icon, ResourceUtils.getDrawableResId(mContext, item.backGroundStr))

                // Reset the overlay and enabled state before the checks, because holders are
                // recycled and would otherwise keep a previous item's disabled or selected look.
                helper?.setVisible(R.id.view_not_clicked, false)
                helper?.getView<RelativeLayout>(R.id.rl_content)?.isEnabled = true
                // For example, canClicked false gives the unclicked frame overlay and disables
                // rl_content, so taps do not reach the click listener set below.
                if (!canClicked) {
                    helper?.setBackgroundRes(R.id.view_not_clicked, R.drawable.bg_questionnaire_round_frame_white_unclicked)      // 未选不能点击提示
                    helper?.setVisible(R.id.view_not_clicked, true)
                    helper?.getView<RelativeLayout>(R.id.rl_content)?.isEnabled = false
                } else {
                    if (isSelected) {
                        helper?.setBackgroundRes(R.id.view_not_clicked, R.drawable.bg_questionnaire_round_frame_black_selected)
                        helper?.setVisible(R.id.view_not_clicked, true)
                    }
                }
            }

            TYPE_REASON_B -> {
                val selectedArrowId = ResourceUtils.getDrawableResId(mContext, item.selectedArrowId)
                // The custom arrow is used only when the item is selected and its name resolves. A
                // selected item with an unresolved name still shows the unselected arrow.
                helper?.setBackgroundRes(R.id.iv_selected
                        , if (selectedArrowId < 0 || !isSelected) R.drawable.bg_questionnaire_reason_b_unselected_arrow else selectedArrowId)

                // For this type backGroundStr is resolved as a colour resource name, not a
                // drawable name as in the other branches.
                val colorId = ResourceUtils.getColorResId(mContext, item.backGroundStr)
                contentView?.backgroundDrawable = DrawableFactory.createShapeDrawable(mContext
                        , if (colorId < 0 || !isSelected) R.color.color_edf0f2 else colorId, R.dimen.dp_3)
                contentView?.textColor = mContext.resources.getColor(if (isSelected) R.color.white else R.color.color_222222)
            }
        }

        var adapter: QuestionnaireAdapter? = this
        // The listener is reinstalled on every bind. The listener sees the already-flipped state,
        // and the full refresh restyles every row.
        helper?.getView<RelativeLayout>(R.id.rl_content)?.setOnClickListener { v: View? ->
            item.isSelected = !item.isSelected
            adapter?.listener?.onSelectionChanged(helper, item)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns a new list, and an empty one when mData is null or empty.
     */
    val selectedItems: List<Questionnaire>
        get() {
            if (!CommonUtil2.isNonEmptyList(mData)) return ArrayList()
            return mData.filter(Questionnaire::isSelected)
        }

    fun setItemTypeSelected(itemType: Int, isSelected: Boolean) {
        if (!CommonUtil2.isNonEmptyList(mData)) return
        for (item in mData) {
            if (itemType == item.itemType) item.isSelected = isSelected
        }
    }

    /**
     * Only unselected items change, so selected items keep their canClicked value and their rows
     * stay enabled for deselecting.
     */
    fun setUnselectedCanClicked(canClicked: Boolean) {
        if (!CommonUtil2.isNonEmptyList(mData)) return
        for (item in mData) {
            if (!item.isSelected) item.canClicked = canClicked
        }
    }

    /**
     * itemType values that addItemType maps to layouts in init.
     */
    companion object {
        const val TYPE_REASON = 100
        const val TYPE_REASON_ALT = 101
        const val TYPE_SOURCE_TYPE = 102
        const val TYPE_REASON_B = 103
    }
}
