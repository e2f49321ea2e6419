/*
 * Holds the shared picture-in-picture state, namely the target activity's class name and the
 * controller looked up from it, and provides checks for support, permission and mode.
 * BuyerPipEventHandler sets the target from EXTRA_START_PIP_NAME and clears it when
 * BuyerPipActivity is destroyed. BuyerPipActivity reads the target and the controller to take and
 * return the play view. The capability checks return false on null input or on any failure, so
 * callers can chain them without guarding.
 */
package com.britevik.components.pip

import android.app.Activity
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational

import com.prirator.frame.common.manager.ActivityStackManager

import annotations.PublicApi

object BuyerPipManager {
    /**
     * Intent extra whose string value names the activity class that should host
     * picture-in-picture.
     */
    const val EXTRA_START_PIP_NAME = "intent_start_pip_name"

    /**
     * Stays null until a page is created with the extra, and is reset to null when
     * BuyerPipActivity is destroyed.
     */
    private var targetActivityName: String? = null
    /**
     * The target activity must implement VideoPipController or this is null. It is looked up on
     * each read, so it follows setTargetActivityName and the pages now on the stack.
     */
    private val pipViewLazy: VideoPipController?
        get() = ActivityStackManager.getActivityStack().find { it?.javaClass?.name == targetActivityName } as? VideoPipController

    @JvmStatic
    @PublicApi
    fun getActivityClassName(activity: Activity?): String {
        // A null activity gives "", which matches no class name.
        return activity?.javaClass?.name ?: ""
    }

    @JvmStatic
    @PublicApi
    fun isPipSupported(activity: Activity?): Boolean {
        // The picture-in-picture API first appears in Android O, so any older device reports
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        // Gives false when the activity or its package manager is null.
        return activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) ?: false
    }

    @JvmStatic
    @PublicApi
    fun canEnterPip(activity: Activity?): Boolean {
        // Requires both checks: the device feature and the per-app op.
        return isPipSupported(activity) && hasPipPermission(activity)
    }

    @JvmStatic
    @PublicApi
    fun isInPip(activity: Activity?): Boolean {
        // Gives false for a null activity.
        return activity?.isInPictureInPictureMode ?: false
    }

    @JvmStatic
    @PublicApi
    fun hasPipPermission(activity: Activity?): Boolean {
        activity ?: return false

        val appOpsManager = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

        return try {
            // Q and later use unsafeCheckOp and O to P use checkOp. Only MODE_ALLOWED counts, so
            // MODE_DEFAULT or MODE_IGNORED gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appOpsManager.unsafeCheckOp(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        activity.applicationInfo.uid, activity.packageName) == AppOpsManager.MODE_ALLOWED
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (appOpsManager.checkOp(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        activity.applicationInfo.uid, activity.packageName)
                        == AppOpsManager.MODE_ALLOWED)
            } else false
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Uses the same 5:8 ratio and S auto-enter setting as BuyerPipActivity; a null activity or an
     * older SDK does nothing.
     */
    fun enterPip(activity: Activity?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                activity?.let {
                    val builder = PictureInPictureParams.Builder().setAspectRatio(Rational(5, 8))

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        builder.setAutoEnterEnabled(true)
                    }

                    activity.enterPictureInPictureMode(builder.build())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getPipView(): VideoPipController? {
        // Gives null when no activity on the stack has the target name or when that activity does
        // not implement VideoPipController.
        return pipViewLazy
    }

    fun getTargetActivityName(): String? {
        return targetActivityName
    }

    fun setTargetActivityName(targetActivityName: String?) {
        this.targetActivityName = targetActivityName
    }
}
