package com.prirator.frame.common.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * The status bar of an Activity's window: its height, its colour (with an alpha), transparency, and whether its
 * icons are dark (light mode, for a light bar) or light (dark mode).
 */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = (context ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Colours the bar; [alpha] 0..255 is how much black is laid over the colour, as a translucent bar does. */
    @JvmStatic
    @JvmOverloads
    fun setColor(activity: Activity?, color: Int, alpha: Int = 0) {
        val window = (activity ?: return).window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = if (alpha == 0) color else darken(color, alpha)
    }

    private fun darken(color: Int, alpha: Int): Int {
        val keep = 1 - alpha.coerceIn(0, 255) / 255f
        return Color.argb(255, (Color.red(color) * keep).toInt(), (Color.green(color) * keep).toInt(), (Color.blue(color) * keep).toInt())
    }

    @JvmStatic @JvmOverloads fun setStatusBarColor(activity: Activity?, color: Int, alpha: Int = 0) = setColor(activity, color, alpha)
    @JvmStatic fun setStatusBarColor(activity: Activity?, color: Int, alpha: Float) = setColor(activity, color, alpha.toInt())

    /** Colours the bar with [color] at the given opacity (0..1). */
    @JvmStatic
    fun setStatusBarColorAlpha(activity: Activity?, color: Int, alpha: Float) =
        setColor(activity, Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color)))

    @JvmStatic fun setTranslucentColor(activity: Activity?, color: Int, alpha: Float) = setStatusBarColorAlpha(activity, color, alpha)

    /** Content is laid out under a transparent bar. */
    @JvmStatic
    fun setTransparent(activity: Activity?) {
        val window = (activity ?: return).window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic fun setTransparentStatusBar(activity: Activity?) = setTransparent(activity)
    @JvmStatic fun makeStatusBarTransparent(activity: Activity?) = setTransparent(activity)
    @JvmStatic fun initStatusBar(activity: Activity?) = setTransparent(activity)
    @JvmStatic fun setColor(activity: Activity?, color: Int, alpha: Float) = setColor(activity, color, alpha.toInt())
    @JvmStatic fun setStatusBarFullScreen(activity: Activity?) = setTransparent(activity)
    @JvmStatic fun setStatusBar(activity: Activity?) = setTransparent(activity)
    @JvmStatic fun applyStatusBar(activity: Activity?) = setTransparent(activity)
    @JvmStatic fun refreshStatusBar(activity: Activity?) = setTransparent(activity)

    @JvmStatic
    fun setTranslucentStatus(activity: Activity?) {
        (activity ?: return).window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @JvmStatic fun setStatusBarTranslucent(activity: Activity?) = setTranslucentStatus(activity)

    /** Dark icons on a light bar when [light] is true, light icons otherwise. */
    @JvmStatic
    @JvmOverloads
    fun setLightMode(activity: Activity?, light: Boolean = true) {
        val decor = (activity ?: return).window.decorView
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic fun setDarkMode(activity: Activity?) = setLightMode(activity, false)
    @JvmStatic fun setLightStatusBar(activity: Activity?, light: Boolean) = setLightMode(activity, light)
    @JvmStatic fun setStatusBarLightMode(activity: Activity?, light: Boolean) = setLightMode(activity, light)
    @JvmStatic fun setStatusBarColorMode(activity: Activity?, light: Boolean) = setLightMode(activity, light)
    @JvmStatic fun setDarkFont(activity: Activity?, dark: Boolean) = setLightMode(activity, dark)
    @JvmStatic fun setDarkStatusBarIcons(activity: Activity?) = setLightMode(activity, true)
    @JvmStatic fun setDarkStatusBar(activity: Activity?) = setLightMode(activity, true)
    @JvmStatic fun setLightStatusBarIcons(activity: Activity?) = setLightMode(activity, false)

    @JvmStatic
    fun setFitsSystemWindows(activity: Activity?, fits: Boolean) {
        val content = (activity ?: return).findViewById<ViewGroup>(android.R.id.content) ?: return
        content.getChildAt(0)?.fitsSystemWindows = fits
    }
}
