/*
 * A bottom-anchored, non-cancelable dialog collects a visitor's gender, full name and email,
 * validates them and passes them to AccountLoginHelper.addVisitorInfo. Two explanatory texts also
 * carry links that open the login or registration screen instead. onViewCreated prefills the form
 * from shared preferences and wires listeners. The gender row opens a popup list whose choice is
 * written into genderText, and on submit that text is mapped back to a tag. Submission runs
 * onClick, then validateName and validateEmail, then startLogin. onResultCallback stores the
 * entered name and email and dismisses. A successful return from the linked screens fires the same
 * callback.
 */
package com.britevik.tm.manager

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.IconFontHolder
import com.britevik.components.module.UserGenderType
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.SpannableText
import com.britevik.future.form.view.FutureFormView
import com.britevik.future.selectdialog.model.FutureSelectDialogItemBean
import com.britevik.tm.R
import com.britevik.tm.utils.AccountLoginHelper
import com.britevik.widget.associatemail.MailBoxAssociateView
import com.britevik.widget.common.util.FeatureUtils
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.britevik.widget.associatemail.MailAddressTokenizer
import tracking.ClickTracker
import router.Router
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class VisitorLoginTMDialogFragment : DialogFragment(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * These lazy lookups go through the private findViewById against the fragment's root view.
     * Each one must therefore be read only after onCreateView has produced that view. The first
     * read fixes the result for the rest of the fragment's lifetime.
     */
    private val closeView: View by lazy { findViewById(R.id.tv_close) }
    private val genderLayout: LinearLayout by lazy { findViewById(R.id.ll_select_gender) }
    private val genderText: TextView by lazy { findViewById(R.id.tv_select_gender) }
    private val genderArrowDown: TextView by lazy { findViewById(R.id.tv_gender_arrow_down) }
    private val tipText: TextView by lazy { findViewById(R.id.tv_online_chat_tip) }
    private val loginOrRegisterText: TextView by lazy { findViewById(R.id.tv_login_or_register) }
    private val nameEditText: EditText by lazy { findViewById(R.id.et_online_chat_name) }
    private val nameClearView: TextView by lazy { findViewById(R.id.tv_name_clear) }
    private val nameTipText: TextView by lazy { findViewById(R.id.tv_name_error_tip) }
    private val emailForm: FutureFormView by lazy { findViewById(R.id.form_online_chat_email) }
    private val startChatText: TextView by lazy { findViewById(R.id.tv_start) }

    /**
     * Inflated once with no parent, then installed in onViewCreated as the email form's custom
     * value view. emailInput and emailClearText are looked up inside this view, not in the dialog
     * root.
     */
    private val emailView: View by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.widget_components_include_online_chat_email, null)
    }
    private val emailInput by lazy { emailView.findViewById<MailBoxAssociateView>(R.id.et_email_input) }
    private val emailClearText by lazy { emailView.findViewById<TextView>(R.id.tv_email_clear) }
    /**
     * Read from preferences on first access only and falls back to the tag "1" when nothing is
     * stored. It is converted to a display name in onViewCreated.
     */
    private val savedGender: String by lazy {
        FMFSharedPreferenceManager.getString("visitorGender", "1")
    }
    /**
     * Written back under the same key by onResultCallback, so whatever was entered last time
     * prefills the next opening.
     */
    private val savedFullName: String by lazy {
        FMFSharedPreferenceManager.getString("visitorFullName", "")
    }
    private val savedEmail: String by lazy {
        FMFSharedPreferenceManager.getString("visitorEmail", "")
    }

    /**
     * The default callback is handed to addVisitorInfo and is also invoked from onActivityResult.
     * It ignores loginResult, caches the trimmed email on AccountLoginHelper, and persists email
     * and name under the keys the saved* properties read. dismissAllowingStateLoss is used once
     * the fragment is detached or its manager has saved state, because a plain dismiss() would
     * throw after state is saved.
     */
    var onResultCallback: ((loginResult: Boolean) -> Unit)? = {
        AccountLoginHelper.cachedEmail =
            emailInput?.getText()?.toString()?.trim() ?: ""
        FMFSharedPreferenceManager.putString(
            "visitorEmail",
            AccountLoginHelper.cachedEmail
        )
        val trim: String = nameEditText.getText()?.toString()?.trim() ?: ""
        FMFSharedPreferenceManager.putString(
            "visitorFullName",
            trim
        )
        if (isAdded && !this.parentFragmentManager
                .isStateSaved
        ) {
            dismiss()
        } else {
            dismissAllowingStateLoss()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // attachToRoot is false so the dialog machinery attaches the view itself. The
        // instrumentation calls around it bracket only the inflation.
        val view = inflater.inflate(R.layout.dialog_visitor_login, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    /**
     * Casts whatever is found to the requested type. Before onCreateView the root view is null,
     * and a null result cannot be cast to the non-null T, so callers must wait for the view.
     */
    private inline fun <reified T : View> findViewById(id: Int): T {
        return view?.findViewById<View>(id) as T
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        // Closing also finishes the hosting activity, the same exit that onCancel takes.
        closeView.setOnClickListener { v: View? ->
            NBSActionInstrumentation.onClickEventEnter(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ClickTracker.trackViewClick(v)
            dismiss()
            activity?.finish()
            NBSActionInstrumentation.onClickEventExit()
        }
        val loginStr = getString(R.string.Sign_In)
        val registerStr = getString(R.string.Join_Free)
        // registerStr is substituted into the format string, so indexOf finds it. For example, if
        // the word starts at offset 40 and is 9 characters long, the span covers 40 to 49. If the
        // text contains the word twice, the first occurrence wins.
        val leftStr = getString(
            R.string.Leave_your_name_and_emailX_you_can_chat_with_the_supplier_convenientlyX_XXX_nowX, registerStr
        )
        // The same approach locates loginStr inside rightStr; its range is recomputed inline for
        // each setSpan call below.
        val rightStr = getString(R.string.Have_an_accountX_XXX_directlyX, loginStr)
        val leftStart = leftStr.indexOf(registerStr)
        val leftEnd = leftStart + registerStr.length
        val rightSpannableString = SpannableText(rightStr)
        val leftSpannableString = SpannableText(leftStr)
        // The login link makes the TextView's tap highlight transparent. It then opens the login
        // route for a result with request code 100, which onActivityResult accepts.
        rightSpannableString.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                if (widget is TextView) {
                    val tv = widget
                    tv.highlightColor = ContextCompat.getColor(tv.context, R.color.transparent)
                }
                Router.getInstance()
                    .buildRouteMeta("LoginActivity")
                    .navigateFragmentForResult(this@VisitorLoginTMDialogFragment, 100)
                NBSActionInstrumentation.onClickEventExit()
            }

            // Keeps the default link drawing and only overrides the color. When the fragment is
            // detached, context is null and the default link color stays.
            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                super.updateDrawState(ds)
                context?.let {
                    ds.color = ContextCompat.getColor(it, R.color.color_1470cc)
                }
                ds.isUnderlineText = false
            }
        }, rightStr.indexOf(loginStr), rightStr.indexOf(loginStr) + loginStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The register link mirrors the login link but targets the registration route, with the
        // same request code 100.
        leftSpannableString.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                if (widget is TextView) {
                    val tv = widget
                    tv.highlightColor = ContextCompat.getColor(tv.context, R.color.transparent)
                }
                Router.getInstance()
                    .buildRouteMeta("RegisterActivity")
                    .navigateFragmentForResult(this@VisitorLoginTMDialogFragment, 100)
                NBSActionInstrumentation.onClickEventExit()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                context?.let {
                    ds.color = ContextCompat.getColor(it, R.color.color_1470cc)
                }
                ds.isUnderlineText = false
            }
        }, leftStart, leftEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Bold spans are laid over the same ranges as the clickable spans, so the link words are
        // both tappable and bold.
        rightSpannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            rightStr.indexOf(loginStr),
            rightStr.indexOf(loginStr) + loginStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        leftSpannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            leftStart,
            leftEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        loginOrRegisterText.text = rightSpannableString
        // ClickableSpan.onClick only receives taps when the TextView uses LinkMovementMethod.
        loginOrRegisterText.movementMethod = LinkMovementMethod.getInstance()
        tipText.text = leftSpannableString
        tipText.movementMethod = LinkMovementMethod.getInstance()
        // Exposure events are recorded for the three elements under one content key. The two link
        // texts are told apart by their st values.
        activity?.let {
            FASDataManager.trackActivityElementExpo(
                it.javaClass.name,
                it,
                tipText,
                FASElementContent("TM_visitor_popup", st = "55")
            )
            FASDataManager.trackActivityElementExpo(
                it.javaClass.name,
                it,
                loginOrRegisterText,
                FASElementContent("TM_visitor_popup", st = "72")
            )
            FASDataManager.trackActivityElementExpo(
                it.javaClass.name,
                it,
                startChatText,
                FASElementContent("TM_visitor_popup")
            )
        }

        // The stored tag becomes a display string here. On submit, onClick converts the visible
        // text back with getValueByShowName, so the gender value travels through genderText.
        genderText.text = getString(UserGenderType.getValueByTag(savedGender).getShowName())
        // The prefill happens before the text watcher is attached below, so it does not trigger
        // updateNameClearVisibility.
        nameEditText.setText(savedFullName)
        // Names are capped at 50 characters; the email field below is capped at 160.
        nameEditText.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        nameClearView.setOnClickListener(this)
        emailForm.setCustomValueView(emailView)
        // The width is forced to MATCH_PARENT only after the view is set, because the form creates
        // the layout params when it adopts the view.
        emailForm.customValueView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        emailClearText?.setOnClickListener(this)
        emailClearText?.typeface = IconFontHolder.getTypeface()
        if (emailInput != null) {
            emailInput.setFilters(
                arrayOf<InputFilter>(
                    InputFilter.LengthFilter(
                        160
                    )
                )
            )
            // The saved email is set before the watcher is added, so the prefill does not run the
            // dropdown and clear-button updates.
            emailInput.setText(savedEmail)
            // Suggestions come from the recommend_mailbox array. The tokenizer decides which part
            // of the typed text is matched against them.
            emailInput.setAdapter(
                ArrayAdapter(
                    emailInput.getContext(),
                    R.layout.associate_mail_list_item,
                    R.id.tv_recommend_mail,
                    emailInput.getResources().getStringArray(R.array.recommend_mailbox)
                )
            )
            emailInput.setTokenizer(MailAddressTokenizer())
            emailInput.onFocusChangeListener = this
            emailInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Each edit repositions the suggestion dropdown and recomputes whether the clear
                // button shows.
                override fun afterTextChanged(s: Editable?) {
                    CommonUtil2.setEmailDropdownOffset(emailInput)
                    updateEmailClearVisibility()
                }
            })
        }
        genderLayout.setOnClickListener(this)
        startChatText.setOnClickListener(this)
        nameEditText.onFocusChangeListener = this
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateNameClearVisibility()
            }
        })
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    /**
     * Both validators run even when the first one fails, so both error tips can appear at once.
     * The helper is called only when both pass and the fragment is still added. onClick validates
     * before calling this too; repeating it is harmless because each validator only sets
     * visibility.
     */
    fun startLogin(fullName: String?, gender: String?, email: String?, showLoading: Boolean = true) {
        val hasError1 = !validateName(fullName)
        val hasError2 = !validateEmail(email)
        if (!hasError1 && !hasError2 && isAdded) {
            AccountLoginHelper.addVisitorInfo(
                requireActivity(),
                fullName,
                gender,
                email,
                showLoading,
                onResultCallback
            )
        }
    }

    /**
     * The arrow icon flips to up while the popup is open and is restored by
     * onGenderPopupDismissed.
     */
    private fun showGenderPopup() {
        genderArrowDown.text = getString(R.string.icon_arrow_up)
        val view: View = LayoutInflater.from(requireContext()).inflate(R.layout.gender_pop, null)
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_list)

        // The list is rebuilt on every opening. The selected item is found by comparing each
        // display string with genderText's current text, so no selection state is kept between
        // openings.
        val datas: MutableList<FutureSelectDialogItemBean> = ArrayList<FutureSelectDialogItemBean>()
        for (nameValue in UserGenderType.getNameListByLanguage()) {
            val itemBean = FutureSelectDialogItemBean()
            itemBean.content = getString(nameValue)
            itemBean.isSelected = genderText.text?.toString() == itemBean.content
            datas.add(itemBean)
        }

        val adapter = GenderAdapter(datas)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The divider drawable is overridden so that the project's divider resource replaces the
        // default list divider.
        recyclerView.addItemDecoration(object : DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL) {
            override fun getDrawable(): Drawable? {
                return context?.let { ContextCompat.getDrawable(it, R.drawable.filter_item_divider) }
            }
        })

        // The final true makes the popup focusable, so it takes touches and key events while
        // shown.
        val window = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        window.isTouchable = true
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.elevation = DensityUtil.dpToPx(16f).toFloat()

        val location = IntArray(2)
        genderLayout.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]

        window.isOutsideTouchable = true
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!, R.color.transparent)))
        // With NO_GRAVITY, x and y are the popup's top-left corner in window coordinates. At
        // density 2, a row at (40, 800) sized 300 by 100 gives x = 340 - 30 = 310 and y = 900 - 50
        // - 192 = 658 on a phone. A tablet uses the larger 192dp offset.
        window.showAtLocation(
                genderLayout, Gravity.NO_GRAVITY,
                x + genderLayout.getWidth() - DensityUtil.dpToPx(15f),
                y + genderLayout.getHeight() - DensityUtil.dpToPx(25f) - DensityUtil.dpToPx(if (FeatureUtils.isTablet()) 192f else 96f)
        )

        window.update()
        // Runs whether the popup closes through a selection or an outside touch, so the arrow is
        // reset either way.
        window.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                onGenderPopupDismissed()
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            onGenderSelected(window, datas, adapter, view, position)
        }
    }


    private fun onGenderSelected(window: PopupWindow, datas: MutableList<FutureSelectDialogItemBean>, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The popup is dismissed before the text is updated. Only genderText changes; datas is not
        // updated, because the next opening rebuilds it.
        window.dismiss()
        genderText.text = datas[position].content
    }


    private fun onGenderPopupDismissed() {
        genderArrowDown.text = getString(R.string.icon_arrow_down)
    }


    /**
     * The clear button shows only while the field has focus and is non-empty. This runs on every
     * text change and every focus change of the email input.
     */
    private fun updateEmailClearVisibility() {
        if (emailInput?.hasFocus() == true && !emailInput?.getText().isNullOrEmpty()) {
            emailClearText?.visibility = View.VISIBLE
        } else {
            emailClearText?.visibility = View.GONE
        }
    }

    private fun updateNameClearVisibility() {
        if (nameEditText.hasFocus() && !nameEditText.getText()?.toString().isNullOrEmpty()) {
            nameClearView.visibility = View.VISIBLE
        } else {
            nameClearView.visibility = View.GONE
        }
    }

    /**
     * Public prefill that does nothing once the fragment is detached. Listeners are already
     * attached by then, so these setText calls do run the watchers. No validation takes place.
     */
    fun fillForm(name: String, gender: String, email: String) {
        if (!isAdded) {
            return
        }
        genderText.text = getString(UserGenderType.getValueByTag(gender).getShowName())
        nameEditText.setText(name)
        emailInput.setText(email)
    }

    /**
     * Request code 100 comes from both links, and 101 is accepted as well. On RESULT_OK the
     * callback runs with false, which saves the current form values and dismisses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 101)) {
            onResultCallback?.invoke(false)
        }
    }

    /**
     * Turns the dialog into a full-width sheet pinned to the bottom, with the keyboard hidden at
     * first and the window panning when it opens. The layout width is then reset to the activity
     * display's pixel width.
     */
    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            params.windowAnimations = R.style.BottomDialogAnimation
            window.attributes = params
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
            val metrics = DisplayMetrics()
            val wm = activity?.windowManager
            wm?.defaultDisplay?.getMetrics(metrics)
            window.setLayout(metrics.widthPixels, window.attributes.height)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back presses and outside touches do not cancel the dialog, so the close view and a
        // successful submit are the exits.
        dialog?.setCancelable(false)
        NBSFragmentSession.fragmentStartEnd(this)
    }

    /**
     * A cancel also finishes the activity and clears the callback field.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onResultCallback = null
        activity?.finish()
    }

    /**
     * Runs after every dismissal, including the one made by the callback itself. After that,
     * onActivityResult's safe call invokes nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onResultCallback = null
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackViewClick(v)
        // Dispatches on view id for the four views registered with this listener: the gender row,
        // both clear buttons and the start button.
        when (v?.id) {
            R.id.ll_select_gender -> {
                showGenderPopup()
            }

            R.id.tv_name_clear -> {
                // Clearing the text fires the name watcher, which hides the clear button again.
                nameEditText.setText("")
            }

            R.id.tv_email_clear -> {
                emailInput.setText("")
            }
            // The keyboard is hidden first, then the trimmed inputs are validated. Whitespace-only
            // values become empty after trimming and fail the name check.
            R.id.tv_start -> {
                context?.let {
                    KeyboardUtil.hideKeyboard(it, startChatText)
                }

                // 验证姓名和邮箱
                val nameValid = validateName(nameEditText.getText()?.toString()?.trim())
                val emailValid = validateEmail(emailInput?.getText()?.toString()?.trim())
                // 验证通过后提交访客信息
                if (nameValid && emailValid) {
                    val trim: String? = nameEditText.getText()?.toString()?.trim()
                    val genderTag =
                        UserGenderType.getValueByShowName(context, genderText.getText()?.toString() ?: "")
                    val inputEmailInfo: String? = emailInput?.getText()?.toString()?.trim()
                    startLogin(trim, genderTag, inputEmailInfo)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * getEmailValidationError yields a string resource id or null. The id is shown in the form's
     * error tip, and true is returned only for null.
     */
    fun validateEmail(email: String?): Boolean {
        val id = ComponentsUtils.getEmailValidationError(email?.trim())
        if (id == null) {
            emailForm.errorTipView?.visibility = View.GONE
        } else {
            emailForm.errorTipView?.setText(id)
            emailForm.errorTipView?.visibility = View.VISIBLE
        }
        return id == null
    }

    /**
     * Only emptiness is checked, so any non-empty string passes; callers trim beforehand.
     */
    fun validateName(name: String?): Boolean {
        val id = if (name.isNullOrEmpty()) R.string.Please_enter_your_full_nameX else null
        if (id == null) {
            nameTipText.visibility = View.GONE
        } else {
            nameTipText.setText(id)
            nameTipText.visibility = View.VISIBLE
        }
        return id == null
    }

    /**
     * Returns true only when the stack holds at least two activities and the one just below the
     * top has the simple class name ProductDetailActivity.
     */
    private fun isPrevProductDetail(): Boolean {
        val stack = ActivityStackManager.getActivities()
        return if (!stack.isEmpty() && stack.size >= 2) {
            val activity = stack[stack.size - 2]
            if (activity?.javaClass?.simpleName == "ProductDetailActivity") {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        ViewScreenTracker.trackFragmentResume(this)
        super.onResume()
        this.activity?.let {
            FASDataManager.trackActivityExpo(
                it,
                it.javaClass.name,
                it.javaClass.name,
                it.javaClass.name,
                FASElementContent("TM_visitor_popup")
            )
        }
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }


    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ViewScreenTracker.trackFragmentHidden(this, hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * When a field loses focus, its old error is hidden first. It is revalidated only when
     * non-empty, so leaving an empty name field shows no error until submit, while a malformed
     * email shows its error right away.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.et_online_chat_name -> {
                updateNameClearVisibility()
                if (!hasFocus) {
                    nameTipText.visibility = View.GONE
                    val trim = nameEditText.getText()?.toString()?.trim()
                    if (!TextUtils.isEmpty(trim)) {
                        validateName(nameEditText.getText()?.toString()?.trim())
                    }
                }
            }
            R.id.et_email_input -> {
                updateEmailClearVisibility()
                if (!hasFocus) {
                    emailForm.errorTipView?.visibility = View.GONE
                    val trim = emailInput.getText()?.toString()?.trim()
                    if (!TextUtils.isEmpty(trim)) {
                        validateEmail(emailInput.getText()?.toString()?.trim())
                    }
                }
            }
        }
    }

    /**
     * A list adapter for the gender popup. items refers to the same list passed to the base
     * adapter.
     */
    class GenderAdapter(list: MutableList<FutureSelectDialogItemBean>) :
            BaseQuickAdapter<FutureSelectDialogItemBean, BaseViewHolder>(R.layout.gender_select_item, list) {
        var items: MutableList<FutureSelectDialogItemBean> = list

        /**
         * Unselected rows use INVISIBLE rather than GONE, so the marker keeps its space and the
         * gender texts stay aligned.
         */
        protected override fun convert(helper: BaseViewHolder, item: FutureSelectDialogItemBean) {
            val imageView = helper.getView<View>(R.id.tv_select)
            val textView = helper.getView<TextView>(R.id.tv_gender)
            if (item.isSelected) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.INVISIBLE
            }
            textView.text = item.content
        }
    }
}
