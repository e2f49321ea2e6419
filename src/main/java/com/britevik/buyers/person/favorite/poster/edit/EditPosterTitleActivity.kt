/*
 * Edits one poster title. It reads the current title from the "favoriteEditTitle" extra and, on a
 * valid submit, returns the edited text in the same extra with RESULT_OK. Click listeners are
 * attached inside the lazy view blocks, so a listener exists only once its property has been read.
 * The submit button is enabled only while the field is non-empty. Lifecycle and input overrides
 * wrap the superclass calls in NBS instrumentation hooks.
 */
package com.britevik.buyers.person.favorite.poster.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import tracking.ClickTracker
import app.util2.ToastUtil
import com.britevik.buyers.person.R
import com.britevik.components.utils.CommonUtil2
import com.britevik.future.button.view.FutureButton
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

@NBSInstrumented
class EditPosterTitleActivity : BaseCompatActivity() {

    private val titleTv by lazy { findViewById<TextView>(R.id.common_title_name) }

    private val backIv by lazy {
        findViewById<ImageView>(R.id.common_title_back_button).also {
            it.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }

    private val titleEt: EditText by lazy { findViewById<EditText>(R.id.et_edit_poster_title) }

    /**
     * On click, the tracking hooks run first and then validation. An invalid title shows a toast
     * and leaves the screen open with no result set.
     */
    private val submitTv by lazy {
        findViewById<FutureButton>(R.id.tv_edit_poster_submit).also {
            it.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                if (validateTitle()) {
                    val intent = Intent()
                    // Null text is sent as an empty string rather than leaving the extra out.
                    intent.putExtra("favoriteEditTitle", titleEt.text?.toString() ?: "")
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }

    /**
     * Compared against text.length, so 50 characters pass and 51 are rejected.
     */
    private val maxTitleLength = 50

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_poster_title)
        init()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun init() {
        titleTv.text = getString(R.string.Edit_Title)
        // This bare read forces the lazy block to run, which attaches the back-button listener.
        backIv
        titleEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads titleEt rather than s. For example, clearing the field disables submit,
                // and typing one character enables it again.
                submitTv.isEnabled = !titleEt.text.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Touched only to run the lazy block, so the submit listener gets attached.
        submitTv

        // This runs after the watcher is added, so the initial text also sets the button state. A
        // missing extra gives an empty field and a disabled button.
        titleEt.setText(intent?.getStringExtra("favoriteEditTitle") ?: "")
        CommonUtil2.setCursorToEnd(titleEt)
        CommonUtil2.hideKeyboardDelayed(this, titleEt)
    }

    private fun validateTitle(): Boolean {
        // Parsed as (length ?: 0) > maxTitleLength, because the elvis operator binds tighter than
        // comparison, so a null text counts as length 0.
        if (titleEt.text?.length ?: 0 > maxTitleLength) {
            ToastUtil.showText(this, getString(R.string.You_have_reached_the_limit_of_50_charactersX))
            return false
        }
        // The length check comes first, so a title that is both too long and rejected here shows
        // only the length toast.
        if (!CommonUtil2.isAsciiOnly(titleEt.text?.toString())) {
            ToastUtil.showText(this, getString(R.string.Please_enter_English_words_or_charactersX))
            return false
        }

        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override brackets super between the begin and end hooks, except onStop, which
     * makes a single call before super.
     */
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
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
