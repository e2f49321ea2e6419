/*
 * Works out, for each adapter position in a staggered grid, the spacing around the item and the
 * color that fills it. getItemDivider first resets the shared backgroundColor field to
 * transparent. It then picks margins from the item's itemType and span index. For most known types
 * it calls updateBackgroundColor first, which may replace the color with the owning block's
 * background. Positions past the end of dataList and unlisted types get zero-width spacing.
 */
package com.britevik.buyers.rubik.home

import android.content.Context
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetNavFirstAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNormalAdapterData
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.components.view.recycleview.StaggeredDividerItemDecoration

class HomeItemDecoration(
        var dataList: ArrayList<WidgetHomeAdapterType>,
        var layoutManager: HomeStaggeredGridLayoutManager,
        var context: Context)
    : StaggeredDividerItemDecoration(context) {

    /**
     * Shared, mutable state between getItemDivider and updateBackgroundColor. It is reset at the
     * start of every getItemDivider call, so one block's color never carries over to the next
     * item.
     */
    private var backgroundColor: Int = context.resources.getColor(R.color.transparent)

    // Uses the block's own background color when it has one enabled
    private fun updateBackgroundColor(itemPosition: Int) {
        // The color comes from the first entry in dataList with the same blockId, not from the
        // item itself. first cannot fail here because the item at itemPosition always matches
        // itself.
        var adapterData = dataList.first { it.blockId == dataList[itemPosition].blockId }
        // Only these two adapter types can supply a color. Any other type, or a disabled or null
        // flag, leaves the color transparent.
        when (adapterData) {
            is WidgetNavFirstAdapterData -> {
                if (adapterData.adapterData?.enableBgColor == true) {
                    backgroundColor = adapterData.adapterData!!.backgroundColor
                }
            }
            is WidgetProdNormalAdapterData -> {
                if (adapterData.adapterData?.enableBgColor == true) {
                    backgroundColor = adapterData.adapterData!!.backgroundColor
                }
            }
        }
    }

    /**
     * spanIndex 0 and 1 are treated as the outer columns. Any other index gets the inner width on
     * both sides.
     */
    override fun getItemDivider(itemPosition: Int, spanIndex: Int): DividerStyle? {
        backgroundColor = context.resources.getColor(R.color.transparent)
        val isSecondSpan = spanIndex == 1
        val isFirstSpan = spanIndex == 0
        // Positions the data list does not cover get all-zero, transparent spacing.
        if (itemPosition >= dataList.size) {
            return DividerSpecBuilder()
                    .top(true, backgroundColor, 0f, 0f, 0f)
                    .left(true, backgroundColor, 0f, 0f, 0f)
                    .right(true, backgroundColor, 0f, 0f, 0f)
                    .bottom(true, backgroundColor, 0f, 0f, 0f)
                    .build()
        } else {
            when (dataList[itemPosition].itemType) {
                // Full-width types have no side spacing and only a 5f gap below.
                101,
                103,
                104 -> {
                    updateBackgroundColor(itemPosition)
                    return DividerSpecBuilder()
                            .top(true, backgroundColor, 0f, 0f, 0f)
                            .left(true, backgroundColor, 0f, 0f, 0f)
                            .right(true, backgroundColor, 0f, 0f, 0f)
                            .bottom(true, backgroundColor, 5f, 0f, 0f)
                            .build()
                }

                // Two-column spacing. For example, spanIndex 0 gives left 10f and right 5f, and
                // spanIndex 1 gives left 5f and right 10f. Adjacent columns therefore meet with a
                // 5f+5f=10f gap, matching the 10f outer edges.
                102,
                105,
                106 -> {
                    updateBackgroundColor(itemPosition)
                    return DividerSpecBuilder()
                            .top(true, backgroundColor, 0f, 0f, 0f)
                            .left(true, backgroundColor, if (isFirstSpan) 10f else 5f, 0f, 0f)
                            .right(true, backgroundColor, if (isSecondSpan) 10f else 5f, 0f, 0f)
                            .bottom(true, backgroundColor, 10f, 0f, 0f)
                            .build()
                }

                // The gap goes above the item instead of below, with 10f on both sides.
                107 -> {
                    updateBackgroundColor(itemPosition)
                    return DividerSpecBuilder()
                            .top(true, backgroundColor, 5f, 0f, 0f)
                            .left(true, backgroundColor, 10f, 0f, 0f)
                            .right(true, backgroundColor, 10f, 0f, 0f)
                            .bottom(true, backgroundColor, 0f, 0f, 0f)
                            .build()
                }

                // Both sides are inset by 10f whatever the span, with 5f below.
                108,
                110 -> {
                    updateBackgroundColor(itemPosition)
                    return DividerSpecBuilder()
                            .top(true, backgroundColor, 0f, 0f, 0f)
                            .left(true, backgroundColor, 10f, 0f, 0f)
                            .right(true, backgroundColor, 10f, 0f, 0f)
                            .bottom(true, backgroundColor, 5f, 0f, 0f)
                            .build()
                }

                // Like the group above but tighter: 10f outer edges and 4f+4f=8f between columns,
                // with 5f below.
                109,
                111 -> {
                    updateBackgroundColor(itemPosition)
                    return DividerSpecBuilder()
                            .top(true, backgroundColor, 0f, 0f, 0f)
                            .left(true, backgroundColor, if (isFirstSpan) 10f else 4f, 0f, 0f)
                            .right(true, backgroundColor, if (isSecondSpan) 10f else 4f, 0f, 0f)
                            .bottom(true, backgroundColor, 5f, 0f, 0f)
                            .build()
                }

                // Columns sit 2.5f+2.5f=5f apart, with no bottom gap.
                112,
                113 -> {
                    updateBackgroundColor(itemPosition)
                    return DividerSpecBuilder()
                            .top(true, backgroundColor, 0f, 0f, 0f)
                            .left(true, backgroundColor, if (isFirstSpan) 10f else 2.5f, 0f, 0f)
                            .right(true, backgroundColor, if (isSecondSpan) 10f else 2.5f, 0f, 0f)
                            .bottom(true, backgroundColor, 0f, 0f, 0f)
                            .build()
                }
            }
            // Reached by unlisted item types. updateBackgroundColor was not called, so the spacing
            // stays transparent and zero-width.
            return DividerSpecBuilder()
                    .top(true, backgroundColor, 0f, 0f, 0f)
                    .left(true, backgroundColor, 0f, 0f, 0f)
                    .right(true, backgroundColor, 0f, 0f, 0f)
                    .bottom(true, backgroundColor, 0f, 0f, 0f)
                    .build()
        }
    }
}
