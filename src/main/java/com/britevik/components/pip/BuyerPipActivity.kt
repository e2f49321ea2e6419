/*
 * Hosts the play view taken from the target page, through BuyerPipManager's VideoPipController,
 * inside a 5:8 picture-in-picture window. onCreate moves that view into this activity's root
 * layout and enters picture-in-picture when it is allowed. Leaving picture-in-picture while still
 * visible finishes the pages above the target and brings the target forward. A change that happens
 * while stopped pauses the target's video instead. BuyerPipEventHandler calls releasePipView when
 * this activity is destroyed, which hands the view back through exitVideoPip.
 */
package com.britevik.components.pip

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Rational
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle

import com.prirator.components.player.exo.PlayerManager
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.Logger
import com.britevik.components.R
import com.britevik.widget.common.activity.BaseCompatActivity

import notification.settings.NotificationSettings

class BuyerPipActivity : BaseCompatActivity() {
    private val rootLayout by lazy { findViewById<RelativeLayout>(R.id.pip_root_layout) }

    /**
     * Does nothing below Android O; any failure from the platform call is printed and not thrown.
     */
    private fun enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // 5:8 gives a portrait window, for example 250 wide by 400 high.
                val builder = PictureInPictureParams.Builder().setAspectRatio(Rational(5, 8))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On S and later the window can enter picture-in-picture by itself when the
                    // user leaves the app.
                    builder.setAutoEnterEnabled(true)
                }

                enterPictureInPictureMode(builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun releasePipView() {
        // Only the first child is taken, which is the play view added in onCreate.
        val childView = if (rootLayout.childCount > 0) rootLayout.getChildAt(0) else null

        // Detach the play view so it can be handed back to the original page
        if (childView?.parent != null) {
            (childView.parent as ViewGroup).removeView(childView)
        }

        // exitVideoPip gets null when the layout holds no child.
        BuyerPipManager.getPipView()?.exitVideoPip(childView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buyer_pip)

        val playView = BuyerPipManager.getPipView()?.getPlayView()

        // With no play view or no target name there is nothing to host, so the activity closes at
        // once.
        if (playView == null || TextUtils.isEmpty(BuyerPipManager.getTargetActivityName())) {
            finish()

            return
        }

        // addView throws if playView still has a parent, so getPlayView must hand over a detached
        // view.
        rootLayout.addView(playView)

        // Without support or the app-op permission the activity stays open full screen with the
        // play view.
        if (BuyerPipManager.canEnterPip(this)) {
            enterPipMode()
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        Logger.log("onPictureInPictureModeChanged", isInPictureInPictureMode.toString())

        // State CREATED means the activity has been stopped, so the else branch handles changes
        // that arrive while it is hidden.
        if (lifecycle.currentState != Lifecycle.State.CREATED) {
            if (!isInPictureInPictureMode) {
                // Walks getActivityStack in reverse order and finishes every page until the first
                // one whose class name equals the target name; the loop stops there.
                val iterator = ActivityStackManager.getActivityStack().reversed().iterator()
                while (iterator.hasNext()) {
                    val activity = iterator.next()
                    if (activity?.javaClass?.name != BuyerPipManager.getTargetActivityName()) {
                        activity?.finish()
                    } else {
                        if (!NotificationSettings.isVibrateEnabled()) {
                            val act = ActivityStackManager.getActivityStack().find { it?.javaClass?.name == BuyerPipManager.getTargetActivityName() }
                            startActivity(Intent(this, act?.javaClass).addFlags(
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                        }
                        break
                    }
                }
            }
        } else {
            // The "" fallback still makes a lookup when the target name is null.
            PlayerManager.getVideoManager(BuyerPipManager.getTargetActivityName() ?: "").listener()?.onVideoPause()

            // Once permission has been withdrawn the hidden activity closes instead of waiting.
            if (!BuyerPipManager.hasPipPermission(this))
                finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
