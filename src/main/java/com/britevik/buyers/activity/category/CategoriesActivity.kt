/*
 * Shows the categories screen as a title bar with a back button above one fragment that fills a
 * container. onCreate sets the layout, binds a FragmentSwitcher to the container and then calls
 * initView. initView wires the back button and places the fragment, so the switcher has to exist
 * before initView runs. Every lifecycle, touch and key override passes the event to the NBS
 * instrumentation and otherwise keeps the default behaviour.
 */
package com.britevik.buyers.activity.category

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.components.view.RtlImageView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FragmentSwitcher
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.module.ListDecorationProvider
import tracking.ClickTracker

@NBSInstrumented
class CategoriesActivity : BaseCompatActivity() {

    /**
     * Set in onCreate before initView reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentUtils: FragmentSwitcher

    /**
     * The view is found on first use, so it can only be read after setContentView has inflated the
     * layout.
     */
    private val backButton: RtlImageView by lazy {
        findViewById<RtlImageView>(R.id.common_title_back_button)
    }
    private val titleView: TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }

    private var categoriesFragment: BaseCacheViewFragment? = null

    /**
     * The gesture is recorded first, then dispatched as normal, and the default result is returned
     * unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Begin and end calls bracket the whole of onCreate, including the fragment setup, so that
        // work is timed as part of creation.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)
        // The switcher is bound to the layout's container, so it must be built after
        // setContentView.
        fragmentUtils = FragmentSwitcher(R.id.categories_fragment_container, supportFragmentManager)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        // The click is reported to three trackers before the back action, and the NBS exit call
        // comes last to close the enter call.
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackViewClick(view)
            // Going through the dispatcher lets any registered back callbacks handle the press
            // before the activity finishes.
            onBackPressedDispatcher.onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
        titleView.setText(R.string.Categories)
        // The guard reuses an existing fragment instead of building a second one if initView runs
        // again on this instance.
        if (categoriesFragment == null) {
            categoriesFragment = ComponentsExpandManager.findExpandListener(ListDecorationProvider::class.java).createCacheViewFragment()
        }
        // The fragment is tagged so the fragment manager can find it later under that name.
        fragmentUtils.replaceFragmentWithTag(categoriesFragment, "CategoriesFragment")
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
     * Only the key code is recorded, and normal key handling continues.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }
}
