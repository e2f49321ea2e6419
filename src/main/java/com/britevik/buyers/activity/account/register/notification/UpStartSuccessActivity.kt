/*
 * Shows a success screen for a buyer star level taken from the intent. onCreate sets the layout
 * and then calls initView, which wires the back button, fills the title and level texts, turns
 * part of the note into a styled clickable link, and shows the sourcing meeting and VIP views only
 * for level '3'. Lifecycle, touch, key and click handlers are wrapped in NBS calls, and clicks are
 * also reported to Sensors Data and ClickTracker.
 */
package com.britevik.buyers.activity.account.register.notification

import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import tracking.ClickTracker
import com.britevik.buyers.activity.account.R
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.SpannableText
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class UpStartSuccessActivity : BaseCompatActivity() {

    /**
     * Each view lookup is lazy and cached on first access, so none may be touched before
     * setContentView in onCreate; initView is the first user and runs after it.
     */
    private val backButton: ImageView by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }

    private val titleView: TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }

    private val starLevelView: TextView by lazy {
        findViewById<TextView>(R.id.tv_star_buyer_level)
    }

    private val successTipsView: TextView by lazy {
        findViewById<TextView>(R.id.tv_up_star_success_tips)
    }

    private val noteTipsView: TextView by lazy {
        findViewById<TextView>(R.id.tv_note_tips)
    }

    private val sourcingMeetingView: TextView by lazy {
        findViewById<TextView>(R.id.tv_online_sourcing_meeting)
    }

    private val vipServiceView: TextView by lazy {
        findViewById<TextView>(R.id.tv_vip_service)
    }

    /**
     * Read once from the "level" extra; when the extra is absent the level is '2'.
     */
    private val level: Char by lazy {
        intent.getCharExtra("level", '2')
    }

    override fun  onCreate(savedInstanceState: Bundle?) {
        //埋点
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_star_success)
        initView()
        //埋点
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        // The NBS enter and exit calls bracket the tracking calls and finish, so the whole handler
        // is recorded as one click.
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackViewClick(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }
        titleView.text = getString(R.string.app_name)
        // Both strings take the level as their format argument, so a level of '3' appears as 3 in
        // the text.
        starLevelView.text = getString(R.string.You_are_our_Star_Buyer_Level_XsX_View_BenefitsX, level)
        successTipsView.text = getString(R.string.CongratulationsX_We_have_upgraded_your_buyer_account_to_a_Star_Buyer_memberX_XnYour_current_membership_levelX_Star_Buyer_Level_XsX, level)
        noteTipsView.text = SpannableText(getString(R.string.Any_questionsX_Contact_your_sourcing_specialist_for_helpX)).apply {
            val tips = getString(R.string.Contact_your_sourcing_specialist_for_helpX)
            // The span position is found by searching the full note for the link text, so that
            // text must occur inside it; if it starts at 16 and is 40 characters long, the span
            // covers 16 up to 56.
            val start = indexOf(tips)
            setSpan(object : ClickableSpan() {

                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    NBSActionInstrumentation.onClickEventEnter(widget)
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    // The highlight is made transparent so a tap leaves no coloured background;
                    // the context callback runs only when one is set, and otherwise the tap does
                    // nothing.
                    val v = widget as? TextView?
                    v?.setHighlightColor(ContextCompat.getColor(this@UpStartSuccessActivity, R.color.transparent))
                    CommonUtil2.getContextCallback()?.invoke(this@UpStartSuccessActivity)
                    NBSActionInstrumentation.onClickEventExit()
                }

                // Keeps the default link styling, then overrides its colour and removes the
                // underline.
                override fun updateDrawState(paint: TextPaint) {
                    super.updateDrawState(paint)
                    paint.color = ContextCompat.getColor(this@UpStartSuccessActivity, R.color.color_1470cc)
                    paint.isUnderlineText = false
                }
            }, start, start+tips.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        noteTipsView.movementMethod = LinkMovementMethod.getInstance()

        // 只有三星会员才需要显示在线寻源会及vip服务功能
        sourcingMeetingView.visibility = View.GONE
        vipServiceView.visibility = View.GONE
        // Both views are hidden first, so any level other than '3', including the default '2',
        // keeps them hidden.
        if (level == '3') {
            sourcingMeetingView.visibility = View.VISIBLE
            vipServiceView.visibility = View.VISIBLE
        }
    }

    override fun  dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //埋点
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun  onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //埋点
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun  onRestart() {
        //埋点
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        //埋点
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun  onResume() {
        //埋点
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        //埋点
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun  onStart() {
        //埋点
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        //埋点
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun  onStop() {
        //埋点
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
