/*
 * Lifecycle callback that opens the WebView config float windows once, on the first activity
 * created after registration, and keeps a soft reference to the most recently resumed activity.
 */
package com.britevik.devtools.webview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.SoftReference

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    private var initialized = false
    /**
     * A soft reference does not by itself keep the activity from being collected.
     */
    private var resumedActivity: SoftReference<Activity>? = null

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The flag turns later creations into no-ops, and showFloatWindow has its own guard as
        // well.
        if (!initialized) {
            initialized = true
            WebConfigFloatManager.showFloatWindow(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = SoftReference(activity)
    }
}
