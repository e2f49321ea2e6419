package com.dalvidex.fasacceptance

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.provider.Settings
import analyticsconfig.AnalyticsConfig

/**
 * Shows the analytics acceptance overlay with the first screen that resumes while the dev tools
 * switch of the plugin is on and the app may draw over other apps.
 */
class AcceptanceLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (AnalyticsConfig.isEnabled(activity) && Settings.canDrawOverlays(activity)) {
            AcceptanceOverlay.show(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
