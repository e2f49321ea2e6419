/*
 * Splits the allCategories list into ViewPager2 pages of up to eight items, adds one dot per page
 * when there are several pages, and animates the pager height when the page changes. Each grid
 * cell reports its measured height back through the page adapter. The first non-zero height is
 * kept in selectedPage and used to work out two-row and three-row pager heights. Until a height
 * arrives, page changes only recolour the dots.
 */
package com.britevik.buyers.activity.category.block

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesItem
import com.britevik.buyers.activity.module.category.v2.CategoriesItemAdapterData

class CategoriesAdapterContent(
    helper: BaseViewHolder,
    val context: Context,
    val data: CategoriesItemAdapterData,
) {
    private val pager = helper.getView<ViewPager2>(R.id.cat_container)
    private val indicatorContainer = helper.getView<LinearLayout>(R.id.cat_indicator_container)
    /**
     * Holds a reported cell height in pixels, not a page index; 0 means nothing has been measured
     * yet.
     */
    private var selectedPage = 0

    init {
        setupPages()
    }

    private fun setupPages() {
        // If allCategories is null, no adapter or indicator is set up at all.
        data.allCategories?.let {
            val pageData = arrayListOf<List<CategoriesItem>>()
            // Pages hold 8 items, but everything past 16 goes on the third page: 20 items give 8,
            // 8, 4 and 30 give 8, 8, 14. An empty list gives one empty page.
            when {
                it.size <= 8 -> {
                    pageData.add(it)
                }
                it.size in 9..16 -> {
                    pageData.add(it.subList(0, 8))
                    pageData.add(it.subList(8, it.size))
                }
                else -> {
                    pageData.add(it.subList(0, 8))
                    pageData.add(it.subList(8, 16))
                    pageData.add(it.subList(16, it.size))
                }
            }

            if (pageData.size > 1) {
                indicatorContainer.visibility = View.VISIBLE
                // Clears dots from an earlier bind of this holder so they do not pile up.
                indicatorContainer.removeAllViews()
                pageData.forEachIndexed { index, _ ->
                    val child = View(context)
                    // The first dot starts highlighted to match the pager's initial page 0.
                    if (index == 0) {
                        child.setBackgroundResource(R.drawable.oval_e64545)
                    } else {
                        child.setBackgroundResource(R.drawable.oval_33000000)
                    }
                    // Each dot is 8dp with 4dp margins between neighbours and none at the outer
                    // ends, so adjacent dots sit 8dp apart.
                    val params = LinearLayout.LayoutParams(DensityUtil.dp2px(8), DensityUtil.dp2px(8))
                    params.marginStart = if (index == 0) 0 else DensityUtil.dp2px(4)
                    params.marginEnd = if (index == (pageData.size - 1)) 0 else DensityUtil.dp2px(4)
                    child.layoutParams = params
                    indicatorContainer.addView(child)
                }
            } else {
                indicatorContainer.visibility = View.GONE
            }

            // Every cell on every page calls this, but only the first non-zero height is stored.
            pager.adapter = CategoriesPageAdapter(pageData) { height ->
                if (selectedPage == 0) {
                    selectedPage = height
                }
            }
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    indicatorContainer.children.forEachIndexed { index, view ->
                        if (index == position) {
                            view.setBackgroundResource(R.drawable.oval_e64545)
                        } else {
                            view.setBackgroundResource(R.drawable.oval_33000000)
                        }
                    }
                    if (selectedPage > 0) {
                        // With 45px for 15dp and a 200px cell, baseHeight is 90 + 400 = 490 and
                        // fullHeight is 135 + 600 = 735.
                        val baseHeight =
                            DensityUtil.dp2px(15) * 2 + selectedPage * 2 // 两个margin 2条横线的margin
                        // The third page always grows from baseHeight, not from the current
                        // height, to fit three rows.
                        if (position == 2) {
                            val fullHeight = DensityUtil.dp2px(15) * 3 + selectedPage * 3 // 两个margin 3条横线的margin
                            createHeightAnimator(pager, baseHeight, fullHeight).start()
                        } else if (pager.layoutParams.height > baseHeight) {
                            createHeightAnimator(
                                pager,
                                pager.layoutParams.height,
                                baseHeight
                            ).start()
                        }
                    }
                }

            })
        }
    }

    /**
     * Returns the 350 ms animator unstarted; callers start it.
     */
    private fun createHeightAnimator(targetView: View, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 350
        animator.addUpdateListener { animation -> applyAnimatedHeight(targetView, animation) }
        return animator
    }

    /**
     * Reassigns the layout params so each new height triggers a relayout; a null view is ignored.
     */
    private fun applyAnimatedHeight(view: View?, animator: ValueAnimator) {
        val height = animator.animatedValue as Int
        val params = view?.layoutParams
        params?.height = height
        view?.layoutParams = params
    }
}
