package com.dalvidex.fasacceptance.floatwindow

import android.app.Activity
import android.app.Application
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Interpolator

/**
 * The app's float windows by name. A window that is not shown on the desktop hides while no
 * screen of the app is started and comes back with the app. Size and position types: 0 is the
 * screen's width, 1 its height.
 */
object FloatWindowManager {
    private val windows = HashMap<String, FloatWindow>()
    private var startedActivities = 0
    private val countedActivities = HashSet<Activity>()
    private var watching = false

    @JvmStatic
    fun create(application: Application): Builder {
        watchApp(application)
        return Builder(application)
    }

    @JvmStatic
    fun with(application: Application): Builder = create(application)

    /** The window built with this name; throws when there is none. */
    @JvmStatic
    fun find(name: String): FloatWindow = windows[name] ?: throw IllegalStateException("no float window named $name")

    @JvmStatic
    fun get(tag: String): FloatWindow = find(tag)

    private fun watchApp(application: Application) {
        if (watching) return
        watching = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                countedActivities.add(activity)
                if (startedActivities++ == 0) {
                    windows.values.filter { it.hiddenWithApp }.forEach { it.hiddenWithApp = false; it.show() }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (countedActivities.remove(activity) && --startedActivities == 0) {
                    windows.values.filter { !it.desktopShow && it.isShowing() }.forEach { it.hiddenWithApp = true; it.hide() }
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    class Builder internal constructor(private val application: Application) {
        private var view: View? = null
        private val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.RGBA_8888,
        ).apply { gravity = Gravity.START or Gravity.TOP }
        private var moveType = 0
        private var moveDuration = 300L
        private var moveInterpolator: Interpolator? = null
        private var desktopShow = false
        private var name = ""

        private fun screen(type: Int) =
            if (type == 0) ScreenUtils.getScreenWidth(application) else ScreenUtils.getScreenHeight(application)

        fun setView(view: View) = apply { this.view = view }
        fun setWidth(width: Int) = apply { params.width = width }
        fun setWidth(widthType: Int, width: Float) = apply { params.width = (screen(widthType) * width).toInt() }
        fun setWeight(widthType: Int, width: Float) = setWidth(widthType, width)
        fun setHeight(height: Int) = apply { params.height = height }
        fun setX(x: Int) = apply { params.x = x }
        fun setY(y: Int) = apply { params.y = y }
        fun setY(heightType: Int, scale: Float) = apply { params.y = (screen(heightType) * scale).toInt() }
        fun setScale(horizontalType: Int, scale: Float) = apply { params.x = (screen(horizontalType) * scale).toInt() }
        fun setMarginTop(marginTop: Int) = apply { params.y = marginTop }
        fun setType(type: Int) = apply { moveType = type }
        fun setMoveType(type: Int) = setType(type)
        fun setEnterAnimation(duration: Long, interpolator: Interpolator) = apply {
            moveDuration = duration
            moveInterpolator = interpolator
        }
        fun setMoveStyle(duration: Long, interpolator: Interpolator) = setEnterAnimation(duration, interpolator)
        fun setDesktopShow(show: Boolean) = apply { desktopShow = show }
        fun setFocusable(focusable: Boolean) = apply {
            params.flags = if (focusable) {
                params.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
            } else {
                params.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            }
        }
        fun setName(name: String) = apply { this.name = name }
        fun setTag(tag: String) = setName(tag)

        /** Makes the window and keeps it under its name, shown. */
        fun show(): FloatWindow {
            val window = FloatWindow(
                application, view ?: throw IllegalStateException("float window $name has no view"),
                params, moveType, moveDuration, moveInterpolator, desktopShow,
            )
            windows[name] = window
            window.show()
            return window
        }

        fun build(): FloatWindow = show()
    }
}
