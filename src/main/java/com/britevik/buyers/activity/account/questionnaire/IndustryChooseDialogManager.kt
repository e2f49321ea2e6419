/*
 * Shows a one-time industry-choice bottom sheet, then runs the caller's continuation, optionally
 * after a refresh step with a short loading dialog. show checks the category list and a stored
 * preference flag; if the sheet is not shown, it runs chooseDoneAction straight away. Both ways
 * out of the sheet store false in the flag, so later show calls skip it. handleChooseDone branches
 * on isRefresh: needRefreshAction runs at once, and chooseDoneAction waits behind a 2000 ms
 * loading dialog.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.widget.ImageView

import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.search.category.manager.CategoryManager
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.view.IconFontTextView
import com.britevik.future.dialog.model.FutureDialogContentTypeEnum
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog

class IndustryChooseDialogManager {

    private var bottomSheetDialog: FutureCustomBottomSheetDialog? = null
    private var loadingDialog: FutureCommonDialog? = null

    /**
     * Stores the flag before dismissing, so the close button and the after-action both make
     * shouldShowQuestionnaire return false from then on.
     */
    private fun dismissBottomSheet() {
        FMFSharedPreferenceManager.putBoolean(
            "isQuestionnaireFirst",
            false
        )
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    /**
     * Defaults to true, so the sheet keeps appearing until some dismissal has stored false.
     */
    private fun shouldShowQuestionnaire(): Boolean {
        return FMFSharedPreferenceManager.getBoolean(
            "isQuestionnaireFirst",
            true
        )
    }

    fun show(
        context: Context,
        chooseDoneAction: (() -> Unit)?,
        needRefreshAction: (() -> Unit)?
    ) {
        val list = CategoryManager.getIndustryChooseList()
        // A null or empty list, or a cleared flag, goes to the else branch, which still runs
        // chooseDoneAction so the caller's flow goes on.
        if (list != null && list.isNotEmpty() && shouldShowQuestionnaire()) {
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.dialog_industry_choose, null)
            val closeView = contentView.findViewById<IconFontTextView>(R.id.btn_close)
            FASDataManager.makeClickProperties(
                context,
                closeView,
                FASElementContent(st = "47", module = "questionnaire")
            )
            // Closing counts as done without a refresh, so needRefreshAction is not called.
            closeView.setOnClickListener {
                chooseDoneAction?.invoke()
                dismissBottomSheet()
            }
            val chooseContainer =
                contentView.findViewById<IndustryChooseView>(R.id.industry_choose_container)
            chooseContainer.bindData(list)
            // The sheet is dismissed right after handleChooseDone returns, so on the refresh path
            // it closes before the delayed chooseDoneAction runs.
            chooseContainer.setAfterAction { isRefresh ->
                handleChooseDone(isRefresh, chooseDoneAction, needRefreshAction)
                dismissBottomSheet()
            }
            FASDataManager.trackAppExpo(
                context,
                FASElementContent(module = "questionnaire")
            )
            // Cancelling is turned off both by the builder flag and by outside taps, which leaves
            // the close button and the after-action as the exits that store the flag.
            bottomSheetDialog = FutureCustomBottomSheetDialog
                .FutureCustomBottomSheetDialogBuilder(context)
                .setContentView(contentView)
                .setHeightRatio(0.9)
                .setMaxHeightRatio(0.9)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build() as FutureCustomBottomSheetDialog
            // The dialog is built for any context but shown only for an Activity that is not
            // finishing; otherwise this call runs neither callback.
            if (context is Activity && !context.isFinishing) {
                bottomSheetDialog?.show()
            }
        } else {
            chooseDoneAction?.invoke()
        }
    }

    fun handleChooseDone(
        isRefresh: Boolean,
        chooseDoneAction: (() -> Unit)?,
        needRefreshAction: (() -> Unit)?,
    ) {
        if (isRefresh) {
            needRefreshAction?.invoke()
            val currentActivity = ActivityStackManager.currentActivity()
            // With no current activity, no loading dialog appears and chooseDoneAction is not
            // invoked.
            currentActivity?.let { activity ->
                val contentView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_industry_choose_loading, null)
                val loadingImg =
                    contentView.findViewById<ImageView>(R.id.industry_choose_loading_icon)
                // The cast needs the layout's image to hold an AnimationDrawable; any other
                // drawable throws ClassCastException here.
                val loadingAnim = loadingImg.drawable as AnimationDrawable
                loadingAnim.start()
                loadingDialog = FutureCommonDialog.FutureCommonDialogBuilder(activity)
                    .setContentType(FutureDialogContentTypeEnum.TYPE_EXTERNAL_CUSTOMIZE)
                    .setContentView(contentView)
                    .build()
                loadingDialog?.show()
                // Example: a refresh choice at t=0 runs needRefreshAction at 0, then at about 2000
                // ms stops the animation, runs chooseDoneAction and removes the loading dialog.
                contentView.postDelayed({
                    loadingAnim.stop()
                    chooseDoneAction?.invoke()
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }, 2000)
            }
        } else {
            chooseDoneAction?.invoke()
        }
    }
}
