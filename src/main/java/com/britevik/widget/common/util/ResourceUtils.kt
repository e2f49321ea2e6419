package com.britevik.widget.common.util

import android.content.Context

/** Looks up the app's resources by name. */
object ResourceUtils {

    /** The id of the named drawable, or -1 where there is none. */
    @JvmStatic
    fun getDrawableResId(context: Context, name: String?): Int = find(context, name, "drawable")

    /** The id of the named colour, or -1 where there is none. */
    @JvmStatic
    fun getColorResId(context: Context, name: String?): Int = find(context, name, "color")

    @JvmStatic
    fun getResourseIdByName(context: Context, name: String?): Int = getDrawableResId(context, name)

    private fun find(context: Context, name: String?, type: String): Int {
        if (name.isNullOrEmpty()) return -1
        val id = context.resources.getIdentifier(name, type, context.packageName)
        return if (id == 0) -1 else id
    }
}
