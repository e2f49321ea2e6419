/*
 * Shows the privacy-consent loading screen: it inflates a layout, records view and click times for
 * launch analytics, and builds a tips text whose phrases are recoloured or turned into tappable
 * links. The lifecycle overrides only wrap the base calls with instrumentation begin and end
 * markers. Tapping the start button first saves the agreement. It then runs the config,
 * data-collection, application-init and storage steps in a fixed sequence, followed by the
 * inherited initAppData and the two consent calls.
 */
package com.britevik.buyers.activity.loading.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import view.click.setOnClickListener
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.privacy.PrivacyConsentManager
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.constant.UrlConstants
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.view.SpannableText
import com.britevik.widget.common.util.FeatureUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.launch.analytics.AppLaunchAnalytics
import config.AppConfig

@NBSInstrumented
class PrivacyLoadingFragment : BaseLoadingFragment() {

    /**
     * Falls back to an empty string when the lookup yields null, so the span index arithmetic
     * below always has a non-null string to measure.
     */
    private fun getSafeString(@StringRes resId: Int): String {
        return FeatureUtils.resolveString(resId, context) ?: ""
    }

    /**
     * The fully qualified class name is the key passed to every AppLaunchAnalytics.recordEvent
     * call in this class.
     */
    override fun getFragmentName(): String {
        return PrivacyLoadingFragment::class.java.name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The begin and end calls bracket only the inflate, so the instrumentation measures view
        // creation; onResume and onStart repeat the same pattern around their base calls.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val inflate = inflater.inflate(R.layout.fragment_privacy_loading, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return inflate
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    /**
     * Looked up on first access and then cached by lazy, so it must not be touched before the
     * fragment's view exists: a null view makes the cast throw.
     */
    private val tipsText: TextView by lazy {
        view?.findViewById<View>(R.id.loading_privacy_tips) as TextView
    }
    private val btnStart: TextView by lazy {
        view?.findViewById<View>(R.id.btn_start) as TextView
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both timestamps are millisecond strings under the same fragment name, so the time spent
        // deciding can be derived from them; for example, a view at 1000 and a click at 4500 give
        // 3500 ms.
        AppLaunchAnalytics.recordEvent(getFragmentName(), "privacy_view_time", System.currentTimeMillis().toString())
        // Set on every view creation, before and regardless of any tap on the button.
        AppLaunchAnalytics.privacyFlag = "1"
        btnStart.text = getSafeString(R.string.Agree_and_Started)
        // Inside the handler the agreement is saved first, so every later step runs only after the
        // user has agreed: config fetch, data collection, application init, storage flag,
        // initAppData and both consent calls.
        btnStart.setOnClickListener(2147483647L) {
            AppLaunchAnalytics.recordEvent(getFragmentName(), "privacy_click_time", System.currentTimeMillis().toString())
            AppConfig.setPrivacyAgreed(true)
            PrivacyConsentManager.fetchPrivacyConfig()
            FASConfigHelper.enableDataCollect()
            BuyerApplication.getInstance().init()
            UserManager.markStorageLoaded()
            initAppData()
            PrivacyConsentManager.setFirebaseConsent(true)
            PrivacyConsentManager.setAppsFlyerConsent(true, true)
        }

        // Every span below finds its phrase with indexOf on this text and ends at start plus
        // phrase length; a phrase at index 12 with length 8 covers characters 12 to 19. The end is
        // exclusive under SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at a span's start joins it
        // and text at its end does not.
        val spannableText = SpannableText(getSafeString(R.string.Privacy_loading_tips))
        // The darker colour for the agree-and-start phrase needs a context, so it is applied only
        // while the fragment is attached to an activity.
        activity?.let {
            spannableText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.color_222222)),
                spannableText.indexOf(getSafeString(R.string.XAgree_and_StartedX)),
                spannableText.indexOf(getSafeString(R.string.XAgree_and_StartedX)) + getSafeString(R.string.XAgree_and_StartedX).length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // Each clickable span opens its web page with the float bar, with the instrumentation
        // enter and exit calls wrapping the whole click. Clearing the TextView's highlight colour
        // keeps the tapped phrase from showing a selection tint.
        spannableText.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                (widget as? TextView)?.highlightColor = resources.getColor(R.color.transparent)
                IntentHelper.openWebPageWithFloatBar(context, UrlConstants.termsUrl(), false)
                NBSActionInstrumentation.onClickEventExit()
            }

            // The base call sets the link colour and an underline; this override then swaps in the
            // blue colour and removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Without an attached activity the paint keeps the link colour set by the base
                // draw state.
                activity?.let {
                    ds.color = ContextCompat.getColor(it, R.color.color_1470cc)
                }
                ds.isUnderlineText = false
            }
        }, spannableText.indexOf(getSafeString(R.string.User_Agreement)), spannableText.indexOf(getSafeString(R.string.User_Agreement)) + getSafeString(R.string.User_Agreement).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                (widget as? TextView)?.highlightColor = resources.getColor(R.color.transparent)
                IntentHelper.openWebPageWithFloatBar(context, UrlConstants.privacyUrl(), false)
                NBSActionInstrumentation.onClickEventExit()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                activity?.let {
                    ds.color = ContextCompat.getColor(it, R.color.color_1470cc)
                }
                ds.isUnderlineText = false
            }
        }, spannableText.indexOf(getSafeString(R.string.Privacy_Policy)), spannableText.indexOf(getSafeString(R.string.Privacy_Policy)) + getSafeString(R.string.Privacy_Policy).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                (widget as? TextView)?.highlightColor = resources.getColor(R.color.transparent)
                IntentHelper.openWebPageWithFloatBar(context, UrlConstants.privacyUrl(), false)
                NBSActionInstrumentation.onClickEventExit()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                activity?.let {
                    ds.color = ContextCompat.getColor(it, R.color.color_1470cc)
                }
                ds.isUnderlineText = false
            }
        }, spannableText.indexOf(getSafeString(R.string.Cookies)), spannableText.indexOf(getSafeString(R.string.Cookies)) + getSafeString(R.string.Cookies).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it, taps on
        // the linked phrases do nothing.
        tipsText.movementMethod = LinkMovementMethod.getInstance()
        tipsText.text = spannableText
    }
}
