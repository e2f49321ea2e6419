package com.britevik.future.share.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.common.view.FutureIconFontTextView
import com.britevik.future.share.model.ShareDialogItemBean
import listener.OnShareItemClickListener

/** A sheet at the bottom of the screen: a title over a grid of share targets, each a glyph over its label. */
class FutureShareDialog private constructor(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var spanCount = 4
        private var horizontalSpacing = 0
        private var verticalSpacing = 0
        private var itemPaddingHorizontal = 0
        private var itemPaddingVertical = 0
        private var items: List<ShareDialogItemBean> = emptyList()
        private var listener: OnShareItemClickListener? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setGridLayout(spanCount: Int, horizontalSpacing: Int, verticalSpacing: Int) = apply {
            this.spanCount = spanCount
            this.horizontalSpacing = horizontalSpacing
            this.verticalSpacing = verticalSpacing
        }

        fun setItemPadding(horizontal: Int, vertical: Int) = apply {
            itemPaddingHorizontal = horizontal
            itemPaddingVertical = vertical
        }

        fun setItems(items: List<ShareDialogItemBean>, listener: OnShareItemClickListener?) = apply {
            this.items = items
            this.listener = listener
        }

        fun build(): FutureShareDialog {
            val dialog = FutureShareDialog(context)
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(padding, padding, padding, padding)
            }
            root.addView(TextView(context).apply {
                text = title
                textSize = 16f
                setTextColor(Color.parseColor("#222222"))
                gravity = Gravity.CENTER
                setPadding(0, 0, 0, padding)
            })
            root.addView(RecyclerView(context).apply {
                layoutManager = GridLayoutManager(context, spanCount)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2)
                    }
                })
                adapter = ItemAdapter(items) { item ->
                    listener?.onItemClick(item)
                }
            })
            dialog.setContentView(root)
            dialog.window?.apply {
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return dialog
        }

        private inner class ItemAdapter(
            private val items: List<ShareDialogItemBean>,
            private val onClick: (ShareDialogItemBean) -> Unit,
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val cell = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical)
                    addView(FutureIconFontTextView(parent.context).apply { gravity = Gravity.CENTER })
                    addView(TextView(parent.context).apply {
                        gravity = Gravity.CENTER
                        textSize = 12f
                        setTextColor(Color.parseColor("#555555"))
                    })
                }
                return object : RecyclerView.ViewHolder(cell) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                val cell = holder.itemView as LinearLayout
                val icon = cell.getChildAt(0) as TextView
                icon.text = item.leftIcon?.content
                icon.visibility = if (item.leftIcon == null) View.GONE else View.VISIBLE
                item.leftIcon?.let {
                    icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize.toFloat())
                    icon.setTextColor(it.textColor)
                }
                (cell.getChildAt(1) as TextView).text = item.content
                cell.setOnClickListener { onClick(item) }
            }

            override fun getItemCount(): Int = items.size
        }
    }
}
