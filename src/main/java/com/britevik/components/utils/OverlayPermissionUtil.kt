/*
 * Asks the user, through a two-button dialog, for permission to draw over other apps, and reports
 * the outcome to an OverlayCallback tagged with a caller-chosen target. checkOverlayPermission
 * stores the callback and target in shared object state. It then either reports at once, when the
 * permission is already granted or a refusal is remembered in shared preferences, or shows the
 * dialog. Choosing settings starts the system overlay screen for result. The host activity must
 * forward its onActivityResult here; after a short delay that rechecks the permission and reports
 * to the stored callback.
 */
package com.britevik.components.utils

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.util2.ToastUtil
import com.prirator.frame.common.manager.FMFSharedPreferenceManager as SharedPreferenceManager
import com.britevik.components.R
import com.britevik.widget.common.application.CommonApplication
import com.britevik.widget.dialog.TwoButtonDialog

/**
 * Utility class for checking and requesting overlay permissions on Android devices
 */
object OverlayPermissionUtil {

    private const val PREF_KEY_REFUSE_OVERLAY = "has_refuse_overlay_permission"
    /**
     * The request code that onActivityResult matches to recognise the return from the overlay
     * settings screen.
     */
    private const val OVERLAY_REQUEST_CODE = 10020

    enum class OverlayTarget { NONE, COMPANY_DETAIL, PRODUCT_DETAIL }

    interface OverlayCallback {
        fun onPermissionGranted()
        fun onTargetResolved(target: OverlayTarget)
    }

    /**
     * Written by checkOverlayPermission and read by notifyCallback; it is never cleared here, so a
     * newer call replaces the older callback and target.
     */
    private var pendingCallback: OverlayCallback? = null
    private var callbackTarget: OverlayTarget = OverlayTarget.NONE

    /**
     * Checks if the app has permission to draw over other apps
     * @return true if the app has the permission, false otherwise
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun canDrawOverlays(): Boolean {
        return Settings.canDrawOverlays(CommonApplication.getInstance().applicationContext)
    }

    /**
     * Checks if overlay permission is supported on the device
     * @return always true
     */
    fun isOverlaySupported(): Boolean {
        return true
    }

    /**
     * Handles the activity result from the overlay permission request
     * @param requestCode The request code passed to startActivityForResult()
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_REQUEST_CODE) {
            // delay to allow the system to update permission state
            Handler().postDelayed({
                notifyCallback()
            }, 500)
        }
    }

    /**
     * Checks overlay permission and invokes callback with resolved target.
     */
    fun checkOverlayPermission(
        tipsContent: String,
        activity: Activity?,
        callback: OverlayCallback,
        callbackTarget: OverlayTarget
    ) {
        pendingCallback = callback
        // Qualified with the object label because the parameter of the same name shadows the
        // property.
        this@OverlayPermissionUtil.callbackTarget = callbackTarget

        if (isOverlaySupported()) {
            if (!canDrawOverlays()) {
                val hasRefusedOverlayPermission =
                    SharedPreferenceManager.getBoolean(PREF_KEY_REFUSE_OVERLAY, false)

                if (!hasRefusedOverlayPermission) {
                    showOverlayDialog(
                        tipsContent,
                        activity,
                        {
                            // The package: URI points the settings screen at this app's own entry.
                            val intent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity?.packageName)
                            )
                            activity?.startActivityForResult(intent, OVERLAY_REQUEST_CODE)
                        },
                        {
                            // The refuse path records the refusal and shows a toast; it invokes
                            // neither callback method.
                            SharedPreferenceManager.putBoolean(
                                PREF_KEY_REFUSE_OVERLAY,
                                true
                            )
                            ToastUtil.showLongResource(
                                activity,
                                R.string.You_have_refused_the_message_reminder_from_the_online_customer_serviceX_If_you_need_to_open_itX_please_go_to_the_mobile_phone_Settings_to_open_the_suspension_window_permissionX
                            )
                        }
                    )
                } else {
                    callback.onTargetResolved(callbackTarget)
                }
            } else {
                // The granted path calls onPermissionGranted before onTargetResolved, the same
                // order notifyCallback uses.
                callback.onPermissionGranted()
                callback.onTargetResolved(callbackTarget)
            }
        } else {
            callback.onTargetResolved(callbackTarget)
        }
    }

    private fun notifyCallback() {
        if (canDrawOverlays()) {
            // onPermissionGranted fires only when the recheck succeeds, while the target is
            // reported in either case.
            pendingCallback?.onPermissionGranted()
        }
        pendingCallback?.onTargetResolved(callbackTarget)
    }

    private fun showOverlayDialog(
        tipsContent: String,
        context: Context?,
        confirmAction: () -> Unit,
        refuse: () -> Unit,
    ) {
        val dialog: Dialog = TwoButtonDialog(context)
            .setConfirmText(R.string.Go_toXsettings)
            .setConfirmTextColor(
                ContextCompat.getColor(
                    CommonApplication.getAppContext(),
                    R.color.color_0080ff
                )
            )
            .setConfirmListener {
                confirmAction.invoke()
            }.setCancelText(R.string.Refuse)
            .setCancelListener {
                refuse.invoke()
            }.setMessage(tipsContent)
        // The dialog is not cancelable, so a back press or an outside tap cannot dismiss it
        // without one of the two actions.
        dialog.setCancelable(false)
        dialog.show()
    }
}
