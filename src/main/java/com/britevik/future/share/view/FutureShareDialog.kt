package com.britevik.future.share.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.britevik.future.common.view.FutureIconFontTextView
import com.britevik.future.share.model.ShareDialogItemBean
import listener.OnShareItemClickListener

/**
 * A sheet at the bottom of the screen with a title and the share channels in a grid; a tap on a
 * channel goes to the listener given with the items.
 */
class FutureShareDialog private constructor(context: Context, private val builder: Builder) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(builder.horizontalPadding, builder.verticalPadding, builder.horizontalPadding, builder.verticalPadding)
        }
        builder.title?.let { title ->
            root.addView(TextView(context).apply {
                text = title
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                gravity = Gravity.CENTER
            })
        }
        val grid = GridLayout(context).apply { columnCount = builder.columns }
        builder.items.forEach { item ->
            val cell = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(builder.columnSpacing / 2, builder.rowSpacing / 2, builder.columnSpacing / 2, builder.rowSpacing / 2)
                setOnClickListener { builder.listener?.onItemClick(item) }
            }
            item.leftIcon?.let { icon ->
                cell.addView(FutureIconFontTextView(context).apply {
                    text = icon.content
                    icon.textSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
                    icon.textColor?.let { setTextColor(it) }
                })
            }
            cell.addView(TextView(context).apply {
                text = item.content
                setTextColor(Color.DKGRAY)
            })
            grid.addView(cell, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)))
        }
        root.addView(grid)
        setContentView(root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    class Builder(private val context: Context) {
        internal var title: String? = null
        internal var columns = 4
        internal var columnSpacing = 0
        internal var rowSpacing = 0
        internal var horizontalPadding = 0
        internal var verticalPadding = 0
        internal var items: List<ShareDialogItemBean> = emptyList()
        internal var listener: OnShareItemClickListener? = null

        fun setTitle(title: String?) = apply { this.title = title }

        /** columns per row and the px space between columns and between rows. */
        fun setGridLayout(columns: Int, columnSpacing: Int, rowSpacing: Int) = apply {
            this.columns = columns
            this.columnSpacing = columnSpacing
            this.rowSpacing = rowSpacing
        }

        /** px padding of the sheet at its sides and at its top and bottom. */
        fun setItemPadding(horizontal: Int, vertical: Int) = apply {
            horizontalPadding = horizontal
            verticalPadding = vertical
        }

        fun setItems(items: List<ShareDialogItemBean>, listener: OnShareItemClickListener?) = apply {
            this.items = items
            this.listener = listener
        }

        fun build() = FutureShareDialog(context, this)
    }
}
