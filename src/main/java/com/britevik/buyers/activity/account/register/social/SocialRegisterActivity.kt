/*
 * Collects the details still needed after a social sign-in: an email if the provider gave no
 * usable one, a full name, a company name or an individual-buyer flag, and a country. It validates
 * them, writes them into LoginSessionHolder and calls presenter.onConfirm. The View2 callbacks
 * carry the rest of the flow: setCountry fills the country row, showLoading ends with a success
 * toast and navigation, dismissLoading opens email verification, and onRequestError handles
 * failures, including an already-registered email. Country picking and verification come back
 * through onActivityResult, which for verification calls onConfirm again. Views are looked up
 * lazily, so they must not be touched before setContentView in onCreate.
 */
package com.britevik.buyers.activity.account.register.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.login.social.displayName
import com.britevik.buyers.activity.account.register.v3.EmailValidateV3Activity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.manager.registerAfterLoginFinish
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.future.country.model.GalraVoBean
import com.britevik.future.form.view.FutureFormView
import com.britevik.social.model.login.LoginPlatform
import com.britevik.widget.associatemail.MailBoxAssociateView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import router.Router
import toast.util.FutureToast
import app.util2.ToastUtil
import com.britevik.widget.associatemail.MailAddressTokenizer
import tracking.ClickTracker

/**
 * 社交媒体登录后注册界面
 */
@NBSInstrumented
class SocialRegisterActivity : BaseCompatActivity(), SocialRegisterContract.View2 {

    /**
     * Only shows the message as a short toast; no field, dialog or session state is changed here.
     */
    override fun onLoginError(code: String?, msg: String?) {
        FutureToast.showShort(this, msg)
    }

    /**
     * The two request codes must stay distinct, because onActivityResult tells the country picker
     * and email verification apart by them alone.
     */
    companion object {
        /**
         * Compared against the error code in onRequestError to decide between the sign-in dialog
         * and a plain toast.
         */
        const val EMAIL_ALREADY_REGISTERED_CODE = "2001001"
        const val REQUEST_SELECT_COUNTRY = 0
        const val REQUEST_VERIFY_EMAIL = 10001
    }

    private val back by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val showTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val regionTitle by lazy { findViewById<View>(R.id.tv_region_title) }
    private val customerService by lazy { findViewById<View>(R.id.ll_customer_service) }
    private val emailText by lazy { findViewById<TextView>(R.id.tv_email_confirm) }
    private val email by lazy { findViewById<MailBoxAssociateView>(R.id.tv_email) }
    private val emailClear by lazy { findViewById<IconFontTextView>(R.id.tv_email_clear) }
    private val emailError by lazy { findViewById<TextView>(R.id.tv_email_error) }
    private val countryFlag by lazy { findViewById<ImageView>(R.id.iv_country_flag) }
    private val countryName by lazy { findViewById<TextView>(R.id.tv_country) }
    private val countryLayout by lazy { findViewById<View>(R.id.ll_country_layout) }
    private val companyTitle by lazy { findViewById<FutureFormView>(R.id.company_name_title) }
    private val companyTitleNoRequired by lazy { findViewById<TextView>(R.id.tv_company_name_title) }
    private val individualUserView by lazy { findViewById<View>(R.id.ll_individual_buyer) }
    private val selected by lazy { findViewById<ImageView>(R.id.iv_selected) }
    private val rootScroll by lazy { findViewById<ScrollView>(R.id.scroll_view) }
    private val fullName by lazy { findViewById<EditText>(R.id.tv_full_name) }
    private val fullNameError by lazy { findViewById<TextView>(R.id.tv_full_name_error) }
    private val companyName by lazy { findViewById<EditText>(R.id.tv_company_name) }
    private val companyNameClear by lazy { findViewById<ImageView>(R.id.iv_company_clear) }
    private val companyNameError by lazy { findViewById<TextView>(R.id.tv_company_name_error) }
    private val submit by lazy { findViewById<TextView>(R.id.tv_submit) }

    /**
     * Stays null until setCountry or a country-picker result sets it; while null,
     * submitRegistration leaves LoginSessionHolder.country as it was.
     */
    private var selectedCountry: GalraVoBean? = null
    /**
     * Flipped on each tap of the individual-buyer row, and read by validateCompanyName and
     * submitRegistration.
     */
    private var isIndividualBuyer = false
    private val presenter: SocialRegisterContract.Presenter by lazy { SocialRegisterPresenter(this) }

    /**
     * Opens email verification for a result; a RESULT_OK answer reaches the REQUEST_VERIFY_EMAIL
     * branch of onActivityResult, which resubmits.
     */
    override fun dismissLoading() {
        startActivityForResult(Intent(this, EmailValidateV3Activity::class.java), REQUEST_VERIFY_EMAIL)
    }

    override fun showLoading() {
        CommonProgressDialog.getInstance().dismiss()
        ToastUtil.showResource(this, R.string.CongratulationsX_Your_Registration_is_SuccessfullyX)
        // The extra defaults to true, so the screen routes to the home account tab unless initView
        // set it to false for an auto-login, in which case the caller gets RESULT_OK.
        if (this.intent.getBooleanExtra("backHome", true)) {
            Router.getInstance().buildRouteMeta("HomeActivity")
                .withParam("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                .navigate(this)
            finish()
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onRequestError(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // The stored companyId, operatorId and sessionId are removed on every error, before the
        // code is checked.
        clearSessionInfo()
        // The special dialog is shown only when the activity is still alive and the code is
        // exactly "2001001"; every other code falls back to a toast of msg, also skipped while
        // finishing.
        if (!isFinishing && !TextUtils.isEmpty(code) && EMAIL_ALREADY_REGISTERED_CODE == code) {
            // LoginSessionHolder.userId holds the email written by submitRegistration, so the
            // login screen can be prefilled with what the user typed.
            showEmailExistsDialog(LoginSessionHolder.userId)
        } else {
            if (isFinishing) return
            ToastUtil.showText(this, msg)
        }
    }

    /** 输入框聚焦时按内容显示清除按钮，并切换输入框背景 */
    private val emailFocusFactory: (View) -> (View, Boolean) -> Unit =
        { clear -> { view, hasFocus -> clear.visibility = if (hasFocus && !TextUtils.isEmpty((view as EditText).text)) View.VISIBLE else View.GONE; view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input) } }

    override fun setCountry(galraVoBean: GalraVoBean) {
        // Skips the update once the activity is finishing, so no views or selection change during
        // teardown.
        if (isFinishing) return
        countryName.text = galraVoBean.name
        selectedCountry = galraVoBean
        countryFlag.visibility = View.VISIBLE
        ImageLoaderHelper.loadBitmap(galraVoBean.flagUrl, countryFlag)
    }

    override fun getCountryCode(): String? = SocialRegisterActivity::class.qualifiedName


    /**
     * 初始化 UI 控件和事件监听
     */
    fun initView() {
        registerAfterLoginFinish()
        FASDataManager.postClickProperties(this, back, FASElementContent("top_function", null, "46"))

        back.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }

        // For an auto-login session, backHome is forced to false, which makes showLoading return
        // RESULT_OK to the caller instead of routing home.
        if (LoginSessionHolder.autoLogin) {
            this.intent.putExtra("backHome", false)
        }

        val social = LoginSessionHolder.socialLogin
        val tabName = social?.platformTag
        // The title follows the provider tag; a missing or unknown tag gets the Google title.
        val titleRes = when (tabName) {
            LoginPlatform.LINKEDIN.name -> R.string.Login_with_LinkedIn
            LoginPlatform.GOOGLE.name -> R.string.Login_with_Google
            LoginPlatform.FACEBOOK.name -> R.string.Login_with_Facebook
            else -> R.string.Login_with_Google
        }
        showTitle.setText(titleRes)

        customerService.visibility = View.VISIBLE
        FASDataManager.postClickProperties(this, customerService, FASElementContent("top_function", null, "35"))
        customerService.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this)
            NBSActionInstrumentation.onClickEventExit()
        }

        // An editable email field is set up only when the provider gave no email or one that fails
        // matchesEmailRegex. Otherwise the email is shown read-only in emailText, and
        // validateEmail then skips checking because emailText is visible.
        if (social?.email.isNullOrEmpty() || !CommonUtil2.matchesEmailRegex(social?.email)) {
            setupEmailField()
        } else {
            emailText.visibility = View.VISIBLE
            emailText.text = social?.email
            email.visibility = View.GONE
        }

        // 选择国家
        countryLayout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            val currentCountry = countryName.text.toString().trim()
            MICAppCountrySelectActivity.start(this, REQUEST_SELECT_COUNTRY, arrayListOf(currentCountry))
            NBSActionInstrumentation.onClickEventExit()
        }

        // 是否是个人买家
        individualUserView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            // Ticking prefills the company with the "Individual Buyer" text and swaps to the
            // non-required title; unticking empties the field. Validation runs right away so any
            // old error is cleared or shown.
            isIndividualBuyer = !isIndividualBuyer
            if (isIndividualBuyer) {
                selected.setImageResource(R.drawable.ic_selected_new)
                companyTitle.visibility = View.GONE
                companyTitleNoRequired.visibility = View.VISIBLE
                companyName.setText(getString(R.string.Individual_Buyer))
            } else {
                selected.setImageResource(R.drawable.ic_choose_unselected_withxml)
                companyTitle.visibility = View.VISIBLE
                companyTitleNoRequired.visibility = View.GONE
                companyName.setText("")
            }
            companyName.setBackgroundResource(R.drawable.bg_register_input)
            validateCompanyName()
            NBSActionInstrumentation.onClickEventExit()
        }

        // 名字
        fullName.setText(social?.let { it.displayName() })
        fullName.addTextChangedListener(textWatcherFactory(null, fullNameError))
        // The full name is validated only when it loses focus; while typing, the text watcher just
        // hides the error.
        fullName.setOnFocusChangeListener { view, hasFocus ->
            view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input)
            if (!hasFocus) validateFullName()
        }

        // 公司名称
        companyName.setOnFocusChangeListener(emailFocusFactory(companyNameClear))
        companyName.addTextChangedListener(textWatcherFactory(companyNameClear, companyNameError))
        companyNameClear.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            companyName.setText("")
            NBSActionInstrumentation.onClickEventExit()
        }

        // 点击提交按钮
        FASDataManager.postClickProperties(this, submit, FASElementContent(null, null, "152"))
        submit.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            submitRegistration()
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * 设置邮箱输入框的自动补全和监听
     */
    private fun setupEmailField() {
        // Suggestions come from the recommend_mailbox array, and the tokenizer decides which part
        // of the text is matched against them.
        val adapter = ArrayAdapter(
            this, R.layout.associate_mail_list_item, R.id.tv_recommend_mail,
            resources.getStringArray(R.array.recommend_mailbox)
        )
        email.setAdapter(adapter)
        email.setTokenizer(MailAddressTokenizer())

        email.setOnFocusChangeListener(emailFocusFactory(emailClear))
        email.addTextChangedListener(TextChangeListener({
            emailClear.visibility = if (TextUtils.isEmpty(email.text)) View.GONE else View.VISIBLE
            ComponentsUtils.adjustDropDownOffset(email)
            emailError.visibility = View.GONE
        }))

        // The prefill order is the email held in LoginSessionHolder.userId, then the saved
        // visitorEmail preference, and otherwise none; the cursor is moved to the end after either
        // prefill.
        val savedEmail = LoginSessionHolder.userId
        if (!savedEmail.isBlank()) {
            email.setText(savedEmail)
            CommonUtil2.moveCursorToEnd(email)
        } else {
            val sp = FMFSharedPreferenceManager.getString("visitorEmail", "")
            if (!sp.isBlank()) {
                email.setText(sp)
                CommonUtil2.moveCursorToEnd(email)
            }
        }
    }

    private fun submitRegistration() {
        // When the country row can take focus, this takes focus off the field being edited, so
        // that field's focus listener runs before validation.
        countryLayout.requestFocus()
        // All three validators run, with no short-circuit, so every invalid field shows its error
        // at once.
        val validEmail = validateEmail()
        val validName = validateFullName()
        val validCompany = validateCompanyName()

        // The scroll targets the first failing field in the order email, name, company. For
        // example, with a valid email but empty name and company, it scrolls to the name field.
        if (!validEmail) rootScroll.scrollTo(0, email.y.toInt())
        else if (!validName) rootScroll.scrollTo(0, fullName.y.toInt())
        else if (!validCompany) rootScroll.scrollTo(0, companyName.y.toInt())

        if (validEmail && validName && validCompany) {
            CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))

            selectedCountry?.let { LoginSessionHolder.country = it }
            // The trimmed full name is stored in countryCode and the company name in token; all
            // session fields are written before onConfirm is invoked.
            LoginSessionHolder.countryCode = fullName.text.toString().trim()
            LoginSessionHolder.token = companyName.text.toString().trim()
            // When the provider's email is shown read-only, that text is used as userId; otherwise
            // the editable field's text is used.
            if (emailText.visibility != View.VISIBLE) {
                LoginSessionHolder.userId =  email.text.toString().trim()
            } else {
                LoginSessionHolder.userId = emailText.text.toString().trim()
            }
            LoginSessionHolder.verified = isIndividualBuyer
            // For an individual buyer, the "Individual Buyer" text stored in token just above is
            // replaced by an empty string.
            if (LoginSessionHolder.verified) {
                LoginSessionHolder.token = ""
            }

            presenter.onConfirm()
        }
    }

    private fun validateCompanyName(): Boolean {
        val string = companyName.text.toString().trim()
        // Individual buyers are checked only for ASCII, which an empty value also passes. Others
        // must be non-empty and ASCII, must not be all digits, and must not fail hasRepeatedChars.
        // For example, "12345" gets the valid-company-name error.
        val error = if (isIndividualBuyer) {
            getErrorMessage(string)
        } else if (TextUtils.isEmpty(string)) {
            getString(R.string.Please_enter_Company_NameX)
        } else if (!CommonUtil2.isAsciiOnly(string)) {
            getString(R.string.Please_enter_in_EnglishX)
        } else if (CommonUtil2.isAllDigits(string) || CommonUtil2.hasRepeatedChars(string)) {
            getString(R.string.Please_enter_a_valid_company_nameX)
        } else ""

        if (error.isNotEmpty()) {
            companyName.setBackgroundResource(R.drawable.bg_register_input_error)
            companyNameError.visibility = View.VISIBLE
            companyNameError.text = error
            return false
        }
        companyName.setBackgroundResource(R.drawable.bg_register_input)
        companyNameError.visibility = View.GONE
        return true
    }

    /**
     * Returns an empty string, meaning no error, for empty or ASCII-only input, and the
     * English-only message for anything else.
     */
    private fun getErrorMessage(string: String?): String {
        return if (TextUtils.isEmpty(string) || CommonUtil2.isAsciiOnly(string)
        ) "" else this.getString(R.string.Please_enter_in_EnglishX)
    }

    private fun validateEmail(): Boolean {
        // Always valid when the email came from the social provider and is shown read-only.
        if (emailText.visibility == View.VISIBLE) return true

        val emailStr = email.text.toString().trim()
        val error = when {
            emailStr.isBlank() -> getString(R.string.Please_enter_a_valid_email_addressX)
            emailStr.contains(" ") -> getString(R.string.Email_address_cannot_contain_spacesX)
            !CommonUtil2.isAlphanumericWithSymbols(emailStr) -> getString(R.string.Email_address_cannot_contain_special_charactersX)
            !CommonUtil2.matchesEmailRegex(emailStr) -> getString(R.string.Please_enter_a_valid_email_addressX)
            else -> ""
        }

        if (error.isNotEmpty()) {
            email.setBackgroundResource(R.drawable.bg_register_input_error)
            emailError.visibility = View.VISIBLE
            emailError.text = error
            return false
        }
        email.setBackgroundResource(R.drawable.bg_register_input)
        emailError.visibility = View.GONE
        return true
    }

    private fun validateFullName(): Boolean {
        // The value is checked trimmed, the same way submitRegistration stores it.
        val string = fullName.text.toString().trim()
        val error = when {
            // A name of only spaces trims to empty and gets the full-name message, not the
            // English-only one.
            TextUtils.isEmpty(string) -> getString(R.string.Please_enter_your_full_nameX)
            !CommonUtil2.isAsciiOnly(string) -> getString(R.string.Please_enter_in_EnglishX)
            else -> ""
        }

        if (error.isNotEmpty()) {
            fullName.setBackgroundResource(R.drawable.bg_register_input_error)
            fullNameError.visibility = View.VISIBLE
            fullNameError.text = error
            return false
        }
        fullName.setBackgroundResource(R.drawable.bg_register_input)
        fullNameError.visibility = View.GONE
        return true
    }

    /**
     * Typing hides the error text and, when a clear button is given, shows it only for non-empty
     * text; fullName passes null, so only its error is hidden.
     */
    private fun textWatcherFactory(clear: ImageView?, error: TextView?) = TextChangeListener({
        clear?.visibility = if (TextUtils.isEmpty("$it")) View.GONE else View.VISIBLE
        error?.visibility = View.GONE
    })

    fun clearSessionInfo() {
        FMFSharedPreferenceManager.remove("companyId")
        FMFSharedPreferenceManager.remove("operatorId")
        FMFSharedPreferenceManager.remove("sessionId")
    }

    /**
     * 邮箱已注册提示
     * [editableEmail] 注册时填写的邮箱，用于登录页自动填充
     */
    fun showEmailExistsDialog(editableEmail: String?) {
        CommonProgressDialog.getInstance().dismiss()
        val confirmDialog = TwoButtonDialog(this)
        confirmDialog.setTitle(R.string.Registered_Email_Address)
        confirmDialog.setConfirmText(R.string.Sign_In)
        confirmDialog.setConfirmListener {
            // The block that opens NotifyMessageActivity is handed to registerAfterLogin before
            // the login screen is opened.
            registerAfterLogin {
                Router.getInstance()
                    .buildRouteMeta("NotifyMessageActivity")
                    .navigate(this)
            }
            // Opens LoginActivity with the given email, or an empty string, and CLEAR_TOP, so an
            // existing LoginActivity instance below this one is brought back instead of stacking a
            // new one.
            Router.getInstance()
                .buildRouteMeta("LoginActivity")
                .withParam("currentEmail", editableEmail ?: "")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigate(this)
        }
        confirmDialog.setMessage(getString(R.string.This_email_address_is_already_registeredX_Sign_In_now_or_create_a_new_account_with_a_different_email_addressX))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled or failed result is ignored for both requests.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_SELECT_COUNTRY -> {
                if (data == null) return
                val extras = data.extras ?: return
                countryName.text = extras.getString("country")

                // The picked country is rebuilt from the name, code and value extras, and then
                // takes the place of any country set earlier through setCountry.
                val galraVoBean = GalraVoBean()
                galraVoBean.name = extras.getString("country")
                galraVoBean.code = extras.getString("countrycode")
                galraVoBean.value = extras.getString("countrycodevalue")
                selectedCountry = galraVoBean

                val countryFlag = extras.getString("countryFlag")
                // The flag is loaded and shown only when the picker returned a non-empty flag URL;
                // otherwise the previous flag stays.
                if (!countryFlag.isNullOrEmpty()) {
                    ImageLoaderHelper.loadBitmap(countryFlag, this.countryFlag)
                    this.countryFlag.visibility = View.VISIBLE
                }
                presenter.onAgreeChanged(true)
            }
            REQUEST_VERIFY_EMAIL -> {
                // After a successful email verification, the loading dialog is shown again and the
                // same confirm call is repeated with the session fields already written by
                // submitRegistration.
                CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
                presenter.onConfirm()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_register)
        // initView runs before the country check, so the listeners are in place even when the
        // country row is hidden.
        initView()
        // With no country in the session, presenter.onCancel is called. When a country exists, the
        // row and its title are hidden, and submission keeps that stored country because
        // selectedCountry stays null.
        if (LoginSessionHolder.country == null) {
            presenter.onCancel()
        } else {
            countryLayout.visibility = View.GONE
            regionTitle.visibility = View.GONE
        }
        FasTrackViewScreenHelper.trackActivityViewScreenAsync(this, FASDataManager.buildPageContentJson(FasEventParams(pgType = "bregister_social")))
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The touch event is reported to the instrumentation first and is then handled normally;
        // the return value comes only from the superclass.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override wraps its super call in the instrumentation begin and end calls, in
     * that order.
     */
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
        // Unlike the other lifecycle hooks, stop is reported once, before the super call, with no
        // end call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
