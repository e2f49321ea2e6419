/*
 * Extension helpers for Android views. They build skeleton loading placeholders for RecyclerView,
 * ViewPager2 and plain views, search children by id, check a response code, decode URLs and copy
 * margins. Each skeleton family is a chain of shorter overloads that forward to one Full function.
 * That function applies the library's default config, then sets the mask colour, a 30-degree
 * shimmer angle and the shimmer colour from colour resources.
 */
package com.britevik.components.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.faltenreich.skeletonlayout.applySkeleton
import com.faltenreich.skeletonlayout.createSkeleton
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.R
import com.britevik.future.common.model.FutureMargin
import java.net.URLDecoder
import annotations.ApiOperation

@ApiOperation
fun RecyclerView.recyclerSkeleton(context: Context, @LayoutRes listItemLayoutResId: Int): Skeleton {
    return this.recyclerSkeletonFull(context, listItemLayoutResId)
}

@ApiOperation
fun RecyclerView.recyclerSkeletonWithCount(context: Context, @LayoutRes listItemLayoutResId: Int, itemCount: Int): Skeleton {
    return this.recyclerSkeletonFull(context, listItemLayoutResId, itemCount)
}

@ApiOperation
fun RecyclerView.recyclerSkeletonWithColor(context: Context, @LayoutRes listItemLayoutResId: Int, itemCount: Int, @ColorRes buyerMaskColor: Int): Skeleton {
    return this.recyclerSkeletonFull(context, listItemLayoutResId, itemCount, buyerMaskColor)
}

@ApiOperation
fun RecyclerView.recyclerSkeletonFull(
    context: Context,
    @LayoutRes listItemLayoutResId: Int,
    itemCount: Int = 3,
    @ColorRes buyerMaskColor: Int = R.color.transparent,
    @ColorRes buyerShimmerColor: Int = R.color.color_e6e6e6
): Skeleton {
    // This fills the list with itemCount copies of the item layout, 3 by default. Nothing here
    // calls showSkeleton, so the caller decides when to show and hide it.
    val recyclerSkeleton = this.applySkeleton(listItemLayoutResId, itemCount, SkeletonConfig.default(context))
    // Colour arguments are resource ids, and ContextCompat.getColor turns them into colour ints.
    // The default mask is the transparent resource.
    recyclerSkeleton.maskColor = ContextCompat.getColor(context, buyerMaskColor)
    recyclerSkeleton.shimmerAngle = 30
    recyclerSkeleton.shimmerColor = ContextCompat.getColor(context, buyerShimmerColor)
    return recyclerSkeleton
}


@ApiOperation
fun ViewPager2.pagerSkeleton(context: Context, @LayoutRes listItemLayoutResId: Int): Skeleton {
    return this.pagerSkeletonFull(context, listItemLayoutResId)
}

@ApiOperation
fun ViewPager2.pagerSkeletonWithCount(context: Context, @LayoutRes listItemLayoutResId: Int, itemCount: Int): Skeleton {
    return this.pagerSkeletonFull(context, listItemLayoutResId, itemCount)
}

@ApiOperation
fun ViewPager2.pagerSkeletonWithColor(context: Context, @LayoutRes listItemLayoutResId: Int, itemCount: Int, @ColorRes buyerMaskColor: Int): Skeleton {
    return this.pagerSkeletonFull(context, listItemLayoutResId, itemCount, buyerMaskColor)
}

@ApiOperation
fun ViewPager2.pagerSkeletonFull(
    context: Context,
    @LayoutRes listItemLayoutResId: Int,
    itemCount: Int = 3,
    @ColorRes buyerMaskColor: Int = R.color.transparent,
    @ColorRes buyerShimmerColor: Int = R.color.color_e6e6e6
): Skeleton {
    // Same steps as the RecyclerView version, with placeholder pages in place of list rows.
    val pagerSkeleton = this.applySkeleton(listItemLayoutResId, itemCount, SkeletonConfig.default(context))
    pagerSkeleton.maskColor = ContextCompat.getColor(context, buyerMaskColor)
    pagerSkeleton.shimmerAngle = 30
    pagerSkeleton.shimmerColor = ContextCompat.getColor(context, buyerShimmerColor)
    return pagerSkeleton
}


@ApiOperation
fun View.viewSkeleton(context: Context): Skeleton {
    return this.viewSkeletonFull(context)
}

@ApiOperation
fun View.viewSkeletonWithColor(context: Context, @ColorRes buyerMaskColor: Int): Skeleton {
    return this.viewSkeletonFull(context, buyerMaskColor)
}

@ApiOperation
fun View.viewSkeletonFull(
    context: Context,
    @ColorRes buyerMaskColor: Int = R.color.transparent,
    @ColorRes buyerShimmerColor: Int = R.color.color_e6e6e6
): Skeleton {
    // createSkeleton wraps this single view instead of repeating an item layout, so there is no
    // item count.
    val viewSkeleton = this.createSkeleton(SkeletonConfig.default(context))
    viewSkeleton.maskColor = ContextCompat.getColor(context, buyerMaskColor)
    viewSkeleton.shimmerAngle = 30
    viewSkeleton.shimmerColor = ContextCompat.getColor(context, buyerShimmerColor)
    return viewSkeleton
}

/**
 *
 * 搜索ChildView
 *
 */
fun ViewGroup.findChildrenById(targetId: Int): List<View> {
    // Depth-first walk in which a matching ViewGroup is added before its matching descendants. The
    // receiver itself is never tested, and an id matched by no child gives an empty list.
    val views = mutableListOf<View>()
    val viewGroup = this
    (0 until viewGroup.childCount).forEach {
        val child = viewGroup.getChildAt(it)
        if (child.id == targetId) {
            views.add(child)
        }
        if (child is ViewGroup) {
            views.addAll(child.findChildrenById(targetId))
        }
    }
    return views
}

/**
 *
 * 响应成功
 *
 */
val BaseResponse.isSuccess: Boolean
    get() = this.code == "0"

/**
 * With a null receiver this decodes "" and returns "". If decoding throws, for example on a broken
 * % escape or an unknown charset, the original value is returned unchanged and may be null.
 * URLDecoder also turns '+' into a space, so "a+b%21" becomes "a b!".
 */
fun String?.urlDecode(enc: String = "UTF-8") = let {
    var temp = this
    try {
        temp = URLDecoder.decode(this.orEmpty(), enc)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    temp
}

/**
 * Left and right are stored as start and end, so in a right-to-left layout margin.left ends up on
 * the right side.
 */
fun <T : ViewGroup.MarginLayoutParams> T.applyMargin(margin: FutureMargin) {
    marginStart = margin.left
    topMargin = margin.top
    marginEnd = margin.right
    bottomMargin = margin.bottom
}
