package com.dalvidex.fasacceptance.floatwindow

import android.content.Context

/** Screen size in pixels, as the float windows place themselves by it. */
object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
