/*
 * Runs the email-and-password sign-in screen: lazily bound views feed attemptLogin, which checks
 * the fields and the terms box, shows a blocking progress dialog and hands the account and
 * converted password to the LoginContract presenter. The presenter answers through onLoginSuccess
 * or onLoginFailure. Social sign-in goes to a second presenter, which also receives every activity
 * result whose request code is not 1. Every success path goes through onLoginSucceeded, which sets
 * loginSucceeded so that onDestroy either runs the router's pending callback, sometimes after a
 * configuration fetch, or clears it. keyboardShown, updated on layout resizes, decides how tips
 * are shown.
 */
package com.britevik.buyers.activity.account.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.UserBaseActivity
import com.britevik.buyers.activity.account.login.social.BaseSocialLoginPresenter
import com.britevik.buyers.activity.account.login.social.SocialLoginPresenter
import com.britevik.buyers.activity.account.view.ResizeLinearLayout
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.AppNavigator
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.registerAfterLoginFinish
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.components.view.SpannableText
import com.britevik.components.view.webview.FMFWebViewActivity
import com.britevik.social.model.login.LoginPlatform
import com.britevik.widget.associatemail.MailBoxAssociateView
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router
import app.util.SafeListeners
import app.util2.CrashLog
import app.util2.ToastUtil
import com.prirator.frame.common.util.Logger as AppLog
import toast.util.FutureToast
import com.britevik.components.manager.IntentHelper
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.widget.associatemail.MailAddressTokenizer

/**
 * Implements LoginContract.LoginView so both presenters can call back into it; most views register
 * this activity as their click listener, so their clicks all arrive in the single onClick
 * override.
 */
@NBSInstrumented
class LoginActivity : UserBaseActivity(), LoginContract.LoginView {

    /**
     * Each view is looked up lazily on first access, so none of them may be touched before
     * setContentView in onCreate has run.
     */
    private val titleLeftButton: ImageView by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }
    private val titleText: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val emailInput: MailBoxAssociateView by lazy { findViewById<MailBoxAssociateView>(R.id.associate_email_input) }
    private val btnEmailClear: ImageView by lazy { findViewById<ImageView>(R.id.associate_email_clear) }
    private val btnPasswordClear: ImageView by lazy { findViewById<ImageView>(R.id.password_clear) }
    private val btnPasswordShow: ImageView by lazy { findViewById<ImageView>(R.id.ic_password_show) }
    private val joinFree: TextView by lazy { findViewById<TextView>(R.id.tv_join_free) }
    private val customerService: View by lazy { findViewById<View>(R.id.ll_customer_service) }
    private val passwordInput: EditText by lazy { findViewById<EditText>(R.id.login_input_password) }
    private val btnLogin: TextView by lazy { findViewById<TextView>(R.id.btn_login) }
    private val btnForgotPassword: TextView by lazy { findViewById<TextView>(R.id.btn_forgot_password) }
    private val resizeLinearLayout: ResizeLinearLayout by lazy { findViewById<ResizeLinearLayout>(R.id.login_ResizeLinearLayout) }

    private val ivLoginWithFacebook: ImageView by lazy { findViewById<ImageView>(R.id.login_with_ll_facebook) }
    private val ivLoginWithLinkedin: ImageView by lazy { findViewById<ImageView>(R.id.login_with_ll_linkedin) }
    private val ivLoginWithGoogle: ImageView by lazy { findViewById<ImageView>(R.id.login_with_ll_google) }
    private val ivLoginWithTwitter: ImageView by lazy { findViewById<ImageView>(R.id.login_with_ll_twitter) }

    private val deactivatedLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.deactivated_layout) }
    private val deactivatedTip: TextView by lazy { findViewById<TextView>(R.id.deactivated_tip_text_view) }
    private val termsError: TextView by lazy { findViewById<TextView>(R.id.tv_terms_error) }
    private val tradeTermsLayout: View by lazy { findViewById<View>(R.id.trade_terms_layout) }
    private val termsCheckBox: ImageView by lazy { findViewById<ImageView>(R.id.register_help) }
    private val termsTips: TextView by lazy { findViewById<TextView>(R.id.register_tips) }

    /**
     * 上层页面唯一标识注册Activity标志
     */
    private var registerActivity: String? = null
    /**
     * Read from the "newRegister" launch extra, false when missing; chooses between the two
     * registration routes in bindRegisterLink and onClick.
     */
    private var newRegister = false

    /**
     * Created and attached in onCreate before readIntentExtras, which already calls
     * getLastLoginName on it.
     */
    private lateinit var mPresenter: LoginContract.LoginPresenter

    /**
     * 传给登陆页面的intent
     */
    private var intent: Intent? = null
    /**
     * Set in onResume from the "loginTarget" extra; the value "KickOut" changes how exitLoginPage
     * and onLoginSucceeded behave.
     */
    private var loginTarget: String? = null

    /**
     * Read together with loginTarget; leaving the page opens the account tab of HomeActivity only
     * when both are set.
     */
    private var needAccountCenter = false
    /**
     * Email handed in by the caller; when the extra is present but empty, the field stays blank
     * and the last login name is not used.
     */
    private var currentEmail: String? = null

    /**
     * Suggestion domains for the email dropdown; stays null when there is no launch intent, and
     * initView then gives the adapter an empty array.
     */
    private var recommendMailboxes: Array<String>? = null

    /**
     * Handles the social platform buttons and every activity result whose request code is not 1.
     */
    private lateinit var socialLoginPresenter: BaseSocialLoginPresenter

    /**
     * Flipped by the eye icon in onClick; false means the masking transformation is in place.
     */
    private var passwordVisible = false
    /**
     * Written only by resizeListener; showTip reads it to choose between a top toast and a normal
     * toast.
     */
    private var keyboardShown = false
    /**
     * Starts false, so attemptLogin refuses to proceed until the user has tapped the terms row an
     * odd number of times.
     */
    private var termsChecked = false

    /**
     * Set in onLoginSucceeded; onDestroy reads it to either run or clear the router's pending
     * callback, and resets it after running.
     */
    private var loginSucceeded = false

    /**
     * onLoginFailure shows the deactivated banner only when the error code equals this value and
     * the message contains both keywords below, matched case-sensitively by contains.
     */
    private val accountDeactivatedCode = "10003"
    private val deactivatedKeyword = "deactivated"
    private val contactUsKeyword = "contact us"

    // 布局高度变小时视为键盘已弹出
    private val resizeListener = ResizeLinearLayout.OnResizeListener { _, h, _, oldH -> keyboardShown = h < oldH }

    /**
     * Shared by both inputs; after every edit it re-evaluates both clear buttons and realigns the
     * email suggestion dropdown.
     */
    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            refreshClearButtons()
            ComponentsUtils.adjustDropDownOffset(emailInput)
        }
    }

    /**
     * Only the ENTER key-down starts a login and is consumed; the matching key-up and every other
     * key return false so the EditText handles them normally.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            attemptLogin()
            return@OnKeyListener true
        }

        false
    }

    /**
     * Both presenters must be attached before readIntentExtras, which calls each of them; the
     * instrumentation begin and end calls wrap all of creation, from before super.onCreate to
     * after initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        mPresenter = LoginPresenterImpl()
        mPresenter.attachView(this)
        socialLoginPresenter = SocialLoginPresenter()
        socialLoginPresenter.attachView(this)

        readIntentExtras()
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Stores the launch intent in the intent field, then pre-fills the email: the "currentEmail"
     * extra wins whenever it is present, otherwise the presenter's last login name is used.
     * Example: extra present with no text leaves the field empty; extra absent fills in the last
     * name.
     */
    private fun readIntentExtras() {
        val launchIntent = getIntent()
        intent = launchIntent
        if (launchIntent != null) {
            recommendMailboxes = resources.getStringArray(R.array.recommend_mailbox)
            newRegister = launchIntent.getBooleanExtra("newRegister", false)
            registerActivity = launchIntent.getStringExtra("registerActivity")
            // The social presenter is given this class's qualified name, not the registerActivity
            // extra.
            socialLoginPresenter.setRegisterActivity(LoginActivity::class.qualifiedName)
            if (launchIntent.hasExtra("currentEmail")) {
                currentEmail = launchIntent.getStringExtra("currentEmail")
                if (!TextUtils.isEmpty(currentEmail)) {
                    emailInput.setText(currentEmail)
                    CommonUtil2.moveCursorToEnd(emailInput)
                }
            } else {
                emailInput.setText(mPresenter.getLastLoginName())
                CommonUtil2.moveCursorToEnd(emailInput)
            }
        }
    }

    /**
     * Wires listeners, the terms link text and the email suggestion adapter, then sets the first
     * clear-button state.
     */
    private fun initView() {

        registerAfterLoginFinish()

        titleLeftButton.setImageResource(R.drawable.ic_title_back)
        titleText.visibility = View.GONE
        titleLeftButton.setOnClickListener(this)
        customerService.visibility = View.VISIBLE
        FASDataManager.postClickProperties(
            this,
            customerService,
            FASElementContent(
                module = "top_function",
                st = "35"
            )
        )
        customerService.setOnClickListener(this)
        findViewById<View>(R.id.title_register_button).setOnClickListener(this)

        btnEmailClear.setOnClickListener(this)
        btnPasswordClear.setOnClickListener(this)
        btnPasswordShow.setOnClickListener(this)

        resizeLinearLayout.setOnResizeListener(resizeListener)

        ivLoginWithGoogle.setOnClickListener(this)
        ivLoginWithLinkedin.setOnClickListener(this)
        ivLoginWithFacebook.setOnClickListener(this)
        ivLoginWithTwitter.setOnClickListener(this)

        setupTermsText()
        bindRegisterLink()
        // Each tap flips termsChecked and swaps the checkbox icon; onTermsCheckChanged then hides
        // the keyboard and any terms error.
        tradeTermsLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            SafeListeners.onViewClick(view)
            termsChecked = !termsChecked
            termsCheckBox.setImageResource(if (termsChecked) R.drawable.ic_selected_new else R.drawable.ic_choose_unselected_withxml)
            onTermsCheckChanged(termsChecked)
            NBSActionInstrumentation.onClickEventExit()
        }
        // Delegates to the row's listener through callOnClick, so both views toggle the same
        // state.
        termsTips.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            SafeListeners.onViewClick(view)
            tradeTermsLayout.callOnClick()
            NBSActionInstrumentation.onClickEventExit()
        }

        // Suggestions come from recommendMailboxes; the tokenizer set below decides which part of
        // the typed text is completed.
        val adapter = ArrayAdapter<String>(
            this, R.layout.associate_mail_list_item,
            R.id.tv_recommend_mail, recommendMailboxes ?: emptyArray()
        )
        emailInput.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onItemClick(parent, view, position, id)
        }
        emailInput.setAdapter(adapter)
        emailInput.setTokenizer(MailAddressTokenizer())
        passwordInput.setOnKeyListener(keyListener)
        btnLogin.setOnClickListener(this)
        emailInput.addTextChangedListener(inputWatcher)
        passwordInput.addTextChangedListener(inputWatcher)
        btnForgotPassword.setOnClickListener(this)

        // The pre-filled email was set before inputWatcher was added, so no text change has
        // updated the clear buttons yet.
        refreshClearButtons()

        // Marks the root content view with module "form" for analytics, then tags the login button
        // under the same module.
        FASDataManager.applyModuleName(
            (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as ViewGroup?,
            "form"
        )
        FASDataManager.postClickProperties(
            this,
            btnLogin,
            FASElementContent(
                module = "form",
                st = "58"
            )
        )
    }


    /**
     * Only reports the suggestion click to analytics; nothing else happens here.
     */
    private fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position)

    }

    /**
     * The check argument is not read; any toggle hides the keyboard and the terms error.
     */
    private fun onTermsCheckChanged(check: Boolean) {
        KeyboardUtil.hideInputMethod(this)
        termsError.visibility = View.INVISIBLE
    }

    /**
     * Builds the agreement sentence with two clickable ranges, each found by indexOf of its phrase
     * and running from that index to index plus the phrase length. Example: a phrase starting at
     * 15 with 14 characters gets a span from 15 to 29.
     */
    private fun setupTermsText() {
        val spannableString: SpannableText = SpannableText(
            getString(R.string.I_agree_to_the_Terms_X_Conditions_and_the_Privacy_PolicyX)
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    NBSActionInstrumentation.onClickEventEnter(widget)
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    if (widget is TextView) {
                        // A transparent highlight keeps the tapped link from showing a pressed
                        // background.
                        widget.highlightColor = ContextCompat.getColor(this@LoginActivity, R.color.transparent)
                    }
                    // The target comes from the primary supplier; a null supplier or null result
                    // gives "".
                    IntentHelper.openWebPage(this@LoginActivity, CommonUtil2.getPrimaryStringSupplier()?.invoke() ?: "")
                    NBSActionInstrumentation.onClickEventExit()
                }

                // Draws the link in the accent color without an underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@LoginActivity, R.color.color_007DFA)
                    ds.isUnderlineText = false
                }
            },
            spannableString.toString().indexOf(getString(R.string.User_Agreement)),
            spannableString.toString().indexOf(getString(R.string.User_Agreement)) + getString(
                R.string.User_Agreement
            ).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    NBSActionInstrumentation.onClickEventEnter(widget)
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    if (widget is TextView) {
                        widget.highlightColor = ContextCompat.getColor(this@LoginActivity, R.color.transparent)
                    }
                    // Same as the first span, but the target comes from the secondary supplier.
                    IntentHelper.openWebPage(this@LoginActivity, CommonUtil2.getSecondaryStringSupplier()?.invoke() ?: "")
                    NBSActionInstrumentation.onClickEventExit()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@LoginActivity, R.color.color_007DFA)
                    ds.isUnderlineText = false
                }
            },
            spannableString.toString().indexOf(getString(R.string.Privacy_Policy)),
            spannableString.toString().indexOf(getString(R.string.Privacy_Policy)) + getString(
                R.string.Privacy_Policy
            ).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // ClickableSpan taps only reach onClick when the TextView uses LinkMovementMethod.
        termsTips.movementMethod = LinkMovementMethod.getInstance()
        termsTips.text = spannableString
    }

    /**
     * Both registration screens are started with request code 1, which onActivityResult treats as
     * a completed login when RESULT_OK comes back; registerActivity is passed through unchanged.
     */
    private fun bindRegisterLink() {
        joinFree.setOnClickListener { v ->
            NBSActionInstrumentation.onClickEventEnter(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            SafeListeners.onViewClick(v)
            if (newRegister) {
                Router.getInstance().buildRouteMeta("CreateAccountActivity")
                    .putExtra("registerActivity", registerActivity)
                    .navigateForResult(this@LoginActivity, 1)
            } else {
                Router.getInstance().buildRouteMeta("RegisterActivity")
                    .putExtra("registerActivity", registerActivity)
                    .navigateForResult(this@LoginActivity, 1)
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * Each clear icon shows only while its field holds at least one character; whitespace counts
     * because nothing is trimmed here.
     */
    private fun refreshClearButtons() {
        btnEmailClear.visibility = if (TextUtils.isEmpty(emailInput.text.toString())) View.GONE else View.VISIBLE
        btnPasswordClear.visibility = if (TextUtils.isEmpty(passwordInput.text.toString())) View.GONE else View.VISIBLE
    }

    /**
     * Guards run in order: empty fields after trim show a tip and report a failed login to
     * analytics; an unchecked terms box shows the terms error; only then is the non-cancelable
     * progress dialog shown and the presenter called. onLoginSuccess and onLoginFailure both
     * dismiss the dialog.
     */
    private fun attemptLogin() {
        KeyboardUtil.hideInputMethod(this)
        if (TextUtils.isEmpty(emailInput.text.toString().trim())
            || TextUtils.isEmpty(passwordInput.text.toString().trim())
        ) {
            showMessageRes(R.string.Member_ID_Email_or_Password_should_not_be_empty)
            // The analytics label is built from the untrimmed email text.
            FASDataManager.trackLoginComplete(
                mPresenter.getAccountLabel(emailInput.text.toString()),
                false,
                getString(R.string.Member_ID_Email_or_Password_should_not_be_empty)
            )
            return
        }
        if (!toggleTermsError()) {
            return
        }
        CommonProgressDialog.getInstance().showMessageNotCancelable(
            this,
            getString(R.string.loading)
        )
        val account = emailInput.text.toString().trim()
        // The trimmed password goes through CrashLog.rsaEncrypt and only that result reaches the
        // presenter; the account is sent trimmed.
        val pwd = CrashLog.rsaEncrypt(passwordInput.text.toString().trim())
        mPresenter.login(account, pwd)
    }

    /**
     * Dismisses the progress dialog first, then either opens the deactivated banner or, if the
     * activity is not finishing, shows the message as a tip. Example: code "10003" with a message
     * containing "deactivated" and "contact us" shows the banner; the same code with other wording
     * falls through to the tip.
     */
    override fun onLoginFailure(errorCode: String?, errMsg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        if (accountDeactivatedCode == errorCode && !TextUtils.isEmpty(errMsg) && errMsg?.contains(deactivatedKeyword) == true && errMsg?.contains(
                contactUsKeyword
            ) == true
        ) {
            showDeactivatedTip()
        } else if (!isFinishing) {
            showTip(errMsg ?: "")
            AppLog.debug("A1:loginFailed ->errorCode:" + errorCode + "   errMsg:" + errMsg)
        }
    }

    /**
     * The banner is always made visible; the contact link is attached only when the phrase is
     * found after position 0, so a missing phrase or one at the very start leaves the tip text as
     * laid out.
     */
    private fun showDeactivatedTip() {
        deactivatedLayout.visibility = View.VISIBLE
        val deactivatedMsg = getString(R.string.Your_account_has_been_deactivatedX_If_you_have_any_questionsX_please_contact_usX)
        val index = deactivatedMsg.indexOf(getString(R.string.contact_us))
        if (index > 0) {
            val spannableString: SpannableText = SpannableText(deactivatedMsg)
            spannableString.setSpan(
                object : ClickableSpan() {
                    @SensorsDataInstrumented
                    override fun onClick(widget: View) {
                        NBSActionInstrumentation.onClickEventEnter(widget)
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        // Opens the contact screen without finishing the login page.
                        Router.getInstance().buildRouteMeta("ContactUsActivity").navigate(this@LoginActivity)
                        NBSActionInstrumentation.onClickEventExit()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(this@LoginActivity, R.color.color_2e8ae6)
                        ds.isUnderlineText = false
                        // Unlike the terms links, this link also has any text shadow removed.
                        ds.clearShadowLayer()
                    }
                }, index, index + getString(R.string.contact_us).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            deactivatedTip.text = spannableString
            deactivatedTip.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Called on every login button tap, so a banner left over from an earlier failure disappears
     * before the retry.
     */
    private fun hideDeactivatedLayout() {
        deactivatedLayout.visibility = View.GONE
    }

    private fun showMessageRes(resId: Int) {
        val text = getString(resId)
        showTip(text)
    }

    // 根据键盘是否弹出选择提示方式
    private fun showTip(message: Any) {
        // When keyboardShown is true the text goes to FutureToast.showTop; otherwise the raw
        // object goes to ToastUtil.
        if (keyboardShown) {
            FutureToast.showTop(this, message.toString(), 1)
        } else {
            ToastUtil.showObjectWithDuration(this, message, 1)
        }
    }

    /**
     * The success tip is shown after onLoginSucceeded, which may already have set the result and
     * called finish.
     */
    override fun onLoginSuccess(user: User) {
        CommonProgressDialog.getInstance().dismiss()
        onLoginSucceeded()
        showMessageRes(R.string.Login_SuccessfullyX)
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Unlike showTip, always uses a plain toast whatever the keyboard state.
     */
    override fun showMessage(message: String?) {
        ToastUtil.showText(this, message)
    }

    /**
     * Handled like a completed login: sets the success flag, closes or redirects the page, then
     * hides the keyboard.
     */
    override fun onLoginPrepare() {
        onLoginSucceeded()
        KeyboardUtil.hideInputMethod(this)
    }

    override fun isLoginInProgress(): Boolean {
        return keyboardShown
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun isLoginEnabled(): Boolean {
        return newRegister
    }

    /**
     * This class uses request code 1 only for the registration routes; RESULT_OK there counts as a
     * successful login and other results are ignored. Every other code goes to the social
     * presenter.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSucceeded()
            }
        } else {
            socialLoginPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Shared handler for every view that registered this activity; super.onClick runs before
     * dispatch on the view id, and ids not listed fall into the empty else.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        if (v != null) SafeListeners.onViewClick(v)
        super.onClick(v)
        when (v?.id) {
            R.id.common_title_back_button -> exitLoginPage()
            R.id.btn_login -> {
                hideDeactivatedLayout()
                attemptLogin()
            }
            R.id.ll_customer_service -> ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this)
            // Clearing the text triggers inputWatcher, which hides this clear button again.
            R.id.associate_email_clear -> emailInput.setText("")
            R.id.password_clear -> passwordInput.setText("")
            // Switches between plain and masked password, swaps the eye icon, then moves the
            // cursor to the end of the text.
            R.id.ic_password_show -> {
                if (!passwordVisible) {
                    passwordVisible = true
                    passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    btnPasswordShow.setBackgroundResource(R.drawable.ic_password_show_on)
                } else {
                    passwordVisible = false
                    passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                    btnPasswordShow.setBackgroundResource(R.drawable.ic_password_show_off)
                }
                CommonUtil2.moveCursorToEnd(passwordInput)
            }
            // Same routing as the join link in bindRegisterLink.
            R.id.title_register_button -> if (newRegister) {
                Router.getInstance().buildRouteMeta("CreateAccountActivity")
                    .putExtra("registerActivity", registerActivity)
                    .navigateForResult(this@LoginActivity, 1)
            } else {
                Router.getInstance().buildRouteMeta("RegisterActivity")
                    .putExtra("registerActivity", registerActivity)
                    .navigateForResult(this@LoginActivity, 1)
            }
            // Passes the trimmed email as the "tempemail" extra; no result is awaited.
            R.id.btn_forgot_password -> Router.getInstance().buildRouteMeta("GetPasswordActivity")
                .putExtra("tempemail", emailInput.text.toString().trim()).navigate(this)
            R.id.login_with_ll_facebook -> socialLoginPresenter.handleSocialLogin(LoginPlatform.FACEBOOK)
            // This platform goes through the in-app web view: the intent carries a fixed targetUri
            // extra and is handed to the social presenter, while the other buttons pass only the
            // platform.
            R.id.login_with_ll_linkedin -> {
                val webIntent = Intent(
                    this,
                    FMFWebViewActivity::class.java
                )
                webIntent.putExtra(
                    "targetUri",
                    "https://login.marketplace.example/socialization.do?xcase=renderAuthPlatform&socialWebsite=LinkedIn"
                )
                socialLoginPresenter.handleSocialLogin(LoginPlatform.LINKEDIN, webIntent)
            }
            R.id.login_with_ll_google -> socialLoginPresenter.handleSocialLogin(LoginPlatform.GOOGLE)
            R.id.login_with_ll_twitter -> socialLoginPresenter.handleSocialLogin(LoginPlatform.TWITTER)
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Detaches both presenters, then settles the router's pending callback: after a login with the
     * "needConfig" launch extra it fetches configuration and LoginConfigCallback runs the
     * callback; after a login without it the callback runs at once; without a login it is cleared.
     * The extra is read from getIntent(), not from the intent field.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        socialLoginPresenter.detachView()
        if (loginSucceeded) {
            if (getIntent().getBooleanExtra("needConfig", false)) {
                ComponentsRequestCenter.getConfigures(LoginConfigCallback())
                loginSucceeded = false
            } else {
                Router.getInstance().runPendingCallback()
                loginSucceeded = false
            }
        } else {
            Router.getInstance().clearPendingCallback()
        }
    }

    /**
     * Back is consumed and sent through exitLoginPage, so the kicked-out redirect also applies to
     * the back key.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLoginPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the intent field is replaced and getIntent() keeps the launch intent; onResume then
     * reads loginTarget from this newer intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.intent = intent
    }

    /**
     * 勾选时隐藏错误提示文字，没有勾选，则显示错误文字提示
     */
    private fun toggleTermsError(): Boolean {
        // INVISIBLE rather than GONE keeps the error's space reserved, so surrounding views do not
        // move.
        return if (!termsChecked) {
            termsError.visibility = View.VISIBLE
            false
        } else {
            termsError.visibility = View.INVISIBLE
            true
        }
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * Runs on every resume: clears LoginSessionHolder, and refreshes loginTarget and
     * needAccountCenter only when the current intent carries "loginTarget"; otherwise earlier
     * values stay.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        LoginSessionHolder.clear()
        if (intent?.hasExtra("loginTarget") == true) {
            loginTarget = intent?.getStringExtra("loginTarget")
            needAccountCenter = intent?.getBooleanExtra("isneedtoaccountcenter", false) == true
        }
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
     * Exact, case-sensitive match; a null loginTarget is never equal to the literal.
     */
    private fun isKickedOut(): Boolean {
        return TextUtils.equals(loginTarget, "KickOut")
    }

    /**
     * Example: loginTarget "KickOut" with needAccountCenter true opens HomeActivity on the account
     * tab and finishes; any other combination only finishes.
     */
    private fun exitLoginPage() {
        if (isKickedOut() && needAccountCenter) {
            Router.getInstance().buildRouteMeta("HomeActivity")
                .putExtra("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                .navigate(this@LoginActivity)
        }
        finish()
    }

    /**
     * Sets loginSucceeded first so onDestroy runs the pending callback. When kicked out, a login
     * matching the last one just finishes, and a different one opens the account tab of
     * HomeActivity without calling finish here. Otherwise RESULT_OK goes back to the caller and
     * the page finishes.
     */
    private fun onLoginSucceeded() {
        loginSucceeded = true

        if (isKickedOut()) {
            if (mPresenter.isSameAsLastLogin()) {
                finish()
            } else {
                Router.getInstance().buildRouteMeta("HomeActivity")
                    .putExtra("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                    .navigate(this@LoginActivity)
            }
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
