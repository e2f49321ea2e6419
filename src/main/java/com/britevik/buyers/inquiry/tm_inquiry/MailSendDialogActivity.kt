/*
 * Shows the mail-send screen as a slide-up dialog in either a half-open or full-screen style,
 * chosen by the "fullscreen_mode" intent extra. applyStatusBarFromConfig stores that extra in the
 * shared companion flag. initView reads the flag to round the title bar and size the transparent
 * top strip in half-open mode. It hides the title send button so that sending moves to a bottom
 * text view, and a close icon on the right cancels through the current fragment. The result dialog
 * reads the same flag afterwards and resets it when destroyed; the touch, key and lifecycle
 * overrides only add instrumentation calls around the base calls.
 */
package com.britevik.buyers.inquiry.tm_inquiry

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tracking.ClickTracker as ViewClickTracker
import com.prirator.frame.common.util.KeyboardUtil
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.send.MailSendActivity
import com.britevik.components.view.IconFontTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import org.jetbrains.anko.find

@NBSInstrumented
class MailSendDialogActivity : MailSendActivity() {

    /**
     * Each view is looked up on first access and then cached, so none may be touched before the
     * layout from getLayoutId has been set.
     */
    private val rightButton by lazy { find<IconFontTextView>(R.id.common_title_right_font_icon) }
    private val bottomSendText by lazy { find<TextView>(R.id.tv_bottom_send) }
    private val titleLayout by lazy { find<ConstraintLayout>(R.id.cl_common_title) }
    private val transparentView by lazy { find<View>(R.id.view_transparent) }

    companion object {
        /**
         * Process-wide and shared between activities: it is written here from the intent, read by
         * MailSendResultDialogActivity and reset to false in that activity's onDestroy.
         */
        var fullscreenMode = false
    }

    /**
     * Sets the top strip to 10% of the screen height minus the status bar. For example, a 2000 px
     * screen with an 80 px bar gives 200 - 80 = 120 px, and toInt drops any fraction. Assigning
     * layoutParams back makes the view lay out again with the new height.
     */
    private fun adjustTransparentViewHeight() {
        transparentView.layoutParams = transparentView.layoutParams.also {
            it.height = (ScreenUtils.getScreenHeight() * 0.1 - StatusBarUtils.getStatusBarHeight(this)).toInt()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun applyStatusBarFromConfig() {
        // A missing extra means half-open mode.
        fullscreenMode = intent.getBooleanExtra("fullscreen_mode", false)
        if (fullscreenMode) {
            super.applyStatusBarFromConfig()
        } else {
            StatusBarUtils.setTransparentStatusBar(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dialog_mail_send
    }

    override fun initView() {
        super.initView()
        // This check sees whatever applyStatusBarFromConfig last wrote; if the base class calls
        // initView first, it sees the value from the previous write.
        if (!fullscreenMode) {
            // 半开模式的界面调整
            titleLayout.setBackgroundResource(R.drawable.bg_white_top_15_radius)
            adjustTransparentViewHeight()
        }
        // 隐藏默认发送按钮，添加底部发送按钮
        titleSendButton?.visibility = View.GONE
        // INVISIBLE keeps the button's space in the title bar. Its new listener runs only the
        // tracking calls, so a tap does nothing else.
        titleBackButton?.visibility = View.INVISIBLE
        titleBackButton?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.trackClick(view)
            NBSActionInstrumentation.onClickEventExit()
        }
        rightButton.visibility = View.VISIBLE
        rightButton.setText(R.string.icon_close)
        rightButton.textSize = 18f
        rightButton.setTextColor(ContextCompat.getColor(this, R.color.color_222222))
        rightButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.trackClick(view)
            // The keyboard is hidden before the fragment acts; with no current fragment, the tap
            // only tracks and hides the keyboard.
            KeyboardUtil.hideSoftInput(this, view)
            currentFragment?.handleCancel()
            NBSActionInstrumentation.onClickEventExit()
        }
        bottomSendText.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.trackClick(view)
            KeyboardUtil.hideSoftInput(this, view)
            // Sending is left to the current fragment, and nothing is sent if it is null.
            currentFragment?.onNeedToSend()
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        // Called before super.onCreate, so the slide-up animation is set as the activity opens.
        this.overridePendingTransition(R.anim.dialog_slide_up, R.anim.dialog_slide_down)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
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
