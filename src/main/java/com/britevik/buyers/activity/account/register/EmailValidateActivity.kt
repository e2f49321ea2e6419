/*
 * Runs the screen where the user types the code emailed to them, sends it to
 * RegisterEmailPresenter and acts on the result that comes back through the
 * RegisterContract.EmailView callbacks. The intent extras verifyEmail and onlyVerifyEmail pick one
 * of three success paths: log in from the returned profile, only mark the email verified and
 * return a result, or carry on with account creation or step routing. A shared CountdownHelper
 * timer rebuilds the "not received" tips text on each tick, and the resend link can be tapped only
 * after the countdown ends. ResendSpan reads the activity's email, verifyEmail and presenter when
 * tapped, so initView must have set them first.
 */
package com.britevik.buyers.activity.account.register

import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.KeyboardUtil
import com.prirator.frame.common.util.Logger
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.module.ValidateResultRsp
import com.britevik.buyers.activity.account.register.social.SocialRegisterActivity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.constant.BooleanCallbackHolder
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.StarForwardRouter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.push.PushBehaviorType
import com.britevik.components.utils.CountdownHelper
import com.britevik.components.view.SpannableText
import com.britevik.components.view.verificationcode.VerificationCodeInputView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import app.util2.ToastUtil

/**
 * Each presenter callback dismisses the shared CommonProgressDialog that was shown before the
 * matching request was sent.
 */
@NBSInstrumented
class EmailValidateActivity :
    BaseCompatActivity(),
    RegisterContract.EmailView {
    /**
     * Read from the intent in initView. When true, success logs the user in from the returned
     * profile, resends carry VERIFY_FLAG_YES, the switch to mobile passes the email along, and the
     * create-account title and change-email tips are suppressed.
     */
    private var verifyEmail = false
    /**
     * When true, a successful validation only marks the email verified, returns RESULT_OK and
     * finishes; the mobile switch row is also hidden.
     */
    private var onlyVerifyEmail = false

    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }
    private val title: TextView by lazy { findViewById(R.id.tv_verify_title) }
    private val customerServiceView: View by lazy { findViewById(R.id.ll_customer_service) }
    private val verifyInfo: TextView by lazy { findViewById(R.id.tv_email_verify_info) }
    private val verifyCodeInput: VerificationCodeInputView by lazy { findViewById(R.id.verify_code) }
    private val codeError: TextView by lazy { findViewById(R.id.tv_code_error) }
    private val notReceiveEmailLayout: LinearLayout by lazy { findViewById(R.id.ll_not_receive_email) }
    private val notReceiveArrow: ImageView by lazy { findViewById(R.id.img_arrow) }
    private val reSendTipsLayout: View by lazy { findViewById(R.id.ll_resend_tips) }
    private val reSendTips: TextView by lazy { findViewById(R.id.tv_resend_tips) }
    private val changeEmailTips: TextView by lazy { findViewById(R.id.tv_change_email_tips) }
    private val changeToMobileView: View by lazy { findViewById(R.id.ll_change_to_mobile) }
    private val verifyMobile: TextView by lazy { findViewById(R.id.tv_verify_mobile) }

    /**
     * Created on first use, which happens when the code input completes or the resend link is
     * tapped.
     */
    private val presenter by lazy { RegisterEmailPresenter(this) }

    /**
     * Set in initView: LoginSessionHolder.userId when no one is logged in, otherwise UserManager's
     * email. An "email" intent extra overrides both, and a null extra becomes "".
     */
    private var email: String = ""

    /**
     * 保存会话信息，延迟500毫秒后加入会话
     */
    private fun syncSession() {
        with(UserManager) {
            // Returns without saving anything if the current user, company info or user info is
            // missing.
            if (getCurrentUser() == null || companyInfo == null || userInfo == null) {
                return
            }
            val companyId = companyId
            val userId = operatorId
            val sessionId = sessionId
            // The ids are written to preferences right away; only the joinSession call is delayed.
            FMFSharedPreferenceManager.putString("companyId", companyId)
            FMFSharedPreferenceManager.putString("operatorId", userId)
            FMFSharedPreferenceManager.putString("sessionId", sessionId)

            // The 500 ms sleep runs on a background thread so the UI thread never blocks, which
            // means joinSession also runs off the main thread.
            Thread {
                delayedSessionUpdate(companyId, userId, sessionId)
            }.start()
        }
    }

    private fun delayedSessionUpdate(companyId: String, userId: String, sessionId: String) {
        try {
            // If the sleep is interrupted, the stack trace is printed and the session is joined at
            // once.
            Thread.sleep(500)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
            .joinSession(companyId, userId, sessionId)
    }

    private fun onCustomerServiceClick(view: View) {
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this)
    }

    private fun onBackButtonClick(view: View) {
        finish()
    }

    private fun showSoftInput() {
        KeyboardUtil.showSoftInput(this)
    }

    /**
     * Cancelling first lets a quick second tap start its rotation from the current angle. The
     * arrow sits at 0° when collapsed and 180° when expanded.
     */
    private fun onToggleTipsClick(view: View) {
        if (reSendTipsLayout.visibility == View.VISIBLE) {
            reSendTipsLayout.visibility = View.GONE
            notReceiveArrow.animate().cancel()
            notReceiveArrow.animate().rotation(0f).setDuration(200L).start()
        } else {
            reSendTipsLayout.visibility = View.VISIBLE
            notReceiveArrow.animate().cancel()
            notReceiveArrow.animate().rotation(180f).setDuration(200L).start()
        }
    }

    private fun onChangeToMobileClick(view: View) {
        val intent = Intent(this, PhoneValidateActivity::class.java)
        // The email is handed to PhoneValidateActivity only in verify mode.
        if (verifyEmail) {
            intent.putExtra("verifyEmail", verifyEmail)
            intent.putExtra("email", email)
        }
        startActivity(intent)
    }

    private fun isSocialLogin() = LoginSessionHolder.socialLogin != null

    /**
     * time < 0 表示可以重新发送邮件
     */
    private fun updateResendTips(time: Long) {
        // Picks both the full text and the link substring for either the waiting state or the
        // resend-ready state, so the substring can be found inside the text.
        val infoText = if (time < 0) {
            SpannableText(getString(R.string.X_Please_check_your_spam_folderX_XnX_Click_here_to_resend_the_emailX))
        } else {
            SpannableText(getString(R.string.X_Please_check_your_spam_folderX_XnX_Click_here_to_resend_the_emailXX1XdsXX, time))
        }
        val resendStr = if (time < 0) {
            getString(R.string.resend_the_email)
        } else {
            getString(R.string.resend_the_emailXX1dsX, time)
        }
        val start = infoText.indexOf(resendStr)
        val span = ResendSpan(time, this)
        // The clickable span is attached only when time < 0, so during the countdown the text is
        // plain and cannot be tapped.
        if (time < 0) {
            infoText.setSpan(span, start, start + resendStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod, ClickableSpan taps would not reach the span.
        reSendTips.movementMethod = LinkMovementMethod.getInstance()
        reSendTips.text = infoText
    }

    /**
     * 提示用户可以修改邮箱
     */
    fun showChangeEmailTips() {
        val infoText = SpannableText(getString(R.string.X_Try_to_change_your_email_address_instead_of_XsX, email))
        // Hidden by default and shown only in the create-account flow: not logged in and not in
        // verify mode.
        changeEmailTips.visibility = View.GONE
        if (UserManager.isNotLoggedIn && !verifyEmail) {
            changeEmailTips.visibility = View.VISIBLE
            val start = infoText.indexOf(getString(R.string.change_your_email_address))
            Logger.debug("onTick", "$infoText  \n ${getString(R.string.change_your_email_address)} \n $start")
            infoText.setSpan(object : android.text.style.ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_008df2)
                    ds.isUnderlineText = false
                }
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        // A transparent highlight removes the tap highlight box drawn behind the
                        // span.
                        widget.highlightColor = resources.getColor(R.color.transparent)
                    }
                    // Returns to CreateAccountActivity with CLEAR_TOP and checkTerms so the user
                    // can enter another address, then closes this screen.
                    startActivity(Intent(this@EmailValidateActivity, CreateAccountActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("checkTerms", true)
                    )
                    finish()
                }
            }, start, start + getString(R.string.change_your_email_address).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            changeEmailTips.movementMethod = LinkMovementMethod.getInstance()
            changeEmailTips.text = infoText
        }
    }

    /**
     * Ignores code and msg and only shows the inline error label; onInputChanged hides it again on
     * the next keystroke.
     */
    override fun onValidateError(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        codeError.visibility = View.VISIBLE
    }

    override fun onValidateSuccess(result: Any?) {
        CommonProgressDialog.getInstance().dismiss()

        // Any other result type only dismisses the dialog; no state changes and no navigation
        // happen.
        if (result is ValidateResultRsp) {
            with(UserManager) {
                // These two fields are copied into companyInfo before any branch runs, so every
                // path below sees the updated values.
                companyInfo?.emailVerified = result.content?.emailVerified
                companyInfo?.starForwardStep = result.content?.starForwardStep

                // Verify mode: clears the paused flag, turns off auto logon and removes the stored
                // password, installs the returned profile, updates the bind status, posts the
                // REGISTER push behaviour, syncs the session, then routes by step. The return
                // keeps the later branches from running.
                if (verifyEmail) {
                    setAccountPaused(false)
                    FMFSharedPreferenceManager.putBoolean("isAutoLogon", false)
                    FMFSharedPreferenceManager.remove("lastLoginPassword")
                    setUser(result.content?.profile)
                    ComponentsRequestCenter.updateBindStatus(null, true)
                    ComponentsRequestCenter.postBehaviorForPush(PushBehaviorType.REGISTER.toString(), null, null)
                    syncSession()
                    CommonProgressDialog.getInstance().dismiss()
                    runLogoutCallback()
                    StarForwardRouter.navigateByStep(this@EmailValidateActivity)
                    return
                }

                // Sets emailVerified to true whatever the response contained. The callback runs
                // after finish() is called.
                if (onlyVerifyEmail) {
                    companyInfo?.emailVerified = true
                    setResult(RESULT_OK)
                    finish()
                    BooleanCallbackHolder.callback?.invoke(true)
                    return
                }

                // 创建账号
                if (isNotLoggedIn && !verifyEmail) {
                    // Reached only when neither flag is set. A logged-out user goes on to social
                    // or normal registration, with the social login's email set to the session
                    // userId; a logged-in user is routed by step. This activity is not finished on
                    // these paths.
                    if (isSocialLogin()) {
                        LoginSessionHolder.socialLogin?.email = LoginSessionHolder.userId
                        startActivity(Intent(this@EmailValidateActivity, SocialRegisterActivity::class.java))
                    } else {
                        startActivity(Intent(this@EmailValidateActivity, InformationActivity::class.java))
                    }
                } else {
                    StarForwardRouter.navigateByStep(this@EmailValidateActivity)
                }
            }
        }
    }

    /**
     * Shows the server message for a failed send as a toast; the countdown is left as it was.
     */
    override fun onVerifyError(code: String?, msg: String?) {
        ToastUtil.showCenteredText(this, msg)
        CommonProgressDialog.getInstance().dismiss()
    }

    /**
     * Resumes the shared countdown, whose ticks redraw the tips through updateResendTips and
     * disable the link again.
     */
    override fun onVerifySuccess() {
        CommonProgressDialog.getInstance().dismiss()
        CountdownHelper.resumeTimer()
        ToastUtil.showCenteredResource(this, R.string.Email_Sent_Successfully)
    }

    /**
     * Must run after setContentView, because the lazy view fields call findViewById on first
     * access. The flags are read before the title, the message and the tips are chosen, since all
     * of them depend on the flags.
     */
    fun initView() {
        customerServiceView.visibility = View.VISIBLE
        FASDataManager.postClickProperties(this, customerServiceView,
            FASElementContent(
                "top_function", null,
                    "35"
            )
        )
        customerServiceView.setOnClickListener { onCustomerServiceClick(it) }
        verifyEmail = intent.getBooleanExtra("verifyEmail", false)
        onlyVerifyEmail = intent.getBooleanExtra("onlyVerifyEmail", false)

        email = with(UserManager) {
            if (isNotLoggedIn) {
                LoginSessionHolder.userId
            } else {
                getEmail()
            }
        }

        // An "email" extra takes precedence over the address found above.
        if (intent.hasExtra("email")) {
            email = intent.getStringExtra("email") ?: ""
        }

        backButton.setOnClickListener { onBackButtonClick(it) }

        // Sets the title and returns the matching message resource in one step. For example, a
        // logged-out user in the create-account flow gets the create-account title and the
        // registration message.
        val infoResId = with(UserManager) {
            if (isNotLoggedIn && !verifyEmail) {
                title.text = getString(R.string.Create_Account)
                R.string.A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_your_email_and_continue_your_registration_within_1_hourX
            } else {
                title.text = getString(R.string.Verify_Email)
                R.string.A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_and_verify_your_emailX
            }
        }
        val infoText = SpannableText(getString(infoResId, email))
        // Finds where the email appears inside the formatted message so only the address is
        // coloured.
        val start = infoText.indexOf(email)
        infoText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_e64545)),
                start,start + email.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        verifyInfo.text = infoText
        //选中键盘输入
        verifyCodeInput.postDelayed({
            showSoftInput()
        }, 200)
        showChangeEmailTips()
        //设置邮箱未收到 相关点击事件
        updateResendTips(-1)
        // Tick times are in milliseconds, and adding 100 before the integer division shifts the
        // rounding: 59,950 ms shows 60 and 59,850 ms shows 59. When the timer finishes, the text
        // goes back to -1, the resend-ready state.
        CountdownHelper.startTimer(
                finish = {
                    updateResendTips(-1)
                },
                tick = { time ->
                    updateResendTips((time + 100) / 1000)
                }
        )
        notReceiveEmailLayout.setOnClickListener { onToggleTipsClick(it) }
        //设置验证码相关监听
        verifyCodeInput.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            // Any edit clears the error shown by onValidateError.
            override fun onInputChanged() {
                codeError.visibility = View.GONE
            }

            // Shows a non-cancelable progress dialog, then sends the email and code for
            // validation. onValidateSuccess or onValidateError dismisses the dialog.
            override fun onInputComplete(code: String?) {
                codeError.visibility = View.GONE
                CommonProgressDialog.getInstance().showMessageNotCancelable(
                        this@EmailValidateActivity,
                        getString(R.string.loading)
                )
                presenter.validateEmailCode(email, code!!)
            }
        })

        //设置更改号码点击事件
        if (onlyVerifyEmail) {
            // In only-verify mode the whole parent row of the mobile link is hidden, not just the
            // link itself.
            verifyMobile.parent.let {
                (it as View).visibility = View.GONE
            }
        }
        verifyMobile.setOnClickListener { onChangeToMobileClick(it) }

        // The option to switch to mobile verification is hidden whenever a social login is in
        // progress.
        if (isSocialLogin()) {
            changeToMobileView.visibility = View.GONE
        } else {
            changeToMobileView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The instrumentation begin and end calls wrap the whole creation, including initView.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verify)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared countdown that initView started, so it does not keep driving this
        // destroyed screen.
        CountdownHelper.reset()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Touch and key events are reported to the instrumentation and then handled as usual.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard that initView opened whenever the screen leaves the foreground.
        KeyboardUtil.hideSoftInput(this)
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

    @NBSInstrumented
    private class ResendSpan(private val time: Long, private val activity: EmailValidateActivity) : android.text.style.ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (time < 0) {
                ds.color = activity.resources.getColor(R.color.color_008df2)
            } else {
                ds.color = activity.resources.getColor(R.color.color_b3b3b3)
            }
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            if (time > 0) {
                return
            }
            if (widget is TextView) {
                widget.highlightColor = activity.resources.getColor(R.color.transparent)
            }
            CommonProgressDialog.getInstance().showMessageNotCancelable(
                    activity,
                    activity.getString(R.string.loading)
            )
            // Sends VERIFY_FLAG_YES in verify mode and an empty flag otherwise. The outcome comes
            // back through onVerifySuccess or onVerifyError.
            activity.presenter.sendEmailCode(activity.email, if (activity.verifyEmail) VERIFY_FLAG_YES else "")
        }
    }

    companion object {
        /**
         * Flag that sendEmailCode receives when a resend happens in verify mode.
         */
        const val VERIFY_FLAG_YES = "1"
    }
}
