/*
 * Stores launch flags and the last launch time in FMFSharedPreferenceManager; each flag reads as
 * true until its mark method stores false.
 */
package com.britevik.components.manager

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.components.utils.DateFormatter

object LaunchStateManager {
    /**
     * Filled by the first isFirstLaunch call and not updated by markFirstLaunchDone, so the first
     * value read holds for the rest of the process unless this field is set directly.
     */
    var firstLaunchCache: Boolean? = null
    @JvmStatic
    fun getAppLaunchTime(): String {
        return FMFSharedPreferenceManager.getString("app_launch_time", "")
    }

    @JvmStatic
    fun markInformationSeen() {
        FMFSharedPreferenceManager.putBoolean("isInformationFirst", false)
    }
    @JvmStatic
    fun isFirstLaunch(): Boolean {
        if (firstLaunchCache == null) {
            firstLaunchCache = FMFSharedPreferenceManager.getBoolean("isFirst", true)
        }
        return firstLaunchCache!!
    }

    @JvmStatic
    fun isInformationFirst(): Boolean {
        return FMFSharedPreferenceManager.getBoolean("isInformationFirst", true)
    }

    @JvmStatic
    fun markFirstLaunchDone() {
        FMFSharedPreferenceManager.putBoolean("isFirst", false)
    }

    @JvmStatic
    fun saveAppLaunchTime() {
        FMFSharedPreferenceManager.putString("app_launch_time", DateFormatter.formatCurrentCompact())
    }
}
