/*
 * Shows a fixed disclaimer screen inside the shared title bar, and the bar's back button closes
 * it. onCreate sets the layout first, then fills the title bar through the lazily found views and
 * wires the back button. Every lifecycle, touch and key override keeps the superclass behavior and
 * only adds NBS instrumentation calls. The begin and end calls sit around each super call, so each
 * reported span covers it.
 */
package com.britevik.buyers.activity.account.setting.currency.disclaimer

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tracking.ClickTracker

@NBSInstrumented
class CurrencyDisclaimerActivity : BaseCompatActivity() {

    /**
     * Both views are resolved on first read, which happens in onCreate after setContentView.
     * Reading them earlier would search a window that has no layout set.
     */
    private val btnBack: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency_disclaimer)

        btnBack.setImageResource(R.drawable.ic_title_back)
        // The title text lives in the account module's R class, not this module's R, so it is
        // referenced by its fully qualified name.
        titleView.setText(com.britevik.buyers.activity.account.R.string.Disclaimer)

        btnBack.setOnClickListener { onBackButtonClick(it) }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    @SensorsDataInstrumented
    private fun onBackButtonClick(view: View) {
        // Click tracking hooks surround the actual back navigation
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        // The superclass default finishes this activity and returns to the previous screen. The
        // exit hook runs after it, so the tracked click spans the navigation.
        onBackPressed()
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The gesture is reported before normal dispatch, and the superclass result is returned
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Stop uses a single report call before super, with no matching end call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
