/*
 * Watches every activity's lifecycle to start, end and clean up the buyer picture-in-picture flow.
 * A page created with EXTRA_START_PIP_NAME, while picture-in-picture is allowed, records the
 * target name in BuyerPipManager and launches BuyerPipActivity. Resuming the target closes a
 * BuyerPipActivity that is in picture-in-picture and resumes the video. Destroying either side
 * tears down the other or clears the target. A count of started activities pauses video when the
 * app has nothing visible and no target is set.
 */
package com.britevik.components.pip

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.prirator.components.player.exo.PlayerManager
import com.prirator.frame.common.manager.ActivityStackManager

class BuyerPipEventHandler : Application.ActivityLifecycleCallbacks {
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so 0 means no activity of the app
     * is started.
     */
    private var startedActivityCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The target name comes from the extra's value, not from this activity's own class name.
        if (BuyerPipManager.canEnterPip(activity) && activity.intent.hasExtra(BuyerPipManager.EXTRA_START_PIP_NAME)) {
            BuyerPipManager.setTargetActivityName(activity.intent.getStringExtra(BuyerPipManager.EXTRA_START_PIP_NAME))

            activity.startActivity(Intent(activity, BuyerPipActivity::class.java))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (BuyerPipManager.isPipSupported(activity)) {
            // Destroying the target finishes the picture-in-picture activity, which then triggers
            // the next branch.
            if (activity.javaClass.name == BuyerPipManager.getTargetActivityName()) {
                val pipActivity = ActivityStackManager.getActivityStack()
                        .find { it?.javaClass?.name == BuyerPipActivity::class.java.name }

                pipActivity?.finish()
            } else if (activity.javaClass.name == BuyerPipActivity::class.java.name) {
                (activity as BuyerPipActivity).releasePipView()

                // Clearing the name here keeps later lifecycle events from matching a page that is
                // gone.
                BuyerPipManager.setTargetActivityName(null)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (BuyerPipManager.isPipSupported(activity) && activity.javaClass.name == BuyerPipManager.getTargetActivityName()) {
            val pipActivity = ActivityStackManager.getActivityStack()
                    .find { it?.javaClass?.name == BuyerPipActivity::class.java.name }

            // A BuyerPipActivity that is not in picture-in-picture is left open.
            if (pipActivity is BuyerPipActivity && BuyerPipManager.isInPip(pipActivity)) {
                pipActivity.finish()
            }

            // Resumes the video on every resume of the target, even when no BuyerPipActivity was
            // found.
            PlayerManager.getVideoManager(BuyerPipManager.getTargetActivityName() ?: "").listener()?.onVideoResume()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        if (BuyerPipManager.isPipSupported(activity) &&
                activity.javaClass.name == BuyerPipActivity::class.java.name &&
                BuyerPipManager.isInPip(activity)) {
            // Runs when the picture-in-picture activity stops while still in picture-in-picture
            // mode; both its task and its affinity stack are closed.
            activity.finishAndRemoveTask()
            activity.finishAffinity()
        }

        // The count drops after the check above, so the activity that was just finished is still
        // counted as stopped.
        startedActivityCount--

        if (startedActivityCount <= 0 && TextUtils.isEmpty(BuyerPipManager.getTargetActivityName())) {
            PlayerManager.getVideoManager(activity.javaClass.name).listener()?.onVideoPause()
        }
    }
}
