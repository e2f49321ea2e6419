/*
 * Shows video search results for a keyword passed in the launching intent. onCreate reads the
 * "searchWord" extra, builds the fragment switcher for the container, and then calls initView.
 * initView wires the header taps, the quick-quotes button and click analytics, then installs a
 * VideoContentFragment that carries the keyword. When UserManager.isFeatureDisabled() is false,
 * the fragment reports keyword, exposure and cover changes back through an ExposureListener that
 * keeps the quick-quotes button in sync. Lifecycle, touch and key overrides wrap the super calls
 * in instrumentation hooks.
 */
package com.britevik.buyers.home.feature.video.v2.searchresult

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.britevik.buyers.home.R
import com.britevik.buyers.home.feature.video.v2.VideoContentFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.ExposureListener
import com.britevik.components.manager.UserManager
import com.britevik.components.view.QuickQuotesView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.FragmentSwitcher
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class VideoSearchResultActivity : BaseCompatActivity() {
    /**
     * Stays null until onCreate reads the intent extra, and stays null if the extra is absent; the
     * header text, quote keyword and fragment argument then all receive null.
     */
    private var searchWord:String? = null

    /**
     * These lazy lookups resolve on first access, so they must not be touched before
     * setContentView runs in onCreate, or findViewById finds nothing.
     */
    private val titleLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.search_title_layout) }
    private val tvSearchWord: TextView by lazy { findViewById<TextView>(R.id.keyword_text) }
    private val btnQuickQuotes: QuickQuotesView by lazy { findViewById<QuickQuotesView>(R.id.btn_quick_quotes) }

    /**
     * Must be assigned before initView runs, because initView's last step uses it; touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentUtils: FragmentSwitcher

    private fun initView() {

        // Tapping either the header or the keyword text closes the screen and returns to the
        // previous one instead of editing the search.
        titleLayout.setOnClickListener {
            finish()
        }

        // The same flag also gates binding the fragment callback below, so the button is only
        // updated while it is shown.
        if (UserManager.isFeatureDisabled()) {
            btnQuickQuotes.visibility = View.GONE
        }else {
            btnQuickQuotes.visibility = View.VISIBLE
            btnQuickQuotes.setQuotesKeyword(searchWord)
            btnQuickQuotes.setQuotesType("52")
        }

        tvSearchWord.text = searchWord
        tvSearchWord.setOnClickListener {
            finish()
        }

        // Registers click analytics for the keyword text and the header under the same module,
        // each with its own element id.
        FASDataManager.postClickProperties(
            this, tvSearchWord, FASElementContent(
                module = "top_function",
                elementId = "38"
            )
        )

        FASDataManager.postClickProperties(
            this, titleLayout, FASElementContent(
                module = "top_function",
                elementId = "46"
            )
        )

        // The arguments are set before the switcher attaches the fragment, so they are present
        // when the fragment is created.
        val fragment = VideoContentFragment()
        val bundle = Bundle()
        bundle.putString("searchWord", searchWord)
        bundle.putString("videoDataType", "4")
        fragment.arguments = bundle

        if (!UserManager.isFeatureDisabled()) {
            // New keywords replace the button's quote keyword, item exposure may trigger the
            // button's guide, and a new cover URL becomes its head picture.
            fragment.bindQuickQuotesCallback(object : ExposureListener {
                override fun onSearchWordChanged(keyword: String?) {
                    btnQuickQuotes.setQuotesKeyword(keyword)
                }

                override fun onItemExposed() {
                    btnQuickQuotes.showGuideIfNeeded()
                }

                override fun onCoverUrlChanged(headPicUrl: String?) {
                    btnQuickQuotes.setQuotesHeadPicUrl(headPicUrl)
                }
            })
        }

        fragmentUtils.replaceFragmentWithTag(fragment, "VideoContentFragment")
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The touch is forwarded to gesture instrumentation first, and super's result is returned
        // unchanged, so dispatch behaves as it would without the hook.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin hook runs before super.onCreate and the end hook runs after initView, so the
        // measured span covers layout inflation and fragment setup.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_home_activity_video_search_result)

        searchWord = intent.getStringExtra("searchWord")

        // Created before initView because initView ends by replacing the fragment inside this
        // container.
        fragmentUtils = FragmentSwitcher(R.id.video_fragment_container, supportFragmentManager)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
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
        // Unlike the other lifecycle overrides, stop records a single hook before super instead of
        // a begin/end pair.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
