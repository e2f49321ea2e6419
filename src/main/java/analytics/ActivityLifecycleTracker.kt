/*
 * Sends page-view analytics for activities through the application's activity lifecycle callbacks.
 * On creation it attaches a fragment listener and stores screen data and a calibration tracker for
 * each activity. On resume it either sends the page view or only refreshes tracking state. On
 * destruction it sends a late page view for non-auto-tracked activities whose view was never sent,
 * then drops the stored data. Resume and destruction read the data stored at creation, so creation
 * must be seen first.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.analytics2.PageTracker
import app.analytics2.ScreenView
import app.analytics2.TrackState
import com.dalvidex.focusanalytics.track_view_screen.CalibrationPageRegistry
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.dalvidex.focusanalytics.track_view_screen.lifecycle.FasFragmentLifecycle
import com.sensorsdata.analytics.android.sdk.SALog
import org.json.JSONObject

/**
 * 自建的 Activity 生命周期埋点
 * 使用 FasTrackViewScreenHelper + FasFragmentLifecycle
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    private val fragmentLifecycle = FasFragmentLifecycle()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            // The true flag also reports nested child fragments.
            activity.supportFragmentManager
                .registerFragmentLifecycleCallbacks(fragmentLifecycle, true)
        }
        FasTrackViewScreenHelper.putTrackData(activity, ScreenView(activity))
        CalibrationPageRegistry.registerCalibrationPage(activity, PageTracker(activity))
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (FasTrackViewScreenHelper.isIgnoredActivity(activity)) return
        // Without data stored at creation there is nothing to report.
        val data = FasTrackViewScreenHelper.getTrackData(activity) ?: return
        if (FasTrackViewScreenHelper.isAutoTrackActivity(activity)) {
            FasTrackViewScreenHelper.trackActivityViewScreen(activity)
        } else {
            // An already sent view is sent again on each later resume, while an unsent one only
            // updates tracking state.
            if (data.isSent) {
                FasTrackViewScreenHelper.trackActivityViewScreen(activity)
            } else {
                TrackState.updateFromScreen(data)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        try {
            CalibrationPageRegistry.unregisterCalibrationPage(activity)
            FasTrackViewScreenHelper.runPendingActions(activity)
            if (!FasTrackViewScreenHelper.isAutoTrackActivity(activity) &&
                !FasTrackViewScreenHelper.getTrackData(activity)?.isSent!!
            ) {
                // Carries the start time stored at creation along with the late page view.
                val extraData = JSONObject()
                extraData.put(
                    "\$\$\$supplement_page_create_time\$\$\$",
                    FasTrackViewScreenHelper.getTrackData(activity)?.startTime
                )
                FasTrackViewScreenHelper.trackActivityViewScreen(activity, extraData, false)
            }
            FasTrackViewScreenHelper.removeTrackData(activity)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }
}
