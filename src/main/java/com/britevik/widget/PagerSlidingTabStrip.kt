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
    private var indicatorHeight = 2 * resources.displayMetrics.density
    private var tabPadding = (16 * resources.displayMetrics.density).toInt()
    private var pager: ViewPager? = null
    private var currentTextColor = Color.parseColor("#222222")
    private var textColor = Color.parseColor("#888888")
    private var shouldExpand = true
    private var allCaps = false
    private var indicatorCornerRadius = 0f
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var pagerListener: ViewPager.OnPageChangeListener? = null
    private var tabScroll = true

    /** The pager whose pages the tabs show. */
    val viewPager: ViewPager? get() = pager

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

    fun setCurrentTabTextColor(color: Int) {
        currentTextColor = color
        updateTabs()
    }

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    /** When true (the default) the strip scrolls to keep the selected tab in the middle. */
    fun setTabScroll(scroll: Boolean) {
        tabScroll = scroll
    }

    fun setTextColor(color: Int) {
        textColor = color
        updateTabs()
    }

    /** Tabs share the width equally when true, else each is as wide as its title. */
    fun setShouldExpand(expand: Boolean) {
        shouldExpand = expand
    }

    fun setAllCaps(caps: Boolean) {
        allCaps = caps
    }

    fun setIndicatorHeight(px: Int) {
        indicatorHeight = px.toFloat()
        invalidate()
    }

    fun setIndicatorColorResource(@ColorRes colorRes: Int) = setIndicatorColor(ContextCompat.getColor(context, colorRes))

    /** The space left and right of each tab's title, in pixels. */
    fun setTabPaddingLeftRight(px: Int) {
        tabPadding = px
    }

    fun setIndicatorCornerRadius(radiusDp: Int) {
        indicatorCornerRadius = radiusDp * resources.displayMetrics.density
    }

    /** No dividers are drawn between the tabs: the colour is accepted for the callers that set one. */
    fun setDividerColorResource(@ColorRes colorRes: Int) {
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setViewPager(viewPager: ViewPager?) {
        pagerListener?.let { pager?.removeOnPageChangeListener(it) }
        pager = viewPager
        tabs.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        val padding = tabPadding
        for (i in 0 until adapter.count) {
            tabs.addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                textSize = 15f
                isAllCaps = allCaps
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener { viewPager.currentItem = i }
            }, if (shouldExpand) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                updateTabs()
                if (tabScroll) tabs.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                pageChangeListener?.onPageScrolled(position, offset, offsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        }.also { pagerListener = it })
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
        canvas.drawRoundRect(tab.left.toFloat(), height - indicatorHeight, tab.right.toFloat(), height.toFloat(),
            indicatorCornerRadius, indicatorCornerRadius, indicatorPaint)
    }
}
