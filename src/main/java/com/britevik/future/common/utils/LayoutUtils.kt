/*
 * Writes pixel margins and padding onto layout params and views, either through static calls
 * usable from Java or through extensions declared inside the object. Margins and padding use the
 * relative start and end fields. Null layout params are ignored.
 */
package com.britevik.future.common.utils

import android.view.View
import android.view.ViewGroup
import com.britevik.future.common.model.FutureMargin
import com.britevik.future.common.model.FuturePadding

/**
 * <p>
 *
 * layout apply utils
 */
object LayoutUtils {

    /**
     * 应用 margin 比较方便，单位为像素
     */
    @JvmStatic
    fun setMargins(layoutParams: ViewGroup.MarginLayoutParams?, start: Int, top: Int, end: Int, bottom: Int) {
        // With null params nothing is set, and no error is raised.
        layoutParams?.let {
            it.marginStart = start
            it.topMargin = top
            it.marginEnd = end
            it.bottomMargin = bottom
        }
    }

    /**
     * 应用 margin 比较方便，单位为像素
     */
    @JvmStatic
    fun applyMargin(layoutParams: ViewGroup.MarginLayoutParams?, margin: FutureMargin) {
        layoutParams?.let {
            // margin.left fills start and margin.right fills end, so in right-to-left layouts
            // these values land on the opposite physical sides.
            it.marginStart = margin.left
            it.topMargin = margin.top
            it.marginEnd = margin.right
            it.bottomMargin = margin.bottom
        }
    }


    /**
     * 针对 kotlin 扩展的，便于调用
     */
    fun <T : ViewGroup.MarginLayoutParams> T.setMarginsExt(start: Int, top: Int, end: Int, bottom: Int) {
        // As member extensions, these can be called only with LayoutUtils in scope, for example
        // inside with(LayoutUtils).
        this.marginStart = start
        this.topMargin = top
        this.marginEnd = end
        this.bottomMargin = bottom
    }
    fun <T : ViewGroup.MarginLayoutParams> T.applyMarginExt(margin: FutureMargin) {
        this.marginStart = margin.left
        this.topMargin = margin.top
        this.marginEnd = margin.right
        this.bottomMargin = margin.bottom
    }


    /**
     * The padding is also relative: left becomes start and right becomes end.
     */
    fun <T : View> T.applyPadding(padding: FuturePadding) = this.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom)

    /**
     * 左右反转
     */
    fun <T : View> T.mirrorView() {
        // Flips the view horizontally around its pivot. A second call leaves it flipped rather
        // than restoring it, because the value is set to -1 and not toggled.
        this.scaleX = -1f
    }
}
