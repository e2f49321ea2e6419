/*
 * Shows a list of industry choices in an IndustryChooseView and closes once that view reports a
 * finished choice. onCreate sets the layout, then wires the back button and title, then binds the
 * list from CategoryManager. When the view's after-action fires, its fromApi flag is saved to
 * AppGlobals.bridgeEnabled before the screen finishes. Each lifecycle, touch and key override
 * wraps the platform call in NBS instrumentation hooks, with begin and end calls placed around
 * super.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.search.category.manager.CategoryManager
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.constant.AppGlobals
import com.britevik.components.view.RtlImageView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import tracking.ClickTracker

@NBSInstrumented
class IndustryChooseActivity : BaseCompatActivity() {

    /**
     * The lazy views are looked up on first access, so they must not be read before
     * setContentView; if the lookup finds nothing, the non-null cast throws.
     */
    private val btnBack: RtlImageView by lazy {
        findViewById(R.id.common_title_back_button) as RtlImageView
    }

    private val title: TextView by lazy {
        findViewById(R.id.common_title_name) as TextView
    }

    private val categoryView: IndustryChooseView by lazy {
        findViewById(R.id.industry_choose_container) as IndustryChooseView
    }

    private fun initData() {
        // If the list is null, nothing is bound and no after-action is set, so the screen can only
        // be left through back.
        CategoryManager.getIndustryChooseList()?.let {
            categoryView.bindData(it, false)
            // The flag is written before finish() so it is already stored when the next screen
            // resumes.
            categoryView.setAfterAction { fromApi: Boolean ->
                AppGlobals.bridgeEnabled = fromApi
                finish()
            }
        }
    }

    private fun initView() {
        // Analytics properties are attached to the back button before its click listener is set.
        FASDataManager.makeClickProperties(this, btnBack, FASElementContent(
            st = "46"
        ))
        // The NBS enter and exit calls bracket the whole handler, so the back navigation is timed
        // as part of the click.
        btnBack.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.onViewClick(view)
            onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
        // The title string comes from the account module's resources, not this module's R.
        title.setText(com.britevik.buyers.activity.account.R.string.Preferences)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData, because both read the lazy views.
        setContentView(R.layout.activity_industry_choose)
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onBackPressed() {
        // Back is routed through the dispatcher, so any registered back callbacks run first; with
        // none, the activity finishes as usual.
        onBackPressedDispatcher.onBackPressed()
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

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }
}
