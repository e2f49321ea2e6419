/*
 * Shows the backgrounds passed in by the caller as a two-column grid and returns the one the user
 * taps. The list and the current choice are read lazily from the intent extras
 * "favoriteEditBackgroundList" and "favoriteEditCurrentBackground". When the user taps an item's
 * parent layout, the adapter's currentBackground is updated and redrawn. The chosen PosterPic goes
 * back under the same current-background key with RESULT_OK, and the activity finishes. Each
 * lifecycle and input override wraps its super call in instrumentation begin and end calls.
 */
package com.britevik.buyers.person.favorite.poster.select

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myfavorite.poster.PosterPic
import com.britevik.components.view.recycleview.RecyclerViewGridItemDecoration
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import tracking.ClickTracker as ClickHook
import org.jetbrains.anko.find
import org.jetbrains.anko.topPadding

@NBSInstrumented
class EditPosterSelectBackgroundActivity : BaseCompatActivity() {

    /**
     * Lazy view lookups resolve on first access, so they are only valid after setContentView has
     * run in onCreate.
     */
    private val rootViewContainer by lazy { find<LinearLayout>(R.id.root_container) }

    private val mTitleTv by lazy {
        find<TextView>(R.id.common_title_name)
    }

    private val mBackIv by lazy {
        find<ImageView>(R.id.common_title_back_button)
    }

    private val mBackgroundListRv by lazy {
        find<RecyclerView>(R.id.rv_background)
    }

    private val backgroundList by lazy {
        // A missing extra yields an empty list, so the grid shows nothing rather than failing.
        intent?.getParcelableArrayListExtra<PosterPic>("favoriteEditBackgroundList") ?: arrayListOf()
    }

    private val currentBackground by lazy {
        // Null when the caller sends no current background; the adapter then compares item fields
        // against null.
        intent?.getParcelableExtra<PosterPic>("favoriteEditCurrentBackground")
    }

    private fun init() {
        // Inset handling is applied only on API 35 and above; older versions keep the default
        // window fitting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.setFitsSystemWindows(this, false)
            // Apply the system bar inset once as top padding, then stop listening
            ViewCompat.setOnApplyWindowInsetsListener(rootViewContainer) { v, insets ->
                val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.topPadding = statusBarInsets.top
                ViewCompat.setOnApplyWindowInsetsListener(rootViewContainer, null)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
        mTitleTv.text = getString(R.string.Select_a_Background)
        mBackgroundListRv.layoutManager = GridLayoutManager(this, 2)
        // Two columns with 16dp spacing, converted to pixels for the decoration.
        mBackgroundListRv.addItemDecoration(RecyclerViewGridItemDecoration(2, DensityUtil.dp2px(16f), 0))
        // The label lets the nested Intent().apply reach the adapter through this@adapter, since
        // inside that block this is the Intent.
        EditPosterSelectBackgroundAdapter(backgroundList, currentBackground).apply adapter@{
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.rl_edit_poster_parent) {
                    this.currentBackground = getItem(position)
                    // Redraws every cell so the selection mark moves to the tapped item.
                    notifyDataSetChanged()
                    Intent().apply {
                        putExtra("favoriteEditCurrentBackground", this@adapter.currentBackground)
                        // The result must be set before finish() so that the caller receives it.
                        setResult(RESULT_OK, this)
                    }
                    finish()
                }
            }
        }.also {
            mBackgroundListRv.adapter = it
        }
        mBackIv.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickHook.onViewClicked(view)
            // Backing out sets no result, so the caller gets the platform default RESULT_CANCELED
            // with no data.
            onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this@EditPosterSelectBackgroundActivity)
        super.onCreate(savedInstanceState)
        // The layout must exist before init(), because init triggers the lazy view lookups.
        setContentView(R.layout.activity_edit_poster_select_background)
        init()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this@EditPosterSelectBackgroundActivity)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this@EditPosterSelectBackgroundActivity)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this@EditPosterSelectBackgroundActivity)
        super.onStop()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this@EditPosterSelectBackgroundActivity)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
}
