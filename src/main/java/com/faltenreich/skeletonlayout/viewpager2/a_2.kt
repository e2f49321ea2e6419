package com.faltenreich.skeletonlayout.viewpager2

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.faltenreich.skeletonlayout.c_2
import com.faltenreich.skeletonlayout.e
import com.faltenreich.skeletonlayout.g_2
import com.faltenreich.skeletonlayout.recyclerview.SkeletonRecyclerViewAdapter

internal class a_2(
	private val viewPager: ViewPager2,
	@LayoutRes layoutResId: Int,
	itemCount: Int,
	private val config: e,
) :
	c_2,
	g_2 by config {

	/**
	 * Captured once at construction. c() restores this value, even if it is null or the pager's
	 * adapter changed since.
	 */
	private val originalAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? =
		viewPager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
	private var skeletonAdapter = SkeletonRecyclerViewAdapter(layoutResId, itemCount, config)

	init {
		// Each time this block runs, every skeleton item is rebound.
		config.b {
			skeletonAdapter.notifyDataSetChanged()
		}
	}

	/**
	 * True only while the skeleton adapter is attached.
	 */
	override fun a(): Boolean = viewPager.adapter == skeletonAdapter

	override fun b() {
		viewPager.adapter = skeletonAdapter
	}

	override fun c() {
		viewPager.adapter = originalAdapter
	}
}
