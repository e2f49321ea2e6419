/*
 * Decides when to invite the user to rate the app, and runs the rating flow. shouldShowRateDialog
 * gates the invitation on a server flag and on two timestamps held through PreferenceDelegate.
 * showRateApp puts up RateAppDialog. showRateDialog asks the server how many ratings it has
 * recorded, then either opens the store page or starts the in-app review flow, and falls back to
 * the store when that flow fails.
 */
package com.britevik.components.manager

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.SimpleApiCallback
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.DateFormatter
import com.britevik.widget.common.manager.PreferenceDelegate
import loading.LoadingHelper

object RateAppManager {

    private val TAG = RateAppManager::class.java.simpleName

    /**
     * This is 86,400,000 ms, which fits in an Int. The values below multiply it by a Long, so 365
     * days (31,536,000,000) does not overflow.
     */
    private val dayMillis: Int by lazy {
        1000 * 60 * 60 * 24
    }

    private val fifteenDaysMillis: Long by lazy {
        dayMillis * 15L
    }

    private val yearMillis: Long by lazy {
        dayMillis * 365L
    }

    private fun sendRating(ratingFrom: String?, ratingStatus: String?) {
        ComponentsRequestCenter.ratingRecord(ratingFrom, ratingStatus)
    }

    private var mRateAppId: String by PreferenceDelegate("sp_key_rate_app_stamp_id", "")

    /**
     * -1L means never recorded, and shouldShowRateDialog treats it that way.
     */
    private var mShowRateDialogTime: Long by PreferenceDelegate("sp_key_rate_app_dialog_show_time", -1L)
    private var mClickCompletedTime: Long by PreferenceDelegate("sp_key_rate_app_click_completed", -1L)

    fun recordClickCompletedNow() {
        mClickCompletedTime = DateFormatter.currentMillis()
    }

    /**
     * The first call stores the current millis as text. Later calls return that same value,
     * because the check only replaces the empty default.
     */
    fun getOrCreateStampId(): String {
        if (mRateAppId == "") {
            mRateAppId = DateFormatter.currentMillis().toString()
        }
        return mRateAppId
    }

    /**
     * True when the completed click was never recorded or lies more than 365 days back. At exactly
     * 365 days it is not yet expired.
     */
    private fun isClickCompletedExpired() = mClickCompletedTime == -1L || DateFormatter.currentMillis() - mClickCompletedTime > yearMillis

    /**
     * All three conditions must hold: the server value is exactly "1", the click has expired, and
     * the dialog was never shown or was shown at least 15 days ago. For example, a dialog shown 14
     * days ago gives false and one shown 15 days ago gives true. A null or "0" argument always
     * gives false.
     */
    fun shouldShowRateDialog(serviceShowInvitation: String?) = "1" == serviceShowInvitation
            && isClickCompletedExpired()
            && (mShowRateDialogTime == -1L || DateFormatter.currentMillis() - mShowRateDialogTime >= fifteenDaysMillis)

    /**
     * Always hides the loading indicator and reports a count. A failure yields 0, content "3"
     * yields 3, and non-numeric text yields 0.
     */
    private fun requestServiceStatus(result: (Int) -> Unit) {
        LoadingHelper.showLoading()
        ComponentsRequestCenter.getRatedNum(object : SimpleApiCallback<String>() {
            override fun onFailure(errorCode: String, errorMsg: String?) {
                super.onFailure(errorCode, errorMsg)
                LoadingHelper.hideLoading()
                result.invoke(0)
            }

            override fun onMicSuccess(content: String) {
                LoadingHelper.hideLoading()
                result.invoke(content?.toIntOrNull() ?: 0)
            }
        })
    }

    /**
     * Kept so that showRateApp can dismiss the dialog already showing before it shows a new one.
     */
    var dialog: RateAppDialog? = null

    /**
     * 请求已评分次数，次数>=2时直接跳转商店，否则调起应用内评分
     */
    fun showRateDialog(activity: Activity?, ratingFrom: String?, rateResult: ((Boolean) -> Unit)? = null) {
        activity ?: return
        requestServiceStatus { count ->
            sendRating(ratingFrom, "1")
            // Fallback that opens the store page and passes whether it opened to rateResult. It is
            // also reused when the review flow fails.
            val openGoogleStore = {
                val opened = CommonUtil2.openInPlayStore(activity)
                rateResult?.invoke(opened)
            }
            // With 2 or more recorded ratings the in-app flow is skipped. With 0 or 1, which
            // includes a failed count request, in-app review is tried first.
            if (count >= 2) {
                openGoogleStore()
            } else {
                val manager = ReviewManagerFactory.create(activity)
                val requestTask = manager.requestReviewFlow()
                requestTask.addOnCompleteListener { task ->
                    onReviewFlowRequested(manager, activity, openGoogleStore, rateResult, task)
                }
            }
        }
    }

    /**
     * A successful request supplies the ReviewInfo that launchReviewFlow needs. A failed request
     * goes straight to the store fallback.
     */
    private fun onReviewFlowRequested(manager: ReviewManager, activity: Activity, openGoogleStore: () -> Unit?, function: ((Boolean) -> Unit)?, task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // We can get the ReviewInfo object
            val reviewInfo: ReviewInfo = task.result
            val flowTask = manager.launchReviewFlow(activity, reviewInfo)
            flowTask.addOnCompleteListener { flowTask2 -> onReviewFlowFinished(task, function, openGoogleStore, flowTask2) }
        } else {
            Logger.d(TAG, "<preloadReviewInfo> fail result = ${task.exception}")
            openGoogleStore()
        }
    }

    /**
     * On success rateResult receives true. On failure the store fallback runs and reports its own
     * result. task is the earlier request and is used here only for logging.
     */
    private fun onReviewFlowFinished(task: Task<ReviewInfo>, function: ((Boolean) -> Unit)?, openGoogleStore: () -> Unit?, flowTask: Task<Void?>) {
        if (flowTask.isSuccessful) {
            Logger.d(TAG, "<preloadReviewInfo> success result = ${task.getResult()}")
            function?.invoke(flowTask.isSuccessful)
        } else {
            Logger.d(TAG, "<preloadReviewInfo> fail result = ${task.exception}")
            openGoogleStore()
        }
    }

    fun recordShowRateDialogNow() {
        mShowRateDialogTime = DateFormatter.currentMillis()
    }

    @JvmStatic
    fun showRateApp(activity: Activity?, ratingFrom: String) {
        // Showing the dialog needs supportFragmentManager, which only AppCompatActivity has, so
        // null or other activities return quietly.
        if (activity == null || activity !is AppCompatActivity) {
            return
        }

        // If a dialog is already held, it is dismissed and replaced without touching the show
        // time. Only a fresh show records the time, which restarts the 15-day wait in
        // shouldShowRateDialog.
        val function = {
            if (dialog != null) {
                dialog?.dismissAllowingStateLoss()
                dialog = null
            } else {
                recordShowRateDialogNow()
            }
            dialog = RateAppDialog()
            /**
             * 屏蔽掉点击空白 滑动消失 禁用返回键
             */
            dialog?.setCancelable(false)
            dialog?.arguments = Bundle().apply {
                putString("intent_key_rate_app_from", ratingFrom)
            }
            dialog?.show(activity.supportFragmentManager, "RateAppDialog")
        }
        // Source "1" waits for the server's answer and then passes it through
        // shouldShowRateDialog. Any other source shows the dialog at once, with no gating.
        if (ratingFrom == "1") {
            ComponentsRequestCenter.showUnFixedEntranceRatingInvite("1", object : SimpleApiCallback<String>() {
                override fun onMicSuccess(content: String) {
                    if (shouldShowRateDialog(content)) {
                        function()
                    }
                }
            })
        } else {
            function()
        }
    }

}
