package com.britevik.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs over a ViewPager, one per page title: tapping a tab shows its page, and the current tab is drawn in
 * the current-tab colour with a line under it.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val tabs = LinearLayout(context)
    private val indicatorPaint = Paint().apply { color = Color.parseColor("#E62E2E") }
    private val indicatorHeight = 2 * resources.displayMetrics.density
    private var pager: ViewPager? = null
    private var currentTextColor = Color.parseColor("#222222")
    private val textColor = Color.parseColor("#888888")

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        setWillNotDraw(false)
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCurrentTabTextColorResource(@ColorRes colorRes: Int) {
        currentTextColor = ContextCompat.getColor(context, colorRes)
        updateTabs()
    }

    fun setViewPager(viewPager: ViewPager?) {
        pager = viewPager
        tabs.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (i in 0 until adapter.count) {
            tabs.addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                textSize = 15f
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener { viewPager.currentItem = i }
            }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabs()
            }
        })
        updateTabs()
    }

    private fun updateTabs() {
        val current = pager?.currentItem ?: 0
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(if (i == current) currentTextColor else textColor)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabs.getChildAt(pager?.currentItem ?: return) ?: return
        canvas.drawRect(tab.left.toFloat(), height - indicatorHeight, tab.right.toFloat(), height.toFloat(), indicatorPaint)
    }
}
