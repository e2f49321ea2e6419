/*
 * Shows a static screen with a back button and a title set from a string resource. Each lifecycle
 * override forwards to the base class, most of them between NBSAppInstrumentation begin and end
 * calls. Touch and key events are passed to NBS reporting before normal dispatch. Both views are
 * looked up lazily, so they can only be read once onCreate has set the content view.
 */
package com.britevik.buyers.activity.account.setting

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.components.view.RtlImageView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import tracking.ClickTracker

@NBSInstrumented
class AppFilingActivity : BaseCompatActivity() {
    /**
     * The lookup runs on first read and is then cached, so the first read must come after
     * setContentView, when the layout holding this id is attached.
     */
    private val backButton: RtlImageView by lazy { findViewById<RtlImageView>(R.id.common_title_back_button) }
    private val titleText: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        // The layout must be set before initView runs, because initView makes the first reads of
        // the lazy views.
        setContentView(R.layout.activity_app_filing)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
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
    public override fun onResume() {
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop()
    }

    private fun initView() {
        // Each click reports to the NBS, Sensors and ClickTracker helpers and then closes the NBS
        // click scope after navigating back.
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.onViewClicked(view)
            // Going through the dispatcher lets any registered back callbacks handle the press
            // first; with none enabled, the activity's default back handling runs.
            onBackPressedDispatcher.onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
        // The title string comes from the account module's R, not the activity module's R imported
        // above.
        titleText.setText(com.britevik.buyers.activity.account.R.string.App_Filing_Info)
    }
}
