/*
 * Tab item showing a title, a colour swatch and an arrow icon, all inflated from one layout into
 * this FrameLayout. Callers set the text and colour, then toggle selection. Selection switches the
 * arrow icon and the title colour and marks the title's parent view as selected.
 */
package com.britevik.components.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.britevik.components.R
import com.britevik.widget.common.util.ViewUtils
import annotations.ApiOperation

class ExpandItemColorView @ApiOperation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    /**
     * This is declared after the init block, so the layout is inflated before the findViewById
     * properties below run. If it were declared lower, those lookups would find no views.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.widget_compoments_expand_color_item, this)
    /**
     * A value of -1 means there is no unselected arrow, so setSelected(false) hides the arrow
     * instead of setting an icon.
     */
    var mUnSelectedArrowResId = -1
    var mUnSelectedBgResId = -1
    var mSelectedBgResId = -1
    var mSelectedArrowResId = R.drawable.ic_tab_select
    var mSelectedTextColorId = -1
    var mUnSelectedTextColorId = -1
    private val titleView = findViewById<TextView>(R.id.tv_expand_tab_title)
    private val colorCard = findViewById<CardView>(R.id.color)
    private val arrowView = findViewById<ImageView>(R.id.iv_expand_tab_selected).apply {
        ViewUtils.mirrorForRtl(this)
    }
    private var selected = false

    override fun isSelected(): Boolean {
        return selected
    }

    /**
     * The string must be in a form that Color.parseColor accepts, such as #RRGGBB; otherwise it
     * throws IllegalArgumentException.
     */
    fun setColor(color: String?) {
        colorCard.setCardBackgroundColor(Color.parseColor(color))
    }
    /**
     * Selection is kept in this class's own flag, which isSelected reads. The superclass is not
     * called, so the state reaches the title's parent rather than this view.
     */
    override fun setSelected(selected: Boolean) {
        this.selected = selected
        (titleView.parent as View).isSelected = selected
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
