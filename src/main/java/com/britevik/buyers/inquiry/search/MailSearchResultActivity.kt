/*
 * Shows mail search results for one keyword in three tabs, Subject, Recipient and Sender, each a
 * MailSearchResultFragment given the keyword, the action and a fixed searchType of 2, 1 or 0.
 * setupSearchTabs reads the Intent, sets the title, wires the back and title clicks, builds the
 * adapter and binds it to the ViewPager2 through the tab layout. It runs from onCreate and again
 * from onNewIntent, so the fields hold whatever the latest intent carried. The lifecycle overrides
 * wrap the superclass calls in NBS begin and end calls.
 */
package com.britevik.buyers.inquiry.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import tracking.ClickTracker as ViewClickTracker
import com.britevik.buyers.inquiry.R
import com.britevik.components.view.RtlImageView
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData
import com.britevik.future.tabs.view.FutureTabStrip
import com.britevik.future.tabs.view.adapter.FutureTabFragmentAdapter
import com.britevik.future.tabs.view.v2.FutureTabLayout
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

@NBSInstrumented
class MailSearchResultActivity : BaseCompatActivity() {

    private var searchWord: String? = null
    private var defaultTabPosition: Int = 0

    private val backButton: RtlImageView by lazy { findViewById(R.id.common_title_back_button) }
    private val titleContainer: RelativeLayout by lazy { findViewById(R.id.edit_title) }
    private val titleText: TextView by lazy { findViewById(R.id.keyword_text) }

    private val tabLayout: FutureTabLayout by lazy {
        findViewById(R.id.tabs)
    }
    private val viewPager: ViewPager2 by lazy {
        findViewById(R.id.vp_body)
    }

    private var adapter: FutureTabFragmentAdapter<FutureTabFragmentAdapterData>? = null

    /**
     * Starts as "0", but setupSearchTabs overwrites it with the intent's extra, which
     * getStringExtra returns as null when absent.
     */
    private var action: String? = "0"

    /**
     * Only forwarded back to MailSearchActivity; the fragments get their own fixed searchType
     * values, not this one.
     */
    private var searchType = 2

    /**
     * A single shared instance, so setupSearchTabs can unregister it before registering and never
     * stacks duplicate callbacks across repeated calls.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateTabTextStyles(position)
        }
    }

    // Enlarges and bolds the selected tab's title, resets the others.
    private fun updateTabTextStyles(position: Int) {
        // Acts only when the layout has exactly one child, which is cast to FutureTabStrip; an
        // out-of-range position changes nothing, and children that are not TextViews are skipped
        // by the safe cast.
        if (tabLayout.childCount == 1) {
            val tabStrip = tabLayout.getChildAt(0) as FutureTabStrip
            if (position >= 0 && position < tabStrip.childCount) {
                for (i in 0 until tabStrip.childCount) {
                    val tabView = tabStrip.getChildAt(i) as? android.widget.TextView
                    if (i == position) {
                        tabView?.textSize = 18f
                        tabView?.typeface = android.graphics.Typeface.DEFAULT_BOLD
                    } else {
                        tabView?.textSize = 16f
                        tabView?.typeface = android.graphics.Typeface.DEFAULT
                    }
                }
            }
        }
    }

    private fun setupSearchTabs(intent: Intent) {
        // Re-read on every call; a missing searchType or defaultTabPosition falls back to 2 or 0.
        searchWord = intent.getStringExtra("searchWord")
        action = intent.getStringExtra("action")
        searchType = intent.getIntExtra("searchType", 2)
        defaultTabPosition = intent.getIntExtra("defaultTabPosition", 0)

        titleText.text = searchWord

        // Each click is reported to the NBS, Sensors and ViewClickTracker trackers before the
        // action runs, bracketed by the NBS enter and exit calls.
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.trackClick(view)
            onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }

        titleContainer.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.trackClick(view)
            // Carries the current tab index back as defaultTabPosition, e.g. 2 while the Sender
            // tab is showing.
            val intent = Intent(this, MailSearchActivity::class.java).apply {
                putExtra("searchWord", searchWord)
                putExtra("action", action)
                putExtra("searchType", searchType)
                putExtra("defaultTabPosition", viewPager.currentItem)
            }
            startActivity(intent)
            NBSActionInstrumentation.onClickEventExit()
        }

        // List order fixes the tab indices: 0 Subject, 1 Recipient, 2 Sender; defaultTabPosition
        // and viewPager.currentItem refer to these.
        val tabsData = mutableListOf<FutureTabFragmentAdapterData>()

        tabsData.add(
            FutureTabFragmentAdapterData(
                getString(R.string.Subject),
                MailSearchResultFragment().apply {
                    arguments = Bundle().apply {
                        putString("searchWord", searchWord)
                        putString("action", action)
                        putInt("searchType", 2)
                    }
                }
            )
        )

        tabsData.add(
            FutureTabFragmentAdapterData(
                getString(R.string.Recipient),
                MailSearchResultFragment().apply {
                    arguments = Bundle().apply {
                        putString("searchWord", searchWord)
                        putString("action", action)
                        putInt("searchType", 1)
                    }
                }
            )
        )

        tabsData.add(
            FutureTabFragmentAdapterData(
                getString(R.string.Sender),
                MailSearchResultFragment().apply {
                    arguments = Bundle().apply {
                        putString("searchWord", searchWord)
                        putString("action", action)
                        putInt("searchType", 0)
                    }
                }
            )
        )

        adapter = FutureTabFragmentAdapter(this, tabsData)
        // The adapter is non-null here because it was assigned on the line above; each call builds
        // new fragments and a new adapter.
        tabLayout.setupWithViewPager(viewPager, adapter!!)

        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Page 0 is where the pager starts, so only positive values need applying; for example 1
        // opens the Recipient tab.
        if (defaultTabPosition > 0) {
            viewPager.setCurrentItem(defaultTabPosition)
        }
    }

    /**
     * Routes back through the dispatcher so any registered back callbacks run before the default
     * finish.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mail_search_result)

        setupSearchTabs(intent)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * super.onNewIntent does not replace getIntent(), so only setupSearchTabs sees the new extras;
     * a null intent leaves the screen unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { setupSearchTabs(it) }
    }

    /**
     * Reports the touch to NBS and returns the superclass result unchanged.
     */
    override fun dispatchTouchEvent(event: android.view.MotionEvent?): Boolean {
        com.networkbench.agent.impl.instrumentation.NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * Reports the key code to NBS, then lets the superclass decide whether the key was handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode)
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

    /**
     * Unlike the other lifecycle methods, stop is recorded with a single call before super rather
     * than a begin and end pair.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
