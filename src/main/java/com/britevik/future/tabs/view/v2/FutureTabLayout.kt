package com.britevik.future.tabs.view.v2

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.britevik.future.common.utils.toPx
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.britevik.future.tabs.model.FutureTabViewAdapterData
import com.britevik.future.tabs.view.FutureTabStrip
import com.britevik.future.tabs.view.adapter.BaseTabAdapter

/**
 * A scrolling row of tabs over a ViewPager2, one per tab of its adapter: tapping a plain tab turns
 * the pager to it, and turning the pager selects its tab and keeps it in view. Its first child is the
 * FutureTabStrip that holds the tabs.
 */
class FutureTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /** Makes a tab's view, instead of the plain text tab. */
    interface TabViewFactory {
        fun createTabView(container: ViewGroup?, position: Int, adapter: BaseTabAdapter<*, *>?): View
    }

    private val strip = FutureTabStrip(context)
    private var distributeEvenly = false
    private var tabViewFactory: TabViewFactory? = null
    private var pager: ViewPager2? = null
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            strip.onViewPagerPageChanged(position, positionOffset)
            strip.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        }

        override fun onPageSelected(position: Int) {
            strip.onViewPagerPageChanged(position, 0f)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Whether the tabs share the width equally, or each takes its own width and the row scrolls. */
    fun setDistributeEvenly(distributeEvenly: Boolean) {
        this.distributeEvenly = distributeEvenly
    }

    fun setCustomTabView(factory: TabViewFactory?) {
        tabViewFactory = factory
    }

    fun setSelectedIndicatorColors(vararg colors: Int) {
        strip.setSelectedIndicatorColors(*colors)
    }

    fun setupWithViewPager(viewPager: ViewPager2, adapter: BaseTabAdapter<*, *>?) { if (adapter != null) setViewPager(viewPager, adapter) }

    /** Shows the adapter's pages in the pager, makes a tab for each, and follows the pager. */
    fun setViewPager(viewPager: ViewPager2, adapter: BaseTabAdapter<*, *>) {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        pager = viewPager
        (adapter as? RecyclerView.Adapter<*>)?.let { if (viewPager.adapter !== it) viewPager.adapter = it }
        strip.removeAllViews()
        adapter.getTabData().forEachIndexed { position, data ->
            val tab = tabViewFactory?.createTabView(strip, position, adapter) ?: textTab(titleOf(data))
            // A tab made by the factory keeps its own click handling.
            if (!tab.hasOnClickListeners()) tab.setOnClickListener { viewPager.currentItem = position }
            val params = if (distributeEvenly) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            strip.addView(tab, params)
        }
        viewPager.registerOnPageChangeCallback(pageCallback)
        strip.onViewPagerPageChanged(viewPager.currentItem, 0f)
    }

    private fun titleOf(data: Any?): String? = when (data) {
        is FutureTabViewAdapterData -> data.title
        is FutureTabFragmentAdapterData -> data.title
        else -> null
    }

    private fun textTab(title: String?) = TextView(context).apply {
        text = title
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        val padding = 12.toPx().toInt()
        setPadding(padding, 0, padding, 0)
    }
}
