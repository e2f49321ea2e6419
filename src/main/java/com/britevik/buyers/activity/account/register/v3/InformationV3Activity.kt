/*
 * Shows a registration form for country, company name, full name and password, checks each field,
 * and hands the result to InformationV3Presenter. onCreate inflates the layout, wires the fields
 * in initView and asks the presenter for the current location. The presenter answers through the
 * InformationV3Contract.View callbacks showCountry, onRegisterSuccess and onRegisterFailure.
 * LoginSessionHolder is shared state in both directions: initView prefills fields from it, and
 * submitForm writes the checked values back before calling presenter.submitRegister. The click
 * handlers sit in the companion object, take the activity as a parameter, and wrap their work in
 * analytics enter and exit calls.
 */
package com.britevik.buyers.activity.account.register.v3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.module.PhoneCountry
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.registerAfterLoginFinish
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.future.country.model.GalraVoBean
import com.britevik.future.form.view.FutureFormView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router
import app.util2.ToastUtil
import tracking.ClickTracker

@NBSInstrumented
class InformationV3Activity : BaseCompatActivity(), InformationV3Contract.View {

    /**
     * Tracks whether the password is shown as plain text. onTogglePasswordClick flips it together
     * with the field's transformation method and the eye icon.
     */
    private var passwordVisible = false

    /**
     * Every view below is looked up lazily on first access, so none may be touched before
     * setContentView runs in onCreate.
     */
    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }

    private val customerServiceLayout: View by lazy { findViewById(R.id.ll_customer_service) }

    private val rootScroll: ScrollView by lazy { findViewById(R.id.scroll_view) }

    private val countryFlag: ImageView by lazy { findViewById(R.id.iv_country_flag) }

    private val countryName: TextView by lazy { findViewById(R.id.tv_country) }

    private val countryLayout: View by lazy { findViewById(R.id.ll_country_layout) }

    private val password: EditText by lazy { findViewById(R.id.tv_password) }

    private val passwordClear: IconFontTextView by lazy { findViewById(R.id.iv_password_clear) }

    private val passwordShow: IconFontTextView by lazy { findViewById(R.id.iv_password_show) }

    private val passwordError: TextView by lazy { findViewById(R.id.tv_password_error) }

    private val individualUserLayout: View by lazy { findViewById(R.id.ll_individual_buyer) }

    private val selectedIcon: ImageView by lazy { findViewById(R.id.iv_selected) }

    private val fullName: EditText by lazy { findViewById(R.id.tv_full_name) }

    private val fullNameError: TextView by lazy { findViewById(R.id.tv_full_name_error) }

    private val companyTitle: FutureFormView by lazy { findViewById(R.id.company_name_title) }

    private val companyTitleNoRequired: TextView by lazy { findViewById(R.id.tv_company_name_title) }

    private val companyName: EditText by lazy { findViewById(R.id.tv_company_name) }

    private val companyNameClear: IconFontTextView by lazy { findViewById(R.id.iv_company_clear) }

    private val companyNameError: TextView by lazy { findViewById(R.id.tv_company_name_error) }

    private val submit: TextView by lazy { findViewById(R.id.tv_submit) }

    /**
     * Created on first use with this activity as its view, so presenter results come back through
     * the overrides below.
     */
    private val presenter: InformationV3Presenter by lazy { InformationV3Presenter(this) }

    /**
     * When true, the company name becomes optional (see validateCompanyName). submitForm copies it
     * into LoginSessionHolder.verified.
     */
    private var individualBuyer = false

    /**
     * Last country passed to showCountry, whether it came from the presenter or from the country
     * picker result.
     */
    private var selectedCountry: GalraVoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_information_v3)
        initView()
        // The location lookup runs after initView, so the country row and its click listener
        // already exist when showCountry is called back.
        presenter.getCurrentLocation()
        // The page type depends on LoginSessionHolder.bound. The same two strings serve as the
        // submit button's module in initView.
        val params = FasEventParams(
            pgType = if (LoginSessionHolder.bound) "qa_bregister_supinfo" else "bregister_supinfo"
        )
        FasTrackViewScreenHelper.trackActivityViewScreenAsync(
            this, FASDataManager.buildPageContentJson(params)
        )
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 初始化数据
     */
    private fun initView() {
        registerAfterLoginFinish()
        // Prefills the form from the values a previous submitForm or the bound flow stored. The
        // company goes in LoginSessionHolder.token and the full name in countryCode. When not
        // bound but autoLogin is set, only the full name is restored.
        if (LoginSessionHolder.bound) {
            companyName.setText(LoginSessionHolder.token)
            fullName.setText(LoginSessionHolder.countryCode)
        } else if (LoginSessionHolder.autoLogin) {
            fullName.setText(LoginSessionHolder.countryCode)
        }
        FASDataManager.postClickProperties(
            this,
            backButton,
            FASElementContent(
                module = "top_function", st = "46"
            )
        )
        // The back button leaves for RegisterV3Activity rather than simply finishing;
        // onBackPressed reuses this listener.
        backButton.setOnClickListener { onNavigateToRegisterClick(this, it) }
        individualUserLayout.setOnClickListener { onToggleIndividualBuyerClick(this, it) }
        customerServiceLayout.visibility = View.VISIBLE
        FASDataManager.postClickProperties(
            this,
            customerServiceLayout,
            FASElementContent(
                module = "top_function", st = "35"
            )
        )
        customerServiceLayout.setOnClickListener { onCustomerServiceClick(this, it) }
        countryLayout.setOnClickListener { onCountryClick(this, it) }
        // Only the password field gets the shared focus listener, which validates it on blur.
        // Company and full name use their own companion handlers.
        password.setOnFocusChangeListener(clearFocusListenerFactory(passwordClear))
        password.addTextChangedListener(textWatcherFactory(passwordClear, passwordError, null))
        companyName.setOnFocusChangeListener { view, hasFocus ->
            onCompanyNameFocusChange(this, view, hasFocus)
        }
        companyName.addTextChangedListener(
            textWatcherFactory(
                companyNameClear, companyNameError, null
            )
        )
        // Passes null for the clear icon because the full name field has no clear button; the
        // watcher only hides its error.
        fullName.addTextChangedListener(textWatcherFactory(null, fullNameError, null))
        fullName.setOnFocusChangeListener { view, hasFocus ->
            onFullNameFocusChange(this, view, hasFocus)
        }
        passwordClear.setOnClickListener { onClearPasswordClick(this, it) }
        companyNameClear.setOnClickListener { onClearCompanyNameClick(this, it) }
        passwordShow.setOnClickListener { onTogglePasswordClick(this, it) }
        submit.setOnClickListener { onSubmitClick(this, it) }
        FASDataManager.postClickProperties(
            this,
            submit,
            FASElementContent(
                module = if (LoginSessionHolder.bound) "qa_bregister_supinfo" else "bregister_supinfo",
                st = "175"
            )
        )
    }

    /**
     * Updates the row's text and flag, and stores the country both here and in
     * LoginSessionHolder.country. onNavigateToRegisterClick later reads the latter's value.
     */
    override fun showCountry(country: GalraVoBean) {
        countryName.text = country.name
        selectedCountry = country
        LoginSessionHolder.country = country
        countryFlag.visibility = View.VISIBLE
        ImageLoaderHelper.loadBitmap(country.flagUrl, countryFlag)
        // The phone country code is copied into LoginSessionHolder.nickname. A null telCountryCode
        // becomes an empty string, never null.
        LoginSessionHolder.nickname = selectedCountry?.telCountryCode ?: ""
    }

    override fun showPhoneCountries(list: List<PhoneCountry>, index: Int) {

    }

    /**
     * Dismisses the progress dialog opened by submitForm, then runs whatever callback Router holds
     * pending. onDestroy clears that callback.
     */
    override fun onRegisterSuccess() {
        CommonProgressDialog.getInstance().dismiss()
        Router.getInstance().runPendingCallback()
    }

    /**
     * Dismisses the same dialog and shows the server message as a toast. The code argument is not
     * used.
     */
    override fun onRegisterFailure(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        ToastUtil.showText(this, msg)
    }

    /**
     * 校验密码
     */
    private fun validatePassword(): Boolean {
        val value = password.text.toString()
        var error = ""
        // Checks run in order and only the first failing one sets the message. For example,
        // "12345" fails the length check at 5 < 6 before any character rule is looked at.
        if (TextUtils.isEmpty(value)) {
            error = getString(R.string.Please_set_the_login_passwordX)
        } else if (value.length < 6) {
            error = getString(R.string.x6_to_20_charactersX)
        } else if (CommonUtil2.isRepeatedSingleChar(value) || CommonUtil2.isSequentialChars(value)) {
            error = getString(R.string.Repeating_or_sequential_characters_are_not_allowedXegX_111111X_abcdefgXX)
        } else if (!CommonUtil2.hasMixedCharTypes(value)) {
            error =
                getString(R.string.Contains_at_least_two_of_the_followingX_lettersX_numbers_and_symbolsX)
        }
        // A non-empty error both marks the field and decides the result, so true means the
        // password passed every check.
        val flag = error.isNotEmpty()
        if (flag) {
            password.setBackgroundResource(R.drawable.bg_register_input_error)
            passwordError.visibility = View.VISIBLE
            passwordError.text = error
        } else {
            password.setBackgroundResource(R.drawable.bg_register_input)
            passwordError.visibility = View.GONE
        }
        return !flag
    }

    /**
     * 校验公司名称
     */
    private fun validateCompanyName(): Boolean {
        val value = companyName.text.toString().trim()
        var error = ""
        // An individual buyer may leave the company empty. Non-ASCII text is refused only when
        // FeatureUtils.isEnglish() is true.
        if (individualBuyer) {
            if (FeatureUtils.isEnglish() && !TextUtils.isEmpty(value) && !CommonUtil2.isAsciiOnly(value)) {
                error = getString(R.string.Please_enter_in_EnglishX)
            }
        } else if (TextUtils.isEmpty(value)) {
            error = getString(R.string.Please_enter_Company_NameX)
        } else if (!CommonUtil2.isAsciiOnly(value)) {
            error = getString(R.string.Please_enter_in_EnglishX)
        } else if (CommonUtil2.isAllDigits(value) || CommonUtil2.hasRepeatedChars(value)) {
            error = getString(R.string.Please_enter_a_valid_company_nameX)
        }

        // The error view is hidden again by the text watcher on the next edit, so a shown error
        // stays only until the user types.
        val flag = error.isNotEmpty()
        if (flag) {
            companyName.setBackgroundResource(R.drawable.bg_register_input_error)
            companyNameError.visibility = View.VISIBLE
            companyNameError.text = error
        } else {
            companyName.setBackgroundResource(R.drawable.bg_register_input)
            companyNameError.visibility = View.GONE
        }
        return !flag
    }

    /**
     * 校验全名
     */
    private fun validateFullName(): Boolean {
        // The full name is checked trimmed, the same way it is stored in submitForm.
        val value = fullName.text.toString().trim()
        // An empty name and a non-ASCII name each get their own message; any other trimmed value
        // passes.
        var error = ""
        if (TextUtils.isEmpty(value)) {
            error = getString(R.string.Please_enter_your_full_nameX)
        } else if (!CommonUtil2.isAsciiString(value)) {
            error = getString(R.string.Please_enter_in_EnglishX)
        }

        val flag = error.isNotEmpty()
        if (flag) {
            fullName.setBackgroundResource(R.drawable.bg_register_input_error)
            fullNameError.visibility = View.VISIBLE
            fullNameError.text = error
        } else {
            fullName.setBackgroundResource(R.drawable.bg_register_input)
            fullNameError.visibility = View.GONE
        }
        return !flag
    }

    private fun submitForm() {
        // Requests focus for the country row to take it off the input that held it. If the row can
        // take focus, that input's focus-loss handler runs as well.
        countryLayout.requestFocus()
        // All three checks run without short-circuiting, so every invalid field shows its error at
        // the same time.
        val companyFlag = validateCompanyName()
        val fullNameFlag = validateFullName()
        val passwordFlag = validatePassword()
        // Scrolls to the first invalid field in screen order: company, then full name, then
        // password.
        if (!companyFlag) {
            rootScroll.scrollTo(0, companyName.y.toInt())
        } else if (!fullNameFlag) {
            rootScroll.scrollTo(0, fullName.y.toInt())
        } else if (!passwordFlag) {
            rootScroll.scrollTo(0, password.y.toInt())
        }
        // presenter.submitRegister takes no arguments, so the form values are placed in
        // LoginSessionHolder before it is called. The password is stored untrimmed; the other two
        // are trimmed.
        if (passwordFlag && fullNameFlag && companyFlag) {
            CommonProgressDialog.getInstance().showMessage(this, getString(R.string.loading))
            LoginSessionHolder.avatar = password.text.toString()
            LoginSessionHolder.countryCode = fullName.text.toString().trim()
            LoginSessionHolder.token = companyName.text.toString().trim()
            LoginSessionHolder.verified = individualBuyer
            presenter.submitRegister()
        }
    }

    /**
     * Handles the country picker's result. Any result with RESULT_OK and extras is taken as a
     * country, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rebuilds a GalraVoBean from the picker's string extras. A missing key leaves that
        // property null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras
            if (extras != null) {
                val countryBean = GalraVoBean()
                countryBean.name = extras.getString("country")
                countryBean.code = extras.getString("countrycode")
                countryBean.value = extras.getString("countrycodevalue")
                countryBean.telCountryCode = extras.getString("countryTelNum")
                countryBean.flagUrl = extras.getString("countryFlag")
                // Goes through showCountry, so a picked country updates the UI and
                // LoginSessionHolder the same way the presenter's location does. setChosen(true)
                // then tells the presenter a choice was made.
                showCountry(countryBean)
                presenter.setChosen(true)
            }
        }
    }

    /**
     * 返回时统一跳到注册页面
     */
    override fun onBackPressed() {
        // Runs the back button's listener, so tracking, the restart of RegisterV3Activity and
        // finish all happen exactly as for a tap.
        backButton.callOnClick()
    }

    companion object {

        @SensorsDataInstrumented
        private fun onNavigateToRegisterClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            val intent = Intent(activity, RegisterV3Activity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP reuses a RegisterV3Activity already in the stack and removes
            // the activities above it, including this one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("checkTerms", true)
            // In the bound flow, sends back the stored email, country value, full name, company
            // and LoginSessionHolder.region under the keys RegisterV3Activity reads. The form can
            // then be refilled there.
            if (LoginSessionHolder.bound) {
                intent.putExtra("fromQA", true)
                intent.putExtra("email", LoginSessionHolder.userId)
                val countryBean = LoginSessionHolder.country
                intent.putExtra("country", countryBean?.value)
                intent.putExtra("fullName", LoginSessionHolder.countryCode)
                intent.putExtra("companyName", LoginSessionHolder.token)
                intent.putExtra("qaToken", LoginSessionHolder.region)
            }
            activity.startActivity(intent)
            activity.finish()
            NBSActionInstrumentation.onClickEventExit()
        }


        /**
         * Shows the clear icon only while the field is focused and non-empty, and validates once
         * focus leaves.
         */
        private fun onCompanyNameFocusChange(
            activity: InformationV3Activity, view: View, hasFocus: Boolean
        ) {
            activity.companyNameClear.visibility =
                if (hasFocus && !TextUtils.isEmpty((view as EditText).text)) View.VISIBLE else View.GONE
            view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input)
            if (!hasFocus) {
                activity.validateCompanyName()
            }
        }

        @SensorsDataInstrumented
        private fun onClearCompanyNameClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            // Setting empty text fires the company watcher, which hides the clear icon and any
            // shown error.
            activity.companyName.setText("")
            NBSActionInstrumentation.onClickEventExit()
        }

        private fun onFullNameFocusChange(
            activity: InformationV3Activity, view: View, hasFocus: Boolean
        ) {
            view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input)
            if (!hasFocus) {
                activity.validateFullName()
            }
        }


        @SensorsDataInstrumented
        private fun onClearPasswordClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            activity.password.setText("")
            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * 切换是否个人买家
         */
        @SensorsDataInstrumented
        private fun onToggleIndividualBuyerClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            // Flips the flag before the branches, so each branch describes the new state.
            activity.individualBuyer = !activity.individualBuyer
            if (activity.individualBuyer) {
                activity.selectedIcon.setImageResource(R.drawable.ic_selected_new)
                activity.companyTitle.visibility = View.GONE
                activity.companyTitleNoRequired.visibility = View.VISIBLE
                // Turning the flag on fills an empty company field with the localized
                // Individual_Buyer text. Text the user typed is kept.
                if (TextUtils.isEmpty(activity.companyName.text.toString().trim())) {
                    activity.companyName.setText(activity.getString(R.string.Individual_Buyer))
                }
            } else {
                activity.selectedIcon.setImageResource(R.drawable.ic_choose_unselected_withxml)
                activity.companyTitle.visibility = View.VISIBLE
                activity.companyTitleNoRequired.visibility = View.GONE
                // Turning it off clears the field only if it still holds exactly that placeholder.
                // "Individual Buyer" is removed, while "Acme Ltd" stays.
                if (activity.companyName.text.toString()
                        .trim() == activity.getString(R.string.Individual_Buyer)
                ) {
                    activity.companyName.setText("")
                }
            }
            // Resets the background first, because the setText calls above hide the error view
            // through the watcher. validateCompanyName then shows the error again if the new state
            // still fails.
            activity.companyName.setBackgroundResource(R.drawable.bg_register_input)
            activity.validateCompanyName()
            NBSActionInstrumentation.onClickEventExit()
        }

        @SensorsDataInstrumented
        private fun onCustomerServiceClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            // Looks up the AppNavigator registered with ComponentsExpandManager and calls its
            // initSdk with this activity.
            ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(activity)
            NBSActionInstrumentation.onClickEventExit()
        }

        @SensorsDataInstrumented
        private fun onCountryClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            // Passes the current country name as a one-element list to the picker, whose result
            // returns through onActivityResult.
            val name = activity.countryName.text.toString().trim()
            MICAppCountrySelectActivity.start(activity, 0, arrayListOf(name))
            NBSActionInstrumentation.onClickEventExit()
        }

        @SensorsDataInstrumented
        private fun onTogglePasswordClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
            // masks it. The icon text changes to match.
            if (!activity.passwordVisible) {
                activity.passwordVisible = true
                activity.password.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                activity.passwordShow.setText(R.string.icon_eye_f)
            } else {
                activity.passwordVisible = false
                activity.password.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                activity.passwordShow.setText(R.string.icon_eye_closed_f)
            }
            CommonUtil2.moveCursorToEnd(activity.password)
            NBSActionInstrumentation.onClickEventExit()
        }

        @SensorsDataInstrumented
        private fun onSubmitClick(
            activity: InformationV3Activity, it: View?
        ) {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            activity.submitForm()
            NBSActionInstrumentation.onClickEventExit()
        }

    }

    /**
     * Builds the password's focus listener around its clear icon. The icon shows only when the
     * field is focused and has text, and the password is validated on blur.
     */
    private val clearFocusListenerFactory: (IconFontTextView) -> (View, Boolean) -> Unit =
        { clear ->
            { view, hasFocus ->
                clear.visibility =
                    if (hasFocus && !TextUtils.isEmpty((view as EditText).text)) View.VISIBLE else View.GONE
                view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input)
                if (!hasFocus) {
                    validatePassword()
                }
            }
        }

    /**
     * Builds a watcher that, on each change, shows the clear icon if there is text and hides the
     * error and tip views. Null arguments are skipped; every call in initView passes null for the
     * tip.
     */
    private val textWatcherFactory: (IconFontTextView?, TextView?, TextView?) -> TextChangeListener =
        { clearIcon, errorText, tipText ->
            TextChangeListener({
                clearIcon?.visibility =
                    if (!TextUtils.isEmpty(it.toString())) View.VISIBLE else View.GONE
                // Any edit hides the error, even if the new text is still invalid, until the next
                // validation runs.
                errorText?.visibility = View.GONE
                tipText?.visibility = View.GONE
            })
        }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending Router callback so it cannot run once this activity is gone.
        Router.getInstance().clearPendingCallback()
    }

    /**
     * Each lifecycle and input override only brackets the superclass call with NBS instrumentation
     * and adds no other behaviour.
     */
    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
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

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 按国家校验手机号的数字位数
     */
    private fun isValidPhoneNumber(countryValue: String, mobile: String): Boolean {
        // Counts only digit characters, so spaces, dashes and a leading plus are ignored. For
        // "Singapore", "9123 4567" has 8 digits and passes. Any country name not listed returns
        // true.
        return when (countryValue) {
            "Thailand", "New_Zealand" -> {
                countDigits(mobile) == 9
            }

            "United_States", "Australia", "Netherlands", "Taiwan_China", "Belgium", "Germany", "France" -> {
                countDigits(mobile) == 10
            }

            "Canada" -> {
                countDigits(mobile) == 7
            }

            "Japan" -> {
                countDigits(mobile) == 11
            }

            "Singapore" -> {
                countDigits(mobile) == 8
            }

            else -> true
        }
    }

    /**
     * Counts characters for which isDigit() is true; an empty string gives 0.
     */
    fun countDigits(text: String): Int {
        var count = 0
        text.forEach { if (it.isDigit()) count++ }
        return count
    }
}
