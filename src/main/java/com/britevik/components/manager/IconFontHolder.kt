/*
 * Loads the icon font from the app's assets on the first request, then returns that same cached
 * Typeface on every later call.
 */
package com.britevik.components.manager

import android.graphics.Typeface
import com.britevik.widget.common.application.BritevikApplication as BaseApplication

object IconFontHolder {

    private var typeface: Typeface? = null

    fun getTypeface() = typeface ?: let {
        typeface = Typeface.createFromAsset(BaseApplication.getAppContext().assets, "fonts/micon-app.ttf")
        typeface
    }!!

}
