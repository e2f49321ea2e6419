/*
 * Runs a full-screen chat draft editor. The screen loads the text passed by start, lets the user
 * type, paste or insert emoticons from a pager panel, and reports back through the DraftCallBack
 * held in the companion. A window insets listener records the real keyboard height, so the
 * emoticon panel fills the same space when it replaces the keyboard. Cancel and back pass the text
 * through phraseSendText to onDraftSaved and then finish. Send passes the raw text to
 * onSendMessage and finishes only when that call reports success. Callers must use start, so the
 * callback is set before onCreate copies it into ownCallBack.
 */
package com.tm.support.mic.tmsupmicsdk.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import tracking.ClickTracker as ViewClickTracker
import com.zennoza.tm.tminner.AppConfig
import com.zennoza.tm.tminner.util.LocaleUtils
import com.zennoza.tm.tminner.util.PreferenceUtil
import com.zennoza.tm.tminner.util.decodeMessage.BehaviorType as EmotionTable
import com.zennoza.tm.tminner.util.decodeMessage.EmotionUtils
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder
import com.prirator.frame.common.util.KeyboardUtil
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity
import com.tm.support.mic.tmsupmicsdk.bean.OperationModel
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil
import com.tm.support.mic.tmsupmicsdk.utils.PreferenceUtils
import com.tm.support.mic.tmsupmicsdk.utils.StatusBarUtil
import com.tm.support.mic.tmsupmicsdk.view.chatView.BottomExpressionPageView
import com.tm.support.mic.tmsupmicsdk.view.chatView.EmojiImageSpan
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMEditText

import org.apache.commons.lang3.StringUtils
import common.StringUtils2

@NBSInstrumented
class DraftActivity : NewBaseActivity(), View.OnClickListener {
    /**
     * Name of the preferences file that initView reads the stored "keyBoardHeight" string from.
     */
    private val prefsName = "com.zennoza.tm"

    /**
     * Hooks for the host screen. onInputChanged fires on each edit, but only for non-buyers whose
     * "TransSetting" is "isOpen". onDraftSaved fires on cancel or back. onSendMessage fires on
     * send, and its afterSend lambda closes the screen when it gets true.
     */
    interface DraftCallBack {
        fun onInputChanged(input: String)
        fun onDraftSaved(draftText: String)
        fun onSendMessage(msgContent: String, afterSend: ((Boolean) -> Unit)? = null)
    }

    /**
     * These views are resolved lazily on first access, so nothing may touch them before
     * setContentView in onCreate; initListener and initView run after it.
     */
    private val cancelLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.draft_cancel_lin) }
    private val editInput: TMEditText by lazy { findViewById<TMEditText>(R.id.draft_edit) }
    private val emojiLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.draft_rel_emojion) }
    private val keyboardLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.draft_rel_keyboard) }
    private val sendButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.draft_send_lin) }
    private val functionView: FrameLayout by lazy { findViewById<FrameLayout>(R.id.draft_function_ll_view) }
    private val emotionPageView: BottomExpressionPageView by lazy { findViewById<BottomExpressionPageView>(R.id.expression_pager) }

    /**
     * Emoticon entries built by loadOperations and handed to the pager in updateEmotionPanel.
     */
    private var operationList: ArrayList<OperationModel>? = null
    /**
     * Last keyboard visibility seen by the insets listener, kept so that only changes between
     * shown and hidden switch the icons.
     */
    private var imeVisible = false
    /**
     * Copy of the static callBack taken in onCreate. onDestroy compares the two so that it clears
     * only the callback this instance was started with.
     */
    private var ownCallBack: DraftCallBack? = null
    /**
     * Starts at 280dp in pixels. initView replaces it with the stored value, and the insets
     * listener replaces it with the measured keyboard height. It sets the panel height and how far
     * the panel slides out.
     */
    private var keyboardHeight = DisplayUtil.dpToPx(280f)


    /**
     * With true, the window stops resizing for the keyboard, so hiding the keyboard does not
     * collapse the layout under the panel.
     */
    private fun applySoftInputMode(open: Boolean) {
        window.apply {
            if (open) {
                // 表情面板显示时窗口不随键盘调整
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            } else {
                // With the panel gone, the window shrinks again to sit above the keyboard.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    private fun initListener() {
        // Uses the static callBack, not ownCallBack. The screen finishes even when no callback is
        // set, in which case the draft is simply dropped.
        cancelLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.onViewClick(view)
            callBack?.let {
                val trim = EmotionTable.phraseSendText(editInput.text.toString())
                it.onDraftSaved(trim)
            }
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }

        // Shows the emoticon panel in place of the keyboard and swaps the button so the keyboard
        // icon is the one shown.
        emojiLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.onViewClick(view)
            toggleEmotionPanel(showEmoji = true)
            keyboardLayout.visibility = View.VISIBLE
            emojiLayout.visibility = View.GONE
            NBSActionInstrumentation.onClickEventExit()
        }
        // Asks for the soft keyboard and swaps the button back to the emoticon icon.
        keyboardLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ViewClickTracker.onViewClick(view)
            toggleEmotionPanel(showEmoji = false)
            emojiLayout.visibility = View.VISIBLE
            keyboardLayout.visibility = View.GONE
            NBSActionInstrumentation.onClickEventExit()
        }
        //表情弹框点击事件
        emotionPageView.setOnItemClickListener { resId, code ->
            if (StringUtils.isNotEmpty(code)) {
                // The delete key. It removes, in this order: a selected range, the emoticon span
                // just before the cursor, a bracketed "[...]" run ending at the cursor, or one
                // character. Each press stops after the first case that applies.
                if (code == "*tmdel") {
                    // A negative selection start means there is no cursor, so nothing is deleted.
                    if (editInput.selectionStart >= 0) {
                        val editable: Editable = editInput.text
                        val start: Int = editInput.selectionStart
                        val selectionEnd = editInput.selectionEnd
                        // A selected range is deleted on its own, whatever it contains.
                        if (start != selectionEnd) {
                            editable.delete(start, selectionEnd)
                            return@setOnItemClickListener
                        }
                        // With the cursor at 0 there is nothing before it to delete.
                        if (start > 0) {
                            // An emoticon's span covers its whole "[code]" text, so the whole text
                            // goes in one press. For example, "hi" plus a six-character code
                            // string holds the span over 2..8; with the cursor at 8, the delete
                            // leaves "hi".
                            val span: Array<out ImageSpan> =
                                editable.getSpans(start - 1, start, ImageSpan::class.java)
                            if (span.isNotEmpty()) {
                                val spanStart: Int = editable.getSpanStart(span[0])
                                val spanEnd: Int = editable.getSpanEnd(span[0])
                                editable.removeSpan(span[0])
                                editable.delete(spanStart, spanEnd)
                                return@setOnItemClickListener
                            } else {
                                // No span precedes the cursor, so the text is handled as plain
                                // characters.
                                val curIndex = editInput.selectionStart
                                if (curIndex > 0) {
                                    val beforeStr = editInput.text.substring(0, curIndex)
                                    if (!TextUtils.isEmpty(beforeStr)) {
                                        val lastStr = beforeStr.substring(
                                            curIndex - 1, curIndex
                                        )
                                        if ("]" == lastStr) {
                                            // Deletes from the last "[" in the text before the
                                            // cursor up to the cursor. For example, "a[b]" with
                                            // the cursor at 4 leaves "a".
                                            val index = beforeStr.lastIndexOf("[")
                                            // If there is no "[" before the cursor, the code falls
                                            // through and removes just the "]".
                                            if (index >= 0) {
                                                editInput.text.delete(index, curIndex)
                                                return@setOnItemClickListener
                                            }
                                        }
                                        // Plain single-character delete. For example, "ab" with
                                        // the cursor at 2 becomes "a".
                                        editInput.text.delete(curIndex - 1, curIndex)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Inserts the code wrapped as "[code]", with an EmojiImageSpan over the whole
                    // string so it shows as a picture. The span covering the full length is what
                    // lets the delete key above remove it as one unit.
                    val drawable = ContextCompat.getDrawable(this, resId)
                    val span = EmojiImageSpan(drawable)
                    val expressionString = "[${code}]"
                    val expressionWords = SpannableString(expressionString)
                    expressionWords.setSpan(span, 0, expressionString.length, 33)
                    // Inserts at the selection start. Any selected text stays in place after the
                    // new emoticon.
                    val curIndex = editInput.selectionStart

                    editInput.text.insert(curIndex, expressionWords)

                }
            }
        }

        // Registered before the text watcher. It keeps keyboardHeight current, so a later tap on
        // the emoticon button sizes the panel to match the keyboard.
        setWindowInsetsListener()
        editInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Re-evaluates the send button on every edit, including deletes and inserted
            // emoticons.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSendButton()
            }

            // Empty text is never forwarded, so clearing the field sends no onInputChanged call.
            override fun afterTextChanged(s: Editable?) {
                val inputText: String = s.toString()
                if (!AppConfig.isBuyer()
                    && "isOpen" == PreferenceUtil.getString(
                        this@DraftActivity,
                        "TransSetting"
                    )
                ) {
                    if (StringUtils.isNotEmpty(inputText)) {
                        callBack?.onInputChanged(inputText)
                    }
                }
            }
        })

        // Pasted text goes through MessageDecoder.toSpannable, so codes in it show as emoticons,
        // and it is inserted at the cursor rather than replacing a selection.
        editInput.setCallBack(object : TMEditText.TextCallBack {
            override fun onPasteText(text: String?) {
                if (text == null) {
                    return
                }

                val curIndex = editInput.selectionStart
                editInput.text.insert(curIndex, MessageDecoder.toSpannable(text))
            }

            override fun onIconClick() {
                TODO("Not yet implemented")
            }
        })

    }

    private fun initView() {
        // The draft text is turned into emoticon spans, and the cursor is placed at its end so
        // typing continues after it.
        val stringExtra = intent.getStringExtra("draftText")
        if (!TextUtils.isEmpty(stringExtra)) {
            val spannable = EmotionUtils.encodeEmotions(EmotionUtils.convertEmotionText(stringExtra))
            editInput.setText(spannable)
            editInput.setSelection(spannable.length)
        }

        // The stored height replaces the 280dp default only when the string is not empty.
        val keyBoardHeight = PreferenceUtils.getString(this, prefsName,"keyBoardHeight")
        if (StringUtils2.isNotEmpty(keyBoardHeight)) {
            keyboardHeight = keyBoardHeight.toInt()
        }

        // Must run before the emoticon panel is first shown, because updateEmotionPanel passes
        // operationList to the pager.
        loadOperations()

        // Posted on the view with a 300 ms delay, so the keyboard request runs after onCreate has
        // returned.
        editInput.postDelayed({
            KeyboardUtil.showKeyboard(this, editInput)
        }, 300)
        // Caps the field at 3000 characters. A bracketed emoticon code counts by its text length.
        editInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3000))
        // Sets the first send-button state to match the loaded draft.
        updateSendButton()

        val emojiIcon = findViewById<ImageView>(R.id.draft_iv_emojion)
        emojiIcon.setImageResource(R.drawable.tm_ic_chat_emojicon_buyer)

        val keyboardIcon = findViewById<ImageView>(R.id.draft_iv_keyboard)
        keyboardIcon.setImageResource(R.drawable.tm_activity_chat_keyboard_icon_buyer)
        // verticalScrollbarThumbDrawable exists only from API 29, so older devices keep the
        // default thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (AppConfig.isBuyer()) {
                editInput.verticalScrollbarThumbDrawable =
                    ContextCompat.getDrawable(this, R.drawable.tm_color_cursor_buyer)
            } else {
                editInput.verticalScrollbarThumbDrawable =
                    ContextCompat.getDrawable(this, R.drawable.tm_color_cursor)
            }
        }
    }

    companion object {
        private const val TAG = "DraftActivity"

        /**
         * Held in a static field, so it survives recreation of the activity; each call to start
         * replaces the previous callback, and it is cleared when the screen finishes.
         */
        private var callBack: DraftCallBack? = null

        /**
         * Stores the callback in the static field before launching, so the new instance can pick
         * it up in onCreate. Calling start again replaces any earlier callback.
         */
        fun start(context: Context, draftText: String, callBack: DraftCallBack) {
            val intent = Intent(context, DraftActivity::class.java)
            intent.putExtra("draftText", draftText)
            Companion.callBack = callBack
            context.startActivity(intent)
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editInput.windowToken, 0)
    }

    /**
     * Pairs emoticon resources and codes by index, so the two lists from EmotionUtils must line up
     * and codes must be at least as long as resIds.
     */
    private fun loadOperations() {
        val resIds = EmotionUtils.getEmotionResIds()
        val codes = EmotionUtils.getEmotionCodes()
        operationList = ArrayList()
        for (i in resIds.indices) {
            operationList?.add(
                OperationModel(
                    resIds[i],
                    codes[i],
                    ""
                )
            )
        }
    }

    /**
     * Sizes the panel container and the pager to keyboardHeight and the display width, so the
     * panel takes the keyboard's place without moving the input.
     */
    private fun updateEmotionPanel() {
        functionView.layoutParams.height = keyboardHeight
        emotionPageView.setData(
            operationList,
            4,
            7,
            keyboardHeight,
            DisplayUtil.getDisplayWidth(this)
        )
    }

    /**
     * Hides the panel, slides it down by keyboardHeight, shows the emoticon icon again and
     * restores window resizing.
     */
    private fun hideEmotionPanel() {
        emojiLayout.visibility = View.VISIBLE
        keyboardLayout.visibility = View.GONE
        functionView.apply {
            visibility = View.GONE
            animate().translationY(keyboardHeight.toFloat()).setDuration(250).start()
        }
        applySoftInputMode(false)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateSendButton() {
        val inputContent = editInput.text

        if (!TextUtils.isEmpty(inputContent.trim())) {
            findViewById<View>(R.id.draft_send_lin).setOnClickListener(this)
            if (AppConfig.isBuyer()) {
                findViewById<View>(R.id.draft_send_lin).background =
                    resources.getDrawable(R.drawable.tm_bg_btn_chat_msg_send_buyer)
            } else {
                findViewById<View>(R.id.draft_send_lin).background =
                    resources.getDrawable(R.drawable.tm_bg_btn_chat_msg_send)
            }
        } else {
            findViewById<View>(R.id.draft_send_lin).setOnClickListener(null)
            if (AppConfig.isBuyer()) {
                findViewById<View>(R.id.draft_send_lin).background =
                    resources.getDrawable(R.drawable.tm_bg_btn_chat_msg_send_disable_buyer)

            } else {
                findViewById<View>(R.id.draft_send_lin).background =
                    resources.getDrawable(R.drawable.tm_bg_btn_chat_msg_send_disable)
            }
        }
    }

    /**
     * Reads the keyboard height from the window insets. The bottom system-bar inset is taken off
     * only when the keyboard inset is larger. For example, an IME inset of 900 with a bar inset of
     * 120 gives 780. The panel is rebuilt only when that value changes.
     */
    private fun setWindowInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (imeVisible) {
                val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navBarInsets =
                    insets
                        .getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
                val navBarHeight = navBarInsets.bottom.takeIf { imeHeight > it } ?: 0
                val correctedHeight = imeHeight - navBarHeight
                if (keyboardHeight != correctedHeight) {
                    keyboardHeight = correctedHeight
                    updateEmotionPanel()
                }
            } else {
                // While the keyboard is hidden, the keyboard icon is shown so the user can bring
                // it back.
                keyboardLayout.visibility = View.VISIBLE
                emojiLayout.visibility = View.GONE
            }
            // The local imeVisible hides the field of the same name, so the field is reached
            // through this@DraftActivity. The emoticon icon comes back only on the change from
            // hidden to shown.
            if (imeVisible != this@DraftActivity.imeVisible) {
                this@DraftActivity.imeVisible = imeVisible
                if (imeVisible) {
                    emojiLayout.visibility = View.VISIBLE
                    keyboardLayout.visibility = View.GONE
                }
            }

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * Uses an implicit request to show the keyboard for the input field.
     */
    private fun showSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * For the emoticon case, the keyboard is hidden first, then the panel is sized and slid up to
     * 0. The soft input mode then follows whether the panel container is visible, not which button
     * was pressed.
     */
    private fun toggleEmotionPanel(showEmoji: Boolean) {
        if (!showEmoji) {
            showSoftKeyboard()
        } else {
            hideKeyboard()
            updateEmotionPanel()
            functionView.apply {
                visibility = View.VISIBLE
                animate().translationY(0f).setDuration(250).start()
            }
        }

        if (functionView.visibility == View.VISIBLE) {
            applySoftInputMode(true)
        } else {
            applySoftInputMode(false)
        }
    }

    /**
     * Copies the base context's full configuration, including the locale applied in
     * attachBaseContext, and keeps only the uiMode that was asked for.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Wraps the base context in the configured language's locale, or in the default locale when no
     * language config exists.
     */
    override fun attachBaseContext(newBase: Context) {
        val appConfig = AppConfigManager.getInstance().getLanguageConfig()
        if (appConfig != null) {
            val localizedContext = LocaleUtils.createLocalizedContext(newBase, appConfig.locale)
            super.attachBaseContext(localizedContext)
        } else {
            val defaultLocale = LocaleUtils.getDefaultLocale(newBase)
            val localizedContext = LocaleUtils.createLocalizedContext(newBase, defaultLocale)
            super.attachBaseContext(localizedContext)
        }
    }

    /**
     * Only the send button is handled. The raw editor text is sent without the phraseSendText
     * conversion used on cancel. The screen closes only when afterSend reports true; on failure it
     * stays open with the text.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ViewClickTracker.onViewClick(v)
        if (v?.id == R.id.draft_send_lin) {
            callBack?.onSendMessage(editInput.text.toString(), { isSuc ->
                if (isSuc) {
                    finish()
                }
            })
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Every finish, including the one after a successful send, exits with the slide-out-bottom
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_bottom)
    }

    /**
     * After the default back handling, the cancel button's click runs, so the draft is still
     * passed to onDraftSaved.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        cancelLayout.performClick()
    }

    /**
     * setContentView must come before initListener and initView because the views are lazy. The
     * callback is captured here for the check in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.tm_color_ffffff))
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.tm_chat_draft_layout)
        ownCallBack = callBack

        initListener()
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
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is cleared only when the screen is really finishing, not on recreation, and
        // only if no later start has replaced it.
        if (isFinishing && callBack === ownCallBack) {
            callBack = null
        }
    }
}
