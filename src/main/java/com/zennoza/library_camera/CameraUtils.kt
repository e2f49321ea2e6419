package com.zennoza.library_camera

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import java.util.Locale

/** The camera screens' context language and their controls' room around a display cutout. */
object CameraUtils {

    /** The context with the given locale; without one, the context as it is. */
    @JvmStatic
    fun wrapContext(base: Context?, locale: Locale?): Context? {
        if (base == null || locale == null) {
            return base
        }
        val config = android.content.res.Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }

    /** Whether the screen has a cutout at its top that the window reaches into. */
    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false
        }
        val insets = activity.window.decorView.rootWindowInsets ?: return false
        return (insets.displayCutout?.safeInsetTop ?: 0) > 0
    }

    /** Moves the view below the status bar's height, where a cutout can't cover it. */
    @JvmStatic
    fun adjustForNotch(view: View) {
        val resources = view.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val top = if (id > 0) resources.getDimensionPixelSize(id) else 0
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += top
        view.layoutParams = params
    }
}
