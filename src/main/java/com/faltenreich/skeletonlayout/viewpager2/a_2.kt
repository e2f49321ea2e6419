/*
 * Shows a skeleton over a ViewPager2 by swapping its adapter. showSkeleton installs a
 * SkeletonRecyclerViewAdapter built from the layout, item count and config, and showOriginal puts
 * back the adapter captured at construction. Style properties are delegated to the config, and
 * changes to it redraw the skeleton items. The file-level suppression lets this code reach the
 * skeleton library's internal declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.faltenreich.skeletonlayout.viewpager2

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.SkeletonStyle
import com.faltenreich.skeletonlayout.recyclerview.SkeletonRecyclerViewAdapter

internal class a_2(
	private val viewPager: ViewPager2,
	@LayoutRes layoutResId: Int,
	itemCount: Int,
	private val config: SkeletonConfig,
) :
	Skeleton,
	SkeletonStyle by config {

	/**
	 * Captured once at construction. showOriginal() restores this value, even if it is null or the pager's
	 * adapter changed since.
	 */
	private val originalAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? =
		viewPager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
	private var skeletonAdapter = SkeletonRecyclerViewAdapter(layoutResId, itemCount, config)

	init {
		// Each config value change refreshes all skeleton items, whether or not the skeleton is
		// currently shown.
		config.addValueObserver {
			skeletonAdapter.notifyDataSetChanged()
		}
	}

	/**
	 * True only while the pager holds this skeletonAdapter; any other adapter, including null,
	 * gives false.
	 */
	override fun isSkeleton(): Boolean = viewPager.adapter == skeletonAdapter

	override fun showSkeleton() {
		viewPager.adapter = skeletonAdapter
	}

	override fun showOriginal() {
		viewPager.adapter = originalAdapter
	}
}
