/*
 * Shows switches for push notification types plus a do-not-disturb switch, and sends each change
 * to the server. On create it sets the layout, routes the title back button and the visible rows
 * to this activity's onClick, and fills the checkboxes from the status list cached in
 * UnreadMsgManager. If that cache is null or empty, it first fetches the list behind a
 * non-cancelable progress dialog. A tapped row asks AdvertApi for the opposite of its checkbox's
 * state, and the checkbox flips only in the success callback, which also updates the cached entry;
 * a failure dismisses the dialog and toasts the message.
 */
package com.britevik.buyers.activity.account.setting

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import tracking.ClickTracker
import app.util2.ToastUtil
import com.prirator.britevik.business.module.PersonalMessageStatus
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.components.manager.MessageNumCallbacks
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.NotifyType
import com.britevik.components.module.NotifyType.Disturb
import com.britevik.components.module.NotifyType.Inquiry
import com.britevik.components.module.NotifyType.Service
import com.britevik.components.module.NotifyType.Subscription
import com.britevik.components.module.NotifyType.TM
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 通知设置页面（消息提醒页面）
 */
@NBSInstrumented
class NotifyMessageActivity : BaseCompatActivity() {

    /**
     * Every view here is resolved lazily with findViewById, so none may be touched before
     * setContentView in onCreate; initView is the first place they are read.
     */
    private val titleLeftButton by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }

    private val titleText by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }

    private val btnNotifyInquiry by lazy {
        findViewById<RelativeLayout>(R.id.rl_setting_notify_inquiry)
    }

    private val cbNotifyInquiry by lazy {
        findViewById<CheckBox>(R.id.cb_setting_notify_inquiry)
    }

    private val btnNotifyService by lazy {
        findViewById<RelativeLayout>(R.id.rl_setting_notify_service)
    }

    private val cbNotifyService by lazy {
        findViewById<CheckBox>(R.id.cb_setting_notify_service)
    }

    private val btnNotifySubscription by lazy {
        findViewById<RelativeLayout>(R.id.rl_setting_notify_subscription)
    }

    private val cbNotifySubscription by lazy {
        findViewById<CheckBox>(R.id.cb_setting_notify_subscription)
    }

    private val btnNotifyChat by lazy {
        findViewById<RelativeLayout>(R.id.rl_setting_notify_chats)
    }

    private val cbNotifyChat by lazy {
        findViewById<CheckBox>(R.id.cb_setting_notify_chats)
    }

    /** 免打扰按钮和状态 */
    private val btnNotdisturb by lazy {
        findViewById<RelativeLayout>(R.id.rl_setting_disturb)
    }

    private val cbDisturb by lazy {
        findViewById<CheckBox>(R.id.cb_setting_disturb)
    }

    /**
     * 是否开启了消息提示
     */
    private fun PersonalMessageStatus.isPushOn(): Boolean {
        // Only the exact string "1" counts as on, so "0", null or any unexpected value reads as
        // off.
        return pushState == ON
    }

    /**
     * 设置是否开启了消息提示
     */
    private fun PersonalMessageStatus.setPushOn(isOn: Boolean) {
        // Writes the same "1"/"0" encoding that is sent to the server, so a cached entry and a
        // later request stay in step.
        pushState = if (isOn) {
            ON
        } else {
            OFF
        }
    }

    /**
     * Runs both directly and as the fetch callback, so it dismisses the loading dialog itself.
     * Entries are matched by pushType against the NotifyType values; unknown types are skipped,
     * and if a type appears twice the later entry wins.
     */
    private fun setStatus(statuses: List<PersonalMessageStatus>) {
        CommonProgressDialog.getInstance().dismiss()
        statuses.forEach {
            when (it.pushType) {
                Inquiry.value -> {
                    cbNotifyInquiry.isChecked = it.isPushOn()
                }
                Service.value -> {
                    cbNotifyService.isChecked = it.isPushOn()
                }
                Subscription.value -> {
                    cbNotifySubscription.isChecked = it.isPushOn()
                }
                TM.value -> {
                    cbNotifyChat.isChecked = it.isPushOn()
                }
                Disturb.value -> {
                    cbDisturb.isChecked = it.isPushOn()
                }
                else -> {
                }// 不需要额外处理
            }
        }
        // The do-not-disturb box is set again after the loop from the manager flag, so the flag,
        // not a Disturb list entry, decides its final state; e.g. an entry of "1" with the flag
        // false leaves it unchecked.
        cbDisturb.isChecked = UnreadMsgManager.isNotDisturbEnabled
    }

    private fun initView() {
        titleLeftButton.setImageResource(R.drawable.ic_title_back)
        titleText.text = getString(com.britevik.buyers.activity.account.R.string.Notifications)
        // The subscription row is hidden and is not given the click listener, so its onClick
        // branch is not reached from this layout.
        btnNotifySubscription.visibility = View.GONE

        with(titleLeftButton) {
            setOnClickListener(this@NotifyMessageActivity)
        }

        with(btnNotifyInquiry) {
            setOnClickListener(this@NotifyMessageActivity)
        }

        with(btnNotifyService) {
            setOnClickListener(this@NotifyMessageActivity)
        }

        with(btnNotifyChat) {
            setOnClickListener(this@NotifyMessageActivity)
        }

        with(btnNotdisturb) {
            setOnClickListener(this@NotifyMessageActivity)
        }

        // With no cached statuses the dialog stays up until setStatus runs as the fetch's
        // statusCallback; otherwise the cache is applied at once with no request.
        if (UnreadMsgManager.getStatusList().isNullOrEmpty()) {
            CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
            UnreadMsgManager.fetchUnReadMsgNum(MessageNumCallbacks(statusCallback = ::setStatus))
        } else {
            setStatus(UnreadMsgManager.getStatusList())
        }
    }

    /**
     * Failure handler for both request kinds: it ignores the first argument and shows the second
     * as a toast after closing the dialog.
     */
    private val resultCallback2: (String?, String?) -> Unit =
            { _, message -> CommonProgressDialog.getInstance().dismiss(); ToastUtil.showText(this, message) }

    /**
     * Builds a success handler that captures the requested type and the new state; the response
     * body is ignored. Any type not listed in the when, Disturb included, maps to cbDisturb.
     */
    private fun getSuccessListener(type: NotifyType, isOn: Boolean): (Any?) -> Unit = { _ ->
        CommonProgressDialog.getInstance().dismiss()
        when (type) {
            Inquiry -> cbNotifyInquiry
            Service -> cbNotifyService
            TM -> cbNotifyChat
            Subscription -> cbNotifySubscription
            else -> cbDisturb
        }.isChecked = isOn

        UnreadMsgManager.getStatusList().find { it.pushType == type.value }?.setPushOn(isOn)
        if (type == Disturb) UnreadMsgManager.setNotDisturB(if (isOn) "1" else "0")
    }

    /**
     * Passes the event to the instrumentation first, then returns the normal dispatch result
     * unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        super.onClick(v)
        // Each row hands togglePush its checkbox's current state, and the opposite is requested;
        // e.g. a checked Inquiry box sends "0" and is unchecked only once the call succeeds.
        when (v?.id) {
            R.id.common_title_back_button -> finish()
            R.id.rl_setting_notify_subscription -> togglePush(NotifyType.Subscription, cbNotifySubscription.isChecked)
            R.id.rl_setting_notify_inquiry -> togglePush(Inquiry, cbNotifyInquiry.isChecked)
            R.id.rl_setting_notify_service -> togglePush(Service, cbNotifyService.isChecked)
            R.id.rl_setting_notify_chats -> togglePush(TM, cbNotifyChat.isChecked)
            R.id.rl_setting_disturb -> {
                // Do-not-disturb is sent only while a user is logged in; otherwise the tap does
                // nothing visible.
                if (UserManager.getCurrentUser() != null) {
                    CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
                    // Same inversion as the rows: a checked box sends OFF, and the success handler
                    // receives the negated state.
                    val status = if (cbDisturb.isChecked) OFF else ON
                    AdvertApi.changeNotDisturbStatus(status, object : LambdaCallback<BaseResponse>(null,
                            getSuccessListener(NotifyType.Disturb, !cbDisturb.isChecked), resultCallback2) {})
                }
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Only the progress dialog depends on a logged-in user; the push request is sent in both
     * cases. status true means currently on, so OFF is sent and !status is what the success
     * handler applies.
     */
    private fun togglePush(type: NotifyType, status: Boolean) {
        if (UserManager.getCurrentUser() != null) CommonProgressDialog.getInstance().showMessageNotCancelable(this,
                getString(R.string.loading))
        AdvertApi.changePushStatus(type.value, if (status) OFF else ON,
                object : LambdaCallback<BaseResponse>(null, getSuccessListener(type, !status), resultCallback2) {})
    }

    /**
     * The layout must be set before initView, since the lazy view properties resolve through
     * findViewById on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_message)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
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

    /**
     * Shared encoding for the server request values and PersonalMessageStatus.pushState.
     */
    companion object {
        const val ON = "1"
        const val OFF = "0"
    }
}
