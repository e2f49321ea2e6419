/*
 * Public static entry points that decide when a fragment page view is reported and that copy
 * calibration data into event properties. The fragment methods take Any and return unless it is an
 * androidx Fragment. They then filter out ignored, hidden or invisible fragments before calling
 * ViewScreenDispatcher.trackFragmentViewScreen. Calibration data comes from the PageTracker that
 * CalibrationPageRegistry holds for the Activity, and nothing is added when none is registered.
 * tagViewWithFragmentName tags a fragment's view tree with its class name.
 */
package com.dalvidex.focusanalytics.track_view_screen

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics2.TrackState
import com.dalvidex.focusanalytics.R
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.util.AopUtil
import org.json.JSONObject
import annotations.PublicApi

/**
 * @description 页面浏览埋点的入口方法
 */
object ViewScreenTracker {
    /**
     * 页面自主打点，将校准页面的属性附加到埋点属性中
     *
     * @param jsonObject  埋点属性
     * @param activity
     */
    @JvmStatic
    @PublicApi
    fun putCalibrationInfo(activity: Activity, jsonObject: JSONObject?) {
        // The three properties are added in place to the caller's object, replacing any values
        // already under those keys. The page content goes in as a JSON string, and as "{}" when
        // there is no screen data.
        if (jsonObject == null) return
        try {
            val calibrationPage = CalibrationPageRegistry.calibrationPages[activity] ?: return
            val pageData = calibrationPage.pageData
            jsonObject.put(CalibrationKeys.CALIBRATION_PAGE_VIEW_ID, pageData.pvId)
            jsonObject.put(
                CalibrationKeys.CALIBRATION_PAGE_CONTENT,
                (pageData.trackViewScreenData?.params ?: JSONObject()).toString()
            )
            jsonObject.put(CalibrationKeys.CALIBRATION_SCREEN_NAME, pageData.screenName)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * Fragment 恢复时调用
     *
     * @param fragment
     */
    @JvmStatic
    @PublicApi
    fun trackFragmentResume(fragment: Any) {
        if (fragment !is Fragment) return
        Log.i("lifeTest", "trackFragmentResume: ")
        val typeFragment = fragment as Fragment
        // Checks run in this order: ignored, then hidden or not user-visible, then marking
        // visible, then top-fragment. A visible fragment is therefore marked unpaused even when it
        // is not the top one. This method has no try/catch, so a detached fragment's
        // requireActivity exception reaches the caller.
        if (ViewScreenDispatcher.isIgnoredFragment(typeFragment)) return
        if (typeFragment.isHidden || !typeFragment.userVisibleHint) return
        markPageVisible(typeFragment)
        val topActivity = typeFragment.requireActivity()
        if (!ViewScreenDispatcher.isTopFragment(topActivity, typeFragment)) return
        // Nothing is reported when the dispatcher has no track data for the fragment.
        val trackState = ViewScreenDispatcher.getTrackData(fragment)
        if (trackState != null) {
            // Auto-tracked fragments, and those whose state is already sent, are reported now.
            // Otherwise the state is updated and the fragment is attached to the calibration page
            // without reporting.
            if (ViewScreenDispatcher.isAutoTrackFragment(typeFragment)) {
                ViewScreenDispatcher.trackFragmentViewScreen(typeFragment)
            } else if (trackState.isSent) {
                ViewScreenDispatcher.trackFragmentViewScreen(typeFragment)
            } else {
                TrackState.updateFromScreen(trackState)
                CalibrationPageRegistry.attachFragment(typeFragment)
            }
        }
    }

    /**
     * 跟踪Fragment可见性，并在对用户可见时触发页面视图事件
     *
     * @param isVisibleToUser
     * @param fragment
     */
    @JvmStatic
    @PublicApi
    fun trackFragmentVisibility(fragment: Any, isVisibleToUser: Boolean) {
        try {
            if (fragment !is Fragment) return
            val typeFragment = fragment as Fragment
            // Reports only when the fragment is added, not ignored, flagged visible to the user
            // and actually visible. An empty property object is passed.
            if (!typeFragment.isAdded) return
            if (ViewScreenDispatcher.isIgnoredFragment(fragment)) return
            if (isVisibleToUser && typeFragment.isVisible) {
                markPageVisible(typeFragment)
                ViewScreenDispatcher.trackFragmentViewScreen(typeFragment, JSONObject(), true)
            }
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * 附加上报参数
     *
     * @param jsonObject
     * @param fragment
     * @param activity
     */
    @JvmStatic
    @PublicApi
    fun putFragmentCalibrationInfo(jsonObject: JSONObject?, fragment: Any, activity: Activity) {
        // Writes the same three keys, taken from the activity's registered tracker, as
        // putCalibrationInfo.
        if (jsonObject == null) return
        try {
            val calibrationPage = CalibrationPageRegistry.calibrationPages[activity] ?: return
            val pageData = calibrationPage.pageData
            jsonObject.put(CalibrationKeys.CALIBRATION_PAGE_VIEW_ID, pageData.pvId)
            jsonObject.put(
                CalibrationKeys.CALIBRATION_PAGE_CONTENT,
                (pageData.trackViewScreenData?.params ?: JSONObject()).toString()
            )
            jsonObject.put(CalibrationKeys.CALIBRATION_SCREEN_NAME, pageData.screenName)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * 标记控件所处的Fragment
     *
     * @param bundle
     * @param rootView
     * @param object
     */
    @JvmStatic
    @PublicApi
    fun tagViewWithFragmentName(`object`: Any, rootView: View, bundle: Bundle?) {
        try {
            // The isFragment reflection check accepts any of the three Fragment types before the
            // rest of the method runs.
            if (!isFragment(`object`)) return
            val activity =
                AopUtil.getActivityFromContext(rootView.context, rootView) ?: return
            if (activity.window == null) return
            // Uses the binary class name, so nested classes carry '$'. This differs from the
            // canonical names used by getViewScreenName.
            val fragmentName = `object`.javaClass.name
            rootView.setTag(R.id.sensors_analytics_tag_view_fragment_name, fragmentName)
            if (rootView is ViewGroup) tagChildViewsWithFragment(fragmentName, rootView)
            // After the fragment's views are tagged, the window decor view's root gets an empty
            // value under the same tag key.
            if (activity.window != null) {
                if (activity.window.decorView != null) {
                    if (activity.window.decorView.rootView != null) {
                        activity.window.decorView.rootView
                            .setTag(R.id.sensors_analytics_tag_view_fragment_name, "")
                    }
                }
            }
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * Fragment 重新显示时，对其可见的子Fragment上报页面浏览
     *
     * @param hidden
     */
    @JvmStatic
    @PublicApi
    fun trackFragmentHidden(fragment: Any, hidden: Boolean) {
        // Acts only when the fragment becomes shown. It reports that fragment's top child
        // fragment, not the fragment itself, and returns when there is no child or the child is
        // ignored.
        try {
            if (fragment !is Fragment) return
            if (hidden) return
            val typeFragment = fragment as Fragment
            val tempFragment = ViewScreenDispatcher.getTopChildFragment(typeFragment) ?: return
            if (ViewScreenDispatcher.isIgnoredFragment(tempFragment)) return
            ViewScreenDispatcher.trackFragmentViewScreen(tempFragment, JSONObject(), true)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }
}
