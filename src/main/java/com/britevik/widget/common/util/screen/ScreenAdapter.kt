package com.britevik.widget.common.util.screen

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment

/**
 * Adapts a screen to its design width: the density of the screen's resources is set so that the
 * design width in dp fills the screen's shorter (portrait) or longer (landscape) side. Cancelling
 * puts the system's density back.
 */
object ScreenAdapter {

    @JvmStatic
    fun adapt(activity: Activity, designWidthDp: Int, isPortrait: Boolean) {
        adapt(activity.resources, designWidthDp, isPortrait)
    }

    @JvmStatic
    fun adapt(fragment: Fragment, designWidthDp: Int, isPortrait: Boolean) {
        fragment.activity?.let { adapt(it.resources, designWidthDp, isPortrait) }
    }

    @JvmStatic
    fun cancelAdapt(fragment: Fragment) {
        fragment.activity?.let { restore(it.resources.displayMetrics) }
    }

    /** Lays the Activity's content out under the status bar. */
    @JvmStatic
    fun applyFullScreen(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    private fun adapt(resources: Resources, designWidthDp: Int, isPortrait: Boolean) {
        val metrics = resources.displayMetrics
        val system = Resources.getSystem().displayMetrics
        val side = if (isPortrait) minOf(system.widthPixels, system.heightPixels) else maxOf(system.widthPixels, system.heightPixels)
        val density = side.toFloat() / designWidthDp
        metrics.density = density
        metrics.scaledDensity = density * (system.scaledDensity / system.density)
        metrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
    }

    private fun restore(metrics: DisplayMetrics) {
        val system = Resources.getSystem().displayMetrics
        metrics.density = system.density
        metrics.scaledDensity = system.scaledDensity
        metrics.densityDpi = system.densityDpi
    }
}
