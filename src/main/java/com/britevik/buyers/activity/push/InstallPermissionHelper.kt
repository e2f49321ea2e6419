/*
 * Implements the UpdateNotifier callbacks used during an app update. It asks the user, through a
 * two-button dialog on the current activity, to allow installing from unknown sources. Confirming
 * opens the system settings page for this package, and cancelling shows a long toast that
 * installation failed. Showing and cancelling the update notification is handed to NotifierHelper.
 */
package com.britevik.buyers.activity.push

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.RemoteViews
import com.prirator.frame.common.manager.ActivityStackManager
import com.britevik.buyers.activity.R
import com.britevik.widget.dialog.TwoButtonDialog
import app.util2.ToastUtil
import update.UpdateNotifier

class InstallPermissionHelper : UpdateNotifier {

    /**
     * brief 安装应用需要打开未知来源权限，请去设置中开启权限
     */
    override fun showUnknownSourcesDialog() {
        // If the activity stack has no current activity, no dialog is shown and the request is
        // dropped.
        ActivityStackManager.currentActivity()?.let { activity ->
            TwoButtonDialog(activity)
                .apply {
                    // The dialog is not cancelable, so it closes only through the confirm or
                    // cancel button.
                    setCancelableFlag(false)
                    setConfirmListener { openUnknownSourceSettings(activity) }
                    setCancelListener { showInstallFailedToast(activity) }
                }.setMessage(activity.getString(R.string.install_apk_dialog_tips))
        }

    }

    /**
     * brief 跳转到“安装应用的未知来源”权限界面，引导用户开启
     */
    private fun openUnknownSourceSettings(activity: Activity) {
        // The package: URI opens the settings screen for this app only; the outcome comes back
        // through the activity's onActivityResult with the given request code.
        activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName)), 56874)
    }

    /**
     * 安装失败 弹出toast提示
     */
    private fun showInstallFailedToast(activity: Activity) {
        ToastUtil.showLongResource(activity, R.string.install_apk_failed)
    }

    override fun showUpdateNotification(content: String?, contentView: RemoteViews?) {
        NotifierHelper.showUpdateNotification(content, contentView)
    }

    override fun cancelNotification() {
        NotifierHelper.cancelNotification()
    }

}
