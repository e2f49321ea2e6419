/*
 * Shows install dialogs on the current top activity: a confirmation prompt with Cancel and Install
 * now, and an in-progress dialog with a progress bar and a Cancel button. Only the in-progress
 * dialog is stored, so updateProgress and dismissDialog act on it. Those two calls do nothing
 * until showInstallingDialog has shown a dialog. Subclasses supply getModuleName.
 */
package com.britevik.components.appbundle

import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import com.britevik.components.R
import com.britevik.components.listener.AppNavigator
import com.britevik.future.dialog.model.FutureDialogContentTypeEnum
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.common.manager.ComponentsExpandManager
import listener.ButtonClickListener

abstract class AabInstallDialog {

    /**
     * Set only by showInstallingDialog, and each call replaces the reference.
     */
    private var dialog: FutureCommonDialog? = null

    /**
     * When there is no top activity, nothing is shown and installAction never runs.
     */
    fun showInstallTip(tipsContent: String, installAction: () -> Unit) {
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
            .getTopActivity()?.let { context ->
                val content =
                    LayoutInflater.from(context).inflate(R.layout.dialog_aab_install_tip, null)
                content.findViewById<TextView>(R.id.dialog_aab_install_tips).text = tipsContent
                FutureCommonDialog.FutureCommonDialogBuilder(context)
                    .setContentType(FutureDialogContentTypeEnum.TYPE_EXTERNAL_CUSTOMIZE)
                    .setContentView(content)
                    .setTwoButtons(context.getString(R.string.Cancel),
                        context.getString(R.string.Install_now),
                        ButtonClickListener { dialog, _, index ->
                            when (index) {
                                // Index 0 is the Cancel button. Index 1, Install now, runs
                                // installAction and then dismisses the dialog.
                                0 -> dialog?.dismiss()
                                1 -> {
                                    installAction.invoke()
                                    dialog?.dismiss()
                                }
                            }
                        }).show()
            }
    }

    fun showInstallingDialog(tipsContent: String, cancelInstallAction: (() -> Unit)? = null) {
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
            .getTopActivity()?.let { context ->
                val content =
                    LayoutInflater.from(context).inflate(R.layout.dialog_aab_installing, null)
                content.findViewById<TextView>(R.id.dialog_aab_installing_tips).text = tipsContent
                // The label starts at 0% so it matches the bar before the first updateProgress
                // call.
                content.findViewById<TextView>(R.id.tv_dialog_aab_installing_progress).text = "0%"
                dialog =
                    FutureCommonDialog.FutureCommonDialogBuilder(context)
                        .setContentType(FutureDialogContentTypeEnum.TYPE_EXTERNAL_CUSTOMIZE)
                        .setContentView(content).setOneButton(
                            context.getString(R.string.Cancel),
                            ButtonClickListener { dialog, _, index ->
                                if (index == 0) {
                                    // Cancel runs the optional callback and then dismisses the
                                    // dialog. The stored field is not cleared, so later
                                    // updateProgress calls still target this dialog.
                                    cancelInstallAction?.invoke()
                                    dialog?.dismiss()
                                }
                            }).show()
            }
    }

    /**
     * For example, 45 sets the bar to 45 and the label to 45%. The value is not clamped here.
     */
    fun updateProgress(progress: Int) {
        dialog?.findViewById<ProgressBar>(R.id.dialog_aab_installing_progress)?.progress = progress
        dialog?.findViewById<TextView>(R.id.tv_dialog_aab_installing_progress)?.text = "$progress%"
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Each subclass supplies this name, and nothing in this class reads it.
     */
    abstract fun getModuleName():String

}
