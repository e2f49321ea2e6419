/*
 * Lists the selectable languages and switches the app language when the user taps one that differs
 * from the current language. onCreate sets the layout and configures the title bar and back
 * button. It then builds a vertical list backed by LanguageListAdapter over
 * ComponentsUtils.languageContents and routes item taps to onLanguageItemClick. A tap on the
 * current language does nothing. Any other tap changes the language through FeatureUtils and then
 * re-registers the push token. The remaining overrides keep superclass behavior and add NBS
 * instrumentation calls around it.
 */
package com.britevik.buyers.activity.account.setting.language

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.britevik.buyers.activity.R
import com.britevik.components.constant.AppGlobals
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.LanguageContent
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.recycleview.NormalDividerItemDecoration
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.FeatureUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tracking.ClickTracker

@NBSInstrumented
class ChangeLanguageActivity : BaseCompatActivity() {

    private val btnBack: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    /**
     * Like the title views, this list is resolved lazily, so its first read must come after
     * setContentView in onCreate.
     */
    private val languageListView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.language_list) }

    /**
     * Null until onCreate builds it, hence the safe call when the click listener is attached.
     */
    private var languageAdapter: LanguageListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_language)

        btnBack.setImageResource(R.drawable.ic_title_back)
        titleView.setText(com.britevik.buyers.activity.account.R.string.Language)

        btnBack.setOnClickListener { onBackButtonClick(it) }

        languageListView.layoutManager = LinearLayoutManager(this)
        // The divider decoration receives the layout manager assigned just above, so these two
        // lines must stay in this order.
        languageListView.addItemDecoration(NormalDividerItemDecoration(this, languageListView.layoutManager, true))

        // onLanguageItemClick casts each item back to LanguageContent, which matches this
        // adapter's element type.
        languageAdapter = LanguageListAdapter(ComponentsUtils.languageContents)
        languageListView.adapter = languageAdapter
        languageAdapter?.setOnItemClickListener { adapter, view, position -> onLanguageItemClick(adapter, view, position) }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    @SensorsDataInstrumented
    private fun onBackButtonClick(view: View) {
        // Click tracking hooks surround the actual back navigation
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        onBackPressed()
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onLanguageItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position comes from the adapter's own click callback, so it indexes the list the
        // adapter shows.
        val clickedLanguage = adapter.getItem(position) as LanguageContent
        // Only act when a language other than the current one is chosen
        if (clickedLanguage.languageType != FeatureUtils.getCurrentLanguageType()) {
            FeatureUtils.changeLanguage(this, clickedLanguage.languageType)
            // The push token is re-registered only after the language change call returns, and
            // only when the language actually changed.
            ComponentsRequestCenter.registerPushToken(AppGlobals.buyerRegisterTypes, "", "", null)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The gesture is reported first, and the superclass dispatch result is returned as is.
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
        // Stop sends a single report before super, with no end call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
