/*
 * Shows Snackbar messages on activities that it tracks itself. registerLifecycleTracker must be
 * called once with the Application. It then adds each created activity to the activities list and
 * removes it when that activity is destroyed, so the last entry is the newest live activity. The
 * show methods target either that newest activity or the one below it. All of them pass through
 * showSnackbar, which anchors the bar, routes the optional action through click tracking, and
 * restores system UI flags on dismiss.
 */
package com.britevik.components.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import com.prirator.frame.common.util.Logger
import com.google.android.material.snackbar.Snackbar
import com.britevik.components.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tracking.ClickTracker

@NBSInstrumented
object SnackBarHelper {
    private const val TAG = "SnackBarHelper"
    private val application: Application? = null
    /**
     * Kept in creation order and empty until registerLifecycleTracker runs, so every lookup below
     * depends on that call.
     */
    private val activities = mutableListOf<Activity>()

    /**
     * An activity that implements this supplies the view the snackbar is anchored on, and its
     * system UI flags are left untouched.
     */
    interface DecorViewProvider {
        fun getDecorView(): View
    }

    /**
     * Runs the action on the top activity, or on the one below it when the top is finishing. With
     * one tracked activity that one is used, and with none the action never runs.
     */
    fun runAfterFinish(action: (Activity) -> Unit) {
        Logger.d("TransLinkToNativeView", "doAfterFinish activity size = ${activities.size}")
        if (activities.size >= 2) {
            if (activities[activities.size - 1].isFinishing) {
                action(activities[activities.size - 2])
            } else {
                action(activities[activities.size - 1])
            }
        } else if (activities.size == 1) {
            action(activities[0])
        }
    }

    @JvmOverloads
    fun showMessage(text: String) {
        showMessageOnPreviousActivity(text)
    }

    @JvmOverloads
    fun showActionMessage(text: String, action: String?) {
        showMessageOnPreviousActivity(text, action)
    }

    /**
     * 上一个activity 显示snackbar
     */
    @JvmOverloads
    fun showMessageOnPreviousActivity(text: String, action: String? = null, actionListener: ((View) -> Unit)? = null) {
        // Needs at least two tracked activities; with fewer, the message is dropped silently.
        if (activities.size >= 2) {
            showSnackbar(activities[activities.size - 2], text, action, actionListener)
        }
    }

    fun registerLifecycleTracker(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Logger.d("TransLinkToNativeView", "onActivityCreated activity = ${activity.javaClass.name}")
                activities.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                Logger.d("TransLinkToNativeView", "onActivityDestroyed activity = ${activity.javaClass.name}")
                activities.remove(activity)
            }

        })

    }

    /**
     * 显示在当前界面
     */
    @JvmOverloads
    fun showCurrentMessage(text: String) {
        showCurrentMessageWithAction(text)
    }

    @JvmOverloads
    fun showCurrentActionMessage(text: String, action: String?) {
        showCurrentMessageWithAction(text, action)
    }

    @JvmOverloads
    fun showCurrentMessageWithAction(text: String, action: String? = null, actionListener: ((View) -> Unit)? = null) {
        // Always targets the newest tracked activity, so at least one must be registered before
        // calling.
        showSnackbar(activities[activities.size - 1], text, action, actionListener)
    }

    private fun showSnackbar(activity: Activity, text: String, action: String?, actionListener: ((View) -> Unit)?) {
        val window = activity.window
        var view = window.decorView
        // Captured before any flag change so that the dismiss callback can put the flags back.
        val previousUiVisibility = window.decorView.systemUiVisibility
        if (activity is DecorViewProvider) {
            view = activity.getDecorView()
        } else {
            // Hides the navigation bar while the snackbar is shown on the plain decor view.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
        // The action button is added whenever a label is given; with no listener a tap only
        // dismisses the snackbar.
        if (action != null) {
            snackbar.setAction(action) {
                onSnackbarActionClick(actionListener, it)
            }
            snackbar.setActionTextColor(snackbar.context.resources.getColor(R.color.color_e64545))
        }
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // Restores the system UI flags the activity had before the two above were set.
                if (activity !is DecorViewProvider) {
                    window.decorView.systemUiVisibility = previousUiVisibility
                }
            }
        })
        snackbar.show()
    }

    @SensorsDataInstrumented
    private fun onSnackbarActionClick(actionListener: ((View) -> Unit)?, it: View) {
        // The enter and exit calls wrap both the tracking calls and the listener, so the listener
        // runs inside the instrumented click.
        NBSActionInstrumentation.onClickEventEnter(it)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
        ClickTracker.trackClick(it)
        actionListener?.invoke(it)
        NBSActionInstrumentation.onClickEventExit()
    }

}
