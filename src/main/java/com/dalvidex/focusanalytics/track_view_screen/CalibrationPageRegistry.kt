/*
 * Keeps one PageTracker per registered Activity and sends lookups, parameter writes and lifecycle
 * updates to that tracker. Callers that pass a Context are resolved to their Activity with
 * AopUtil.getActivityFromContext, and fragment callers use requireActivity. A page must be
 * registered with registerCalibrationPage before any other call has an effect. Until then, getters
 * return null and the other methods do nothing. An entry, and the Activity reference it holds,
 * stays in the map until unregisterCalibrationPage removes it. Most of the lifecycle and update
 * methods catch exceptions and log them through SALog instead of rethrowing.
 */
package com.dalvidex.focusanalytics.track_view_screen

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.analytics2.PageTracker
import app.analytics2.PageViewData
import app.analytics2.ScreenView
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenConstants.TrackingKeys
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.util.AopUtil
import org.json.JSONObject

/**
 * @description 所有的新增页面在这里注册
 */
object CalibrationPageRegistry {
    private val pages = mutableMapOf<Activity, PageTracker>()

    /**
     * Returns the backing map itself as a read-only type, not a copy, so later registrations and
     * removals show through it.
     */
    val calibrationPages: Map<Activity, PageTracker>
        get() = pages

    fun attachFragment(fragment: Fragment) {
        try {
            // requireActivity throws when the fragment is not attached; the catch below logs that
            // case and nothing is updated.
            var action = fragment.requireActivity()
            pages[action]?.updateFragmentIfNotDefined(fragment)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * Returns null when the context has no Activity, when no tracker is registered for it, or when
     * the tracker's params lack the key.
     */
    fun getCalibrationValue(context: Context, key: String): String? {
        val activity = AopUtil.getActivityFromContext(context, null) ?: return null
        return pages[activity]?.params?.get(key)
    }

    /**
     * 获取校准页面参数
     *
     * @param context
     */
    fun getCalibrationContent(context: Context): Map<String, String>? {
        val context = AopUtil.getActivityFromContext(context, null) ?: return null
        return pages[context]?.params
    }

    /**
     * 获取校准页面
     *
     * @param context
     */
    fun getCalibrationObject(context: Context): Any? {
        val context = AopUtil.getActivityFromContext(context, null) ?: return null
        return pages[context]?.pageView
    }

    /**
     * 获取校准信息
     *
     * @param context
     */
    fun getCalibrationPageInfo(context: Context): ScreenView? {
        val context = AopUtil.getActivityFromContext(context, null) ?: return null
        return pages[context]?.screenRecord
    }

    /**
     * Replaces any tracker already registered for the same Activity.
     */
    fun registerCalibrationPage(activity: Activity, fasCalibrationPage: PageTracker) {
        pages[activity] = fasCalibrationPage
    }

    fun putCalibrationValue(context: Context, key: String, value: String) {
        // Quietly drops the value when the context has no Activity or that Activity has no
        // registered tracker.
        val activity = (AopUtil.getActivityFromContext(context, null)) ?: return
        pages[activity]?.putParam(key, value)
    }

    fun unregisterCalibrationPage(activity: Activity) {
        pages.remove(activity)
    }

    /**
     * 页面打点参数初始化
     *
     * @param jsonObject
     * @param activity
     */
    fun startPageCalibration(activity: Activity, jsonObject: JSONObject) {
        try {
            // Returns before any parsing, so unregistered activities cost no JSON work.
            if (pages[activity] == null) return
            val id =
                if (jsonObject.has(TrackingKeys.PV_ID)) jsonObject.getString(TrackingKeys.PV_ID) else ""
            var screenName = ""
            if (jsonObject.has("\$screen_name")) {
                screenName = jsonObject.getString("\$screen_name")
            }
            // pgctnt holds a JSON string, not a nested object. If it does not parse, the
            // JSONException is caught below and the tracker keeps its old data.
            val screenDataObject =
                if (jsonObject.has(TrackingKeys.PGCTNT)) JSONObject(jsonObject.getString(TrackingKeys.PGCTNT)) else JSONObject()
            val screenView = ScreenView(activity)
            screenView.params = screenDataObject
            val data = PageViewData(screenName, id, screenView)
            pages[activity]?.updatePageData(data)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * Only acts when the paused Activity has a registered tracker.
     */
    fun onActivityPaused(activity: Activity) {
        try {
            pages[activity]?.updateActivity(activity)
        } catch (e: java.lang.Exception) {
            SALog.printStackTrace(e)
        }
    }

    fun onFragmentStarted(fragment: Fragment) {
        try {
            val activity = fragment.requireActivity()
            // Unlike attachFragment, this calls updateFragment rather than
            // updateFragmentIfNotDefined.
            pages[activity]?.updateFragment(fragment)
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    /**
     * 清除 Activity 对应的校准页面数据
     *
     * @param activity
     */
    fun finishActivityPage(activity: Activity) {
        try {
            val calibrationPage = pages[activity] ?: return
            calibrationPage.clearDefinedPage()
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    fun finishContextPage(context: Context) {
        try {
            val activity = AopUtil.getActivityFromContext(context, null) ?: return
            pages[activity]?.clearDefinedPage()
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }

    fun finishFragmentPage(fragment: Fragment) {
        try {
            val activity = fragment.requireActivity()
            pages[activity]?.clearDefinedPage()
        } catch (e: Exception) {
            SALog.printStackTrace(e)
        }
    }
}
