/*
 * An Android screen that asks the user to confirm their email address, checks that with the
 * server, and offers a resend link that is blocked while a countdown runs. Callers open it through
 * start, which passes an optional gift id. The Next button sends that id to AdvertApi.verifyEmail
 * and, once the email is verified, returns the response to the caller with RESULT_OK.
 * updateResendText rebuilds the help text on every CountdownHelper tick, and only a negative time
 * adds the tappable resend span. CountdownHelper is called without an instance, and onDestroy
 * resets it.
 */
package com.britevik.buyers.activity.home.points

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.points.VerifyEmailAndPointsResp
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CountdownHelper
import com.britevik.components.view.SpannableText
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import tracking.ClickTracker
import app.util2.ToastUtil

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

@NBSInstrumented
class VerifyEmailActivity : BaseCompatActivity() {

    companion object {
        /**
         * Private, so callers can supply the gift id only through start.
         */
        private const val EXTRA_GIFT_ID = "intent_key_verify_email_page_gift_id"
        const val VERIFY_RESULT_KEY = "verify_result"
        /**
         * Callers should match this code in onActivityResult and read the verified response under
         * VERIFY_RESULT_KEY.
         */
        const val REQUEST_CODE = 105

        /**
         * giftId may be null. The Next button then reads it back as null and still passes it to
         * verifyEmail.
         */
        fun start(activity:Activity,giftId:String?){
            activity.startActivityForResult<VerifyEmailActivity>(REQUEST_CODE,
                    EXTRA_GIFT_ID to giftId
            )
        }
    }

    /**
     * These views are looked up lazily on first access, so nothing may touch them before
     * setContentView in onCreate has run.
     */
    private val backButton: ImageView by lazy {
        find<ImageView>(R.id.common_title_back_button)
    }

    private val titleText: TextView by lazy {
        find<TextView>(R.id.common_title_name)
    }

    private val nextButton: TextView by lazy {
        find<TextView>(R.id.tv_next)
    }

    private val emailSentText: TextView by lazy {
        find<TextView>(R.id.tv_email_has_send)
    }
    private val problemText: TextView by lazy {
        find<TextView>(R.id.tv_problem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_eamil)
        // initView must come after setContentView, because the lazy find calls need the inflated
        // layout.
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun initView(){
        titleText.setText(getString(R.string.Verify_Email))
        backButton.setImageResource(R.drawable.ic_title_back)
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.onViewClicked(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }

        nextButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.onViewClicked(view)
            // The dialog cannot be cancelled by the user, so both the success and failure
            // callbacks below must dismiss it.
            CommonProgressDialog.getInstance().showMessageNotCancelable(this,getString(R.string.loading))
            val giftId = intent?.getStringExtra(EXTRA_GIFT_ID)
            AdvertApi.verifyEmail(giftId,VerifyEmailCallback({
                CommonProgressDialog.getInstance().dismiss()
                // An unverified email keeps the user on this screen with a toast, and nothing is
                // returned to the caller.
                if(it.isEmailNotVerify()){
                    ToastUtil.showCenteredText(this,getString(R.string.Email_has_not_verifiedX_please_check_your_mailbox_and_verifyX))
                }
                else{
                    // The whole response goes back to the caller, and the screen closes.
                    setResult(Activity.RESULT_OK,Intent().putExtra(VERIFY_RESULT_KEY,it))
                    finish()
                }
            }, { _, message ->
                CommonProgressDialog.getInstance().dismiss()
                // The first failure argument is ignored, and only the message is shown.
                ToastUtil.showText(this, message)
            }))
            NBSActionInstrumentation.onClickEventExit()
        }

        // The stored email is put into the sent-confirmation sentence as its format argument.
        val emails = UserManager.getEmail()
        emailSentText.setText(getString(R.string.A_confirmation_email_has_been_sent_to_your_mailbox_X1sX_please_check_your_email_and_verifyX,emails))

        // Drawing the text with -1 first means the help text and active link are shown before any
        // timer tick arrives.
        updateResendText(-1)
        // Each tick rewrites the problem text with the remaining seconds. finish goes back to
        // -1, which makes the link tappable again.
        CountdownHelper.startTimer(finish = {
            updateResendText(-1)
        }, tick = {
            updateResendText((it + 100)/ 1000)
        })
        CountdownHelper.resumeTimer()
    }

    /**
     * This adapts a success lambda and a failure lambda, taking (code, message), to
     * LambdaCallback, with null as the first constructor argument.
     */
    private class VerifyEmailCallback(success:(VerifyEmailAndPointsResp)->Unit,fail:(String,String?)->Unit):LambdaCallback<VerifyEmailAndPointsResp>(null,success,fail)

    /**
     * A negative time means the resend link is active. Zero or more shows the seconds-left variant
     * as plain text with no span.
     */
    private fun updateResendText(time:Long){
        val text = SpannableText(
                if(time < 0)getString(R.string.Having_problems_of_receiving_emailX_XnPlease_check_your_spam_folderXXn_Click_here_to_resend_the_emailX)
                else getString(R.string.Having_problems_of_receiving_emailX_XnPlease_check_your_spam_folderXXn_Click_here_to_resend_the_emailXX1XdsXX,time)
        )
        val resendTextRe = if(time <0 )getString(R.string.resend_the_emailX) else getString(R.string.resend_the_emailXX1dsX,time)
        /**
         * The full text must contain the link text. If it does not, indexOf returns -1 and the
         * span range would be invalid.
         */
        val sixFromEnd = text.indexOf(resendTextRe)

        if(time < 0){
            // The span covers exactly the link substring. INCLUSIVE_EXCLUSIVE makes text inserted
            // at its start part of the span, while text at its end is not.
            text.setSpan(ResendClickableSpan(time, this), sixFromEnd, sixFromEnd + resendTextRe.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
            problemText.setMovementMethod(LinkMovementMethod.getInstance())
        }

        problemText.text = text
    }

    @NBSInstrumented
    private class ResendClickableSpan(private val time:Long, private val activity:VerifyEmailActivity): ClickableSpan() {

        class ResendCallback(success:(BaseResponse)->Unit,fail:(String,String?)->Unit):LambdaCallback<BaseResponse>(null,success,fail)

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            NBSActionInstrumentation.onClickEventEnter(widget)
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)

            /**
             * A span created with a positive time ignores taps, but still records the
             * instrumentation exit so that enter and exit stay paired.
             */
            if(time > 0){
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            
            if(widget is TextView){
                // A transparent highlight hides the selection background that LinkMovementMethod
                // would draw on the tapped link.
                widget.highlightColor = activity.resources.getColor(R.color.transparent)
            }

            CommonProgressDialog.getInstance().showMessageNotCancelable(activity,activity.getString(R.string.loading))
            AdvertApi.resendVerifyEmail(ResendCallback({
                CommonProgressDialog.getInstance().dismiss()
                // After a successful resend the countdown resumes. Its ticks then redraw the text
                // as a timer without the clickable span, until finish restores it.
                CountdownHelper.resumeTimer()
                ToastUtil.showCenteredResource(activity, R.string.Email_Sent_Successfully)
            }, { _, message ->
                ToastUtil.showCenteredText(activity, message)
                CommonProgressDialog.getInstance().dismiss()
            }))
            NBSActionInstrumentation.onClickEventExit()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The active link is drawn in blue and the counting-down state in grey. Neither is
            // underlined.
            if (time < 0) {
                ds.color = activity.resources.getColor(R.color.color_008df2)
            } else {
                ds.color = activity.resources.getColor(R.color.color_b3b3b3)
            }
            ds.isUnderlineText=false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the countdown that initView started, so it stops when the screen is
        // destroyed.
        CountdownHelper.reset()
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with NBS
     * instrumentation hooks and keep its return values.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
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
