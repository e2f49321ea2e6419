/*
 * Shows a non-cancelable consent dialog whose tip text links to the terms and privacy pages, and
 * records the user's GDPR choice through PrivacyConsentManager. All wiring happens in
 * setContentView, so the caller must pass a view holding the four expected IDs before show;
 * onStart then sizes the window. Either button stores the answer, applies consent through
 * PrivacyConsentManager.applyConsent, runs the callback from setAgreeCallback and dismisses. That
 * callback runs for both answers, so it only signals that a choice was made, not which one.
 */
package com.britevik.buyers.activity.privacy

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.activity.R
import com.britevik.components.constant.UrlConstants
import com.britevik.components.manager.IntentHelper
import com.britevik.components.view.SpannableText
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * @description 欧盟地区提示弹框
 */
@NBSInstrumented
class GdprPrivacyDialog(context: Context) : Dialog(context) {

    /**
     * Runs after the choice is stored and consent applied, for agree and disagree alike; when
     * null, nothing extra runs.
     */
    private var agreeCallback: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        val window = this.window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = LayoutParams.WRAP_CONTENT
            attributes.height = LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.CENTER
            attributes.windowAnimations = R.style.BottomDialogAnimation
            window.attributes = attributes

            // Width is 85% of the screen, so a 1080px-wide screen gives 918px; height reuses the
            // WRAP_CONTENT set just above. The transparent background lets the layout's own drawn
            // shape show in place of the default dialog window background.
            window.setLayout((ScreenUtils.getScreenWidth() * 0.85).toInt(), window.attributes.height)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        val tvGdprTips = view.findViewById<TextView>(R.id.tv_privacy_dialog_gdpr_tips)
        val tvTips = view.findViewById<TextView>(R.id.tv_privacy_dialog_tips)
        val tvNotAgreeBtn = view.findViewById<TextView>(R.id.btn_not_agree)
        val tvAgreeBtn = view.findViewById<TextView>(R.id.btn_agree)

        //设置外部不能取消
        this.setCancelable(false)
        // With back and outside taps disabled, the only ways out are the two buttons, and each of
        // them records a choice.
        this.setCanceledOnTouchOutside(false)

        // Fills the placeholders with the same localized words that are searched for below, so
        // each link lands on its word inside the sentence.
        val content = context.getString(
            R.string.gdpr_privacy_dialog_tips,
            context.getString(R.string.Agree), context.getString(R.string.User_Agreement),
            context.getString(R.string.Privacy_Policy), context.getString(R.string.Cookies)
        )

        val spannableBuilder = SpannableText(content)

        // Attaches this span to the first occurrence of searchWord over [start, start + length).
        // For example, a 14-character word found at index 40 covers 40 to 54.
        fun ClickableSpan.setAutoSpanStyle(main : SpannableText, searchWord : String) {
            val spanStart = main.indexOf(searchWord)
            val spanEnd = spanStart + searchWord.length
            
            spannableBuilder.setSpan(
                this,
                spanStart,
                spanEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // Opens the terms page when its word is tapped; this span and the two below share the same
        // blue, un-underlined drawing.
        class UserAgreementSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                IntentHelper.openWebPage(context, UrlConstants.termsUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Sets the link color from color_007dfa and turns off the default link underline.
                ds.color = ContextCompat.getColor(context, R.color.color_007dfa)
                ds.isUnderlineText = false
            }
        }
        val userAgreementSpan = UserAgreementSpan()
        userAgreementSpan.setAutoSpanStyle(spannableBuilder, context.getString(R.string.User_Agreement))

        class PrivacyPolicySpan : ClickableSpan() {
            override fun onClick(widget: View) {
                IntentHelper.openWebPage(context, UrlConstants.privacyUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.color_007dfa)
                ds.isUnderlineText = false
            }
        }

        val policySpan = PrivacyPolicySpan()

        policySpan.setAutoSpanStyle(spannableBuilder, context.getString(R.string.Privacy_Policy))

        class CookiesSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                IntentHelper.openWebPage(context, UrlConstants.privacyUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.color_007dfa)
                ds.isUnderlineText = false
            }
        }

        val cookiesSpan = CookiesSpan()

        cookiesSpan.setAutoSpanStyle(spannableBuilder, context.getString(R.string.Cookies))

        // A transparent highlight hides the background flash that would appear while a link is
        // pressed.
        tvTips.highlightColor = ContextCompat.getColor(context, R.color.transparent)

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it, the links
        // are drawn but do nothing.
        tvTips.movementMethod = LinkMovementMethod.getInstance()
        tvTips.text = spannableBuilder

        tvAgreeBtn.setOnClickListener {
            // Stores the answer before applying consent, so a later checkAndShowPrivacy that skips
            // the dialog reads this same value.
            PrivacyConsentManager.isAgreeGDPRPrivacy = true // 用户在 gdpr 国家且点击 agree
            PrivacyConsentManager.applyConsent(true, true)
            agreeCallback?.invoke()
            dismiss()
        }

        tvNotAgreeBtn.setOnClickListener {
            PrivacyConsentManager.isAgreeGDPRPrivacy = false // 用户在 gdpr 国家且点击 disagree
            PrivacyConsentManager.applyConsent(false, true)
            agreeCallback?.invoke()
            dismiss()
        }

    }


    /**
     * The button listeners read the field at click time, so whichever callback is set last before
     * the click is the one that runs.
     */
    fun setAgreeCallback(agreeAfter: (() -> Unit)?) {
        agreeCallback = agreeAfter
    }
}
