/*
 * Runs the screen where a user types the code emailed to them, either while registering or when
 * verifying an account's email. initView picks the address from the login session, the user record
 * or an "email" intent extra, bolds it in the info text and wires the code input to
 * EmailVerifyPresenter. The presenter answers through the onCheckCode and onSendCode callbacks,
 * which dismiss the blocking progress dialog that each request opens. The shared CountdownHelper
 * timer rebuilds the resend tip on every tick and only makes the resend link clickable once it
 * finishes. A successful resend resumes the timer, and onDestroy resets it.
 */
package com.britevik.buyers.activity.account.register.v3

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.util2.ToastUtil
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.KeyboardUtil
import com.prirator.frame.common.util.Logger
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.buyers.activity.account.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLoginFinish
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

@NBSInstrumented
class EmailValidateV3Activity : BaseCompatActivity(), EmailVerifyContract.View {

    /**
     * Views resolve lazily on first access, so none may be touched before setContentView in
     * onCreate has run.
     */
    private val backButton: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val verifyTitle: TextView by lazy { findViewById<TextView>(R.id.tv_verify_title) }
    private val customerServiceLayout: View by lazy { findViewById<View>(R.id.ll_customer_service) }
    private val verifyInfo: TextView by lazy { findViewById<TextView>(R.id.tv_email_verify_info) }
    private val verifyCode: VerificationCodeInputView by lazy { findViewById<VerificationCodeInputView>(R.id.verify_code) }
    private val codeError: TextView by lazy { findViewById<TextView>(R.id.tv_code_error) }
    private val notReceiveEmailLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_not_receive_email) }
    private val notReceiveArrow: ImageView by lazy { findViewById<ImageView>(R.id.img_arrow) }
    private val reSendTipsLayout: View by lazy { findViewById<View>(R.id.ll_resend_tips) }
    private val reSendTips: TextView by lazy { findViewById<TextView>(R.id.tv_resend_tips) }
    private val changeEmailTips: TextView by lazy { findViewById<TextView>(R.id.tv_change_email_tips) }
    /**
     * Created with this activity as its view; results come back through the
     * EmailVerifyContract.View overrides below.
     */
    private val presenter: EmailVerifyPresenter by lazy { EmailVerifyPresenter(this) }

    /**
     * Filled in by initView and then used for the info text, the change-email tip, code checks and
     * resends.
     */
    private var email: String = ""

    /**
     * Together with UserManager.isNotLoggedIn(), false means registration mode. It also decides
     * whether VERIFY_FLAG or an empty flag goes with a resend.
     */
    private var verifyEmail = false
    private var onlyVerifyEmail = false

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verify_v3)
        initView()

        // The page type for the view-screen event depends on LoginSessionHolder.bound.
        val eventParams = FasEventParams(
                pgType = if (LoginSessionHolder.bound) "qa_bregister_vrfyemail" else "bregister_vrfyemail"
        )
        FasTrackViewScreenHelper.trackActivityViewScreenAsync(this, FASDataManager.buildPageContentJson(eventParams))

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Called from onCreate right after setContentView, because every lazy view below needs the
     * inflated layout.
     */
    fun initView() {
        registerAfterLoginFinish()
        customerServiceLayout.visibility = View.VISIBLE
        FASDataManager.postClickProperties(
                this, customerServiceLayout,
                content = FASElementContent(
                        module = "top_function",
                        st = "35"
                )
        )
        customerServiceLayout.setOnClickListener {
            ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this)
        }
        // Both flags default to false when the extra is absent.
        verifyEmail = intent.getBooleanExtra("verifyEmail", false)
        onlyVerifyEmail = intent.getBooleanExtra("onlyVerifyEmail", false)
        // A logged-out user is identified by the session's userId and a logged-in one by the
        // stored email. An "email" extra overrides both, and a null extra becomes the empty
        // string.
        email = if (UserManager.isNotLoggedIn())
            LoginSessionHolder.userId else UserManager.getEmail()

        if (intent.hasExtra("email")) {
            email = intent.getStringExtra("email") ?: ""
        }

        FASDataManager.postClickProperties(
                this, backButton, content = FASElementContent(
                module = "top_function",
                st = "46"
        ))
        backButton.setOnClickListener { finish() }

        // Registration mode applies only to a logged-out user who was not sent here to verify an
        // existing email.
        if (UserManager.isNotLoggedIn() && !verifyEmail) {
            //register email verify.
            verifyTitle.text = getString(R.string.Create_an_account)
            // The formatted message embeds the address. indexOf finds its first occurrence, and
            // the bold span covers start to start plus its length, so an address at offset 30 with
            // 11 characters spans 30 to 41.
            verifyInfo.text = SpannableText(getString(R.string.A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_your_email_and_continue_your_registration_within_1_hourX, email)).apply {
                val start = indexOf(email)
                val end = email.length + start
                setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        } else {
            verifyTitle.text = getString(R.string.Verify_Email)
            verifyInfo.text = SpannableText(getString(R.string.A_confirmation_email_has_been_sent_to_your_mailbox_XsX_please_check_and_verify_your_emailX, email)).apply {
                val start = indexOf(email)
                val end = email.length + start
                setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Posted on the code view's queue with a 200 ms delay, so the keyboard opens after the
        // layout is attached.
        verifyCode.postDelayed({ KeyboardUtil.showSoftInput(this) }, 200)

        // Toggles the resend tips. The arrow rotates to 180 degrees when they expand and back to 0
        // when they collapse, over 200 ms. Each pending animation is cancelled first so a quick
        // second tap turns from the current angle.
        notReceiveEmailLayout.setOnClickListener {
            if (reSendTipsLayout.visibility == View.VISIBLE) {
                reSendTipsLayout.visibility = View.GONE
                notReceiveArrow.animate().cancel()
                notReceiveArrow.animate().rotation(0f).let {
                    it.duration = 200
                    it.start()
                }
            } else {
                reSendTipsLayout.visibility = View.VISIBLE
                notReceiveArrow.animate().cancel()
                notReceiveArrow.animate().rotation(180f).let {
                    it.duration = 200
                    it.start()
                }
            }
        }

        verifyCode.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInputChanged() {
                // Any edit clears the error that onCheckCodeFail shows.
                codeError.visibility = View.GONE
            }

            override fun onInputComplete(code: String?) {
                codeError.visibility = View.GONE
                // The dialog cannot be cancelled and stays up until onCheckCodeSuccess or
                // onCheckCodeFail dismisses it. code!! throws if the view reports a null code.
                CommonProgressDialog.getInstance().showMessageNotCancelable(this@EmailValidateV3Activity, getString(R.string.loading))
                presenter.checkEmailCode(email, code!!)
            }
        })
        updateChangeEmailTips()
        // Renders the idle, clickable state before the timer delivers its first tick.
        updateResendTips(-1)
        // Ticks pass whole seconds. The added 100 ms lifts values just under a second, so 59950 ms
        // gives 60050/1000 = 60 and 950 ms gives 1. The finish callback passes -1 to restore the
        // clickable link.
        CountdownHelper.startTimer(finish = {
            updateResendTips(-1)
        }, tick = { millisUntilFinished ->
            updateResendTips((millisUntilFinished + 100) / 1000)
        })
    }

    /**
     * True when the session holds a social-login record. This changes where a successful check
     * leads.
     */
    private fun hasSocialLogin(): Boolean {
        return LoginSessionHolder.socialLogin != null
    }

    /**
     * Works only for a user with complete info and a session id. It stores the three ids in shared
     * preferences, then joins the message session on a new thread after 500 ms. An interrupted
     * sleep is printed and the join still runs.
     */
    private fun startMessageSession() {
        if (UserManager.isUserInfoComplete && UserManager.getCurrentUser()?.sessionid != null) {
            val companyId = UserManager.getCompanyId()
            val operatorId = UserManager.getOperatorId()
            val sessionId = UserManager.getSessionId()
            FMFSharedPreferenceManager.putString("companyId", companyId)
            FMFSharedPreferenceManager.putString("operatorId", operatorId)
            FMFSharedPreferenceManager.putString("sessionId", sessionId)
            Thread {
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).joinSession(companyId, operatorId, sessionId)
            }.start()
        }
    }

    /**
     * The tip starts hidden and is shown only in registration mode, with a link over the "change
     * your email address" phrase.
     */
    fun updateChangeEmailTips() {
        changeEmailTips.visibility = View.GONE
        if (UserManager.isNotLoggedIn() && !verifyEmail) {
            changeEmailTips.visibility = View.VISIBLE
            val spanText = SpannableText(getString(R.string.X_Try_to_change_your_email_address_instead_of_XsX, email))
            val tingString = R.string.change_your_email_address
            val start = spanText.indexOf(getString(tingString))
            Logger.debug("onTick", spanText.toString() + "  \n " + getString(tingString) + " \n " + start)
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        // Makes the pressed-link highlight transparent.
                        widget.setHighlightColor(resources.getColor(R.color.transparent))
                    }
                    // CLEAR_TOP brings the user back to the registration form with "checkTerms"
                    // set, and this screen finishes.
                    startActivity(Intent(this@EmailValidateV3Activity, RegisterV3Activity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("checkTerms", true))
                    finish()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_007DFA)
                    ds.isUnderlineText = false
                }
            }, start, start + getString(tingString).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod, a TextView does not pass taps to its ClickableSpans.
            changeEmailTips.setMovementMethod(LinkMovementMethod.getInstance())
            changeEmailTips.text = spanText
        }
    }

    /**
     * A negative time means no countdown is running, and any other value is the seconds left,
     * which is formatted into both the tip and the link phrase. It runs on every tick, so the
     * click properties are posted again each time.
     */
    private fun updateResendTips(time: Long) {
        FASDataManager.postClickProperties(this, reSendTips, content = FASElementContent(
                module = "vrfyemail",
                st = "179"
        ))
        val spanText = SpannableText(
                if (time < 0) getString(R.string.X_Please_check_your_spam_folderX_XnX_Click_here_to_resend_the_emailX)
                else getString(R.string.X_Please_check_your_spam_folderX_XnX_Click_here_to_resend_the_emailXX1XdsXX, time))
        val resendRes = if (time < 0) getString(R.string.resend_the_email)
        else getString(R.string.resend_the_emailXX1dsX, time)
        // The link position is found by searching the full tip for the same phrase that was
        // formatted into it.
        val start = spanText.indexOf(resendRes)
        // the resend link is only clickable once the countdown is over
        if (time < 0) {
            // The span is attached only when time is negative, so every ResendEmailSpan built here
            // holds -1. At zero or above, the text shows the countdown with no clickable link.
            spanText.setSpan(ResendEmailSpan(time), start, start + (if (time < 0) getString(R.string.resend_the_email) else getString(R.string.resend_the_emailXX1dsX, time)).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        reSendTips.setMovementMethod(LinkMovementMethod.getInstance())
        reSendTips.text = spanText
    }

    override fun onCheckCodeSuccess(it: Any?) {
        CommonProgressDialog.getInstance().dismiss()
        // After a social login, the caller gets RESULT_OK and this screen closes. Otherwise the
        // information step opens on top of it.
        if (hasSocialLogin()) {
            setResult(RESULT_OK)
            finish()
        } else
            this.startActivity(Intent(this, InformationV3Activity::class.java))
    }

    override fun onCheckCodeFail(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // The server message stays visible until the next input change hides it.
        codeError.visibility = View.VISIBLE
        codeError.text = msg
    }

    override fun onSendCodeSuccess() {
        CommonProgressDialog.getInstance().dismiss()
        // Resuming the timer brings back the countdown text on the following ticks, which removes
        // the clickable link.
        CountdownHelper.resumeTimer()
        ToastUtil.showCenteredResource(this, R.string.Email_Sent_Successfully)
    }

    override fun onSendCodeFail(code: String?, msg: String?) {
        // On failure the timer is not resumed, so the link stays clickable for another try.
        ToastUtil.showCenteredText(this, msg)
        CommonProgressDialog.getInstance().dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared helper when this screen goes away.
        CountdownHelper.reset()
    }

    companion object {
        /**
         * Sent as the flag argument of sendEmailCode when verifyEmail is true; otherwise an empty
         * string is sent.
         */
        const val VERIFY_FLAG = "1"
    }

    /**
     * Each touch is reported to the gesture instrumentation before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Hides the keyboard that initView opened whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideSoftInput(this)
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * A link span that keeps the countdown value it was created with, and uses it to decide both
     * clicks and colour.
     */
    @NBSInstrumented
    inner class ResendEmailSpan(private val time: Long) : ClickableSpan() {

        override fun onClick(widget: View) {
            // A positive time ignores the tap. A time of -1 goes on to request a new email.
            if (time > 0) {
                return
            }
            if (widget is TextView) {
                widget.setHighlightColor(resources.getColor(R.color.transparent))
            }
            // This opens the same blocking dialog, which onSendCodeSuccess or onSendCodeFail
            // dismisses.
            CommonProgressDialog.getInstance().showMessageNotCancelable(this@EmailValidateV3Activity, getString(R.string.loading))
            presenter.sendEmailCode(email, if (verifyEmail) VERIFY_FLAG else "")

        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // A negative time draws the link in the active blue, and any other value draws it
            // grey. Neither style is underlined.
            if (time < 0) {
                ds.color = resources.getColor(R.color.color_007DFA)
            } else {
                ds.color = resources.getColor(R.color.color_555555)
            }
            ds.isUnderlineText = false
        }
    }

}
