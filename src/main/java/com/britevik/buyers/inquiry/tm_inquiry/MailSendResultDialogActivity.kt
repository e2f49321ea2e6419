/*
 * Shows the mail-send result screen as a slide-up dialog whose style follows the shared fullscreen
 * flag from MailSendDialogActivity rather than its own intent. In half-open mode, the title bar
 * gets rounded top corners and the transparent strip takes 10% of the screen minus the status bar.
 * In full-screen mode, the strip turns white and matches the status bar's height. The finish icon
 * closes the screen and runs the login callback, and initView also runs the chat login-success
 * action. onDestroy clears the flag so the next dialog starts half-open unless told otherwise.
 */
package com.britevik.buyers.inquiry.tm_inquiry

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import tracking.ClickTracker as ViewClickTracker
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.result.MailSendResultActivity
import com.britevik.tm.chat.ChatManager
import com.britevik.tm.utils.AccountLoginHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.find

@NBSInstrumented
class MailSendResultDialogActivity : MailSendResultActivity() {

    private val ivFinish by lazy { find<ImageView>(R.id.iv_finish) }
    private val transparentView by lazy { find<View>(R.id.view_transparent) }
    private val rlTitle by lazy { find<RelativeLayout>(R.id.rl_title) }

    /**
     * For example, full-screen with an 80 px status bar gives 80 px, while half-open on a 2000 px
     * screen gives 200 - 80 = 120 px.
     */
    private fun adjustTransparentViewHeight() {
        transparentView.layoutParams = transparentView.layoutParams.also {
            it.height = if (MailSendDialogActivity.fullscreenMode) {
                StatusBarUtils.getStatusBarHeight(this)
            } else {
                (ScreenUtils.getScreenHeight() * 0.1 - StatusBarUtils.getStatusBarHeight(this)).toInt()
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun applyStatusBarFromConfig() {
        if (MailSendDialogActivity.fullscreenMode) {
            super.applyStatusBarFromConfig()
        } else {
            StatusBarUtils.setTransparentStatusBar(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dialog_mail_send_result_v2
    }

    override fun initView() {
        super.initView()
        // Removes every scroll listener on the list, including any that super.initView just added,
        // so scrolling triggers none of them.
        listView.clearOnScrollListeners()
        if (!MailSendDialogActivity.fullscreenMode) {
            // 半开模式界面调整
            rlTitle.setBackgroundResource(R.drawable.bg_white_top_15_radius)
        } else {
            // In full-screen mode the strip is painted white, and adjustTransparentViewHeight
            // below sizes it to the status bar.
            transparentView.backgroundColor = ContextCompat.getColor(this, R.color.white)
        }
        adjustTransparentViewHeight()
        ivFinish.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.trackClick(view)
            // closeAndReturn runs first, then the login callback if one is set; a null callback is
            // skipped.
            closeAndReturn()
            AccountLoginHelper.loginCallback?.invoke()
            NBSActionInstrumentation.onClickEventExit()
        }
        // Runs on every initView call rather than on a tap, and is skipped when no action is set.
        ChatManager.loginSuccessAction?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        this.overridePendingTransition(R.anim.dialog_slide_up, R.anim.dialog_slide_down)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting after super.onDestroy means a later result dialog, opened without a send
        // dialog reading its extra first, falls back to half-open mode.
        MailSendDialogActivity.fullscreenMode = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
