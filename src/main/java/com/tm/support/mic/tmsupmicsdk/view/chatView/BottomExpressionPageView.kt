package com.tm.support.mic.tmsupmicsdk.view.chatView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tm.support.mic.tmsupmicsdk.bean.OperationModel
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.ExpressionOpeGridAdapter

/**
 * The emotion panel: the emotions in pages of rows x columns cells (the code list holds a delete
 * key at the end of each page); a tap hands the emotion's drawable id and code to the listener.
 */
class BottomExpressionPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(resId: Int, code: String)
    }

    private val pager = ViewPager(context)
    private var listener: OnItemClickListener? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** Lays the emotions out in pages of rows x columns cells filling height x width px. */
    fun setupPages(models: List<OperationModel>?, rows: Int, columns: Int, height: Int, width: Int) {
        val perPage = rows * columns
        val pages = (models ?: emptyList()).chunked(perPage).map { page ->
            GridView(context).apply {
                numColumns = columns
                columnWidth = width / columns
                stretchMode = GridView.STRETCH_COLUMN_WIDTH
                adapter = ExpressionOpeGridAdapter(context, page)
                setOnItemClickListener { _, _, position, _ ->
                    listener?.onItemClick(page[position].id, page[position].name)
                }
            }
        }
        layoutParams?.height = height
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
    }

    fun setData(models: List<OperationModel>?, rows: Int, columns: Int, height: Int, width: Int) =
        setupPages(models, rows, columns, height, width)
}
