package com.britevik.components.utils

import android.app.Activity
import com.prirator.frame.common.util.Logger
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Desc：应用内评分
 */
object InAppReviewHelper {
    private val tag = InAppReviewHelper::class.java.simpleName

    fun requestReview(activity: Activity?, rateResult: ((Boolean) -> Unit)? = null) {
        // With no activity the callback is never invoked.
        activity ?: return
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()
        // Both review steps are asynchronous; rateResult is called from a completion listener, not
        // before requestReview returns.
        request.addOnCompleteListener {
            onReviewRequestComplete(reviewManager, activity, rateResult, it)
        }
    }

    private fun onReviewRequestComplete(
        reviewManager: ReviewManager,
        activity: Activity,
        rateResult: ((Boolean) -> Unit)?,
        task: Task<ReviewInfo>
    ) {
        if (task.isSuccessful) {
            // We can get the ReviewInfo object
            val reviewInfo = task.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener {
                onReviewFlowComplete(task, rateResult, it)
            }
        } else {
            // There was some problem, log or handle the error code.
            Logger.d(tag, "<preloadReviewInfo> fail result = ${task.exception}")
            // When the review info cannot be fetched, the app falls back to the Play Store page
            // and reports whether opening it succeeded.
            CommonUtil2.openInPlayStore(activity).let {
                rateResult?.invoke(it)
            }
        }
    }

    private fun onReviewFlowComplete(
        task: Task<ReviewInfo>,
        rateResult: ((Boolean) -> Unit)?,
        flowTask: Task<Void>
    ) {
        // Reading task.result is valid here because this path is only reached after task
        // succeeded.
        Logger.d(tag, "<preloadReviewInfo> success result = ${task.result}")
        // The flow has finished. The API does not indicate whether the user
        // reviewed or not, or even whether the review dialog was shown. Thus, no
        // matter the result, we continue our app flow.
        rateResult?.invoke(flowTask.isSuccessful)
    }
}
