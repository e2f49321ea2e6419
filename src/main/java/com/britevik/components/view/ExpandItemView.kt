/*
 * Tab item with a title and an arrow icon, inflated into this FrameLayout in the init block.
 * setSelected swaps the arrow and changes the title's colour and selected state. isSelected
 * reports the item's own flag.
 */
package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.britevik.components.R
import com.britevik.widget.common.util.ViewUtils
import annotations.ApiOperation

class ExpandItemView @ApiOperation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This stays -1 unless a caller sets it. With -1 the arrow is hidden when unselected; with any
     * other value, that icon is shown.
     */
    var mUnSelectedArrowResId = -1
    var mUnSelectedBgResId = -1
    var mSelectedBgResId = -1
    var mSelectedArrowResId = R.drawable.ic_tab_select
    var mSelectedTextColorId = -1
    var mUnSelectedTextColorId = -1
    /**
     * Inflation happens here, before the findViewById properties declared below are initialised,
     * so those lookups find the layout's views.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.widget_compoments_expand_item, this)
    }
    private val titleView = findViewById<TextView>(R.id.tv_expand_tab_title)
    private val arrowView = findViewById<ImageView>(R.id.iv_expand_tab_selected).apply {
        ViewUtils.mirrorForRtl(this)
    }
    private var selected = false

    override fun isSelected(): Boolean {
        return selected
    }

    /**
     * The superclass is not called, so this view's own selected drawable state is unchanged.
     * Selecting always shows mSelectedArrowResId, which defaults to R.drawable.ic_tab_select.
     */
    override fun setSelected(selected: Boolean) {
        this.selected = selected
        titleView.isSelected = selected
        if (selected) {
            arrowView.setImageResource(mSelectedArrowResId)
            arrowView.visibility = View.VISIBLE
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_e64545))
        } else {
            if(mUnSelectedArrowResId > -1){
                arrowView.setImageResource(mUnSelectedArrowResId)
                arrowView.visibility = View.VISIBLE
            }else{
                arrowView.visibility = View.GONE
            }

            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_888888))
        }
    }


    fun setText(name: String?) {
        titleView.text = name
    }
}
