/*
 * Runs an inline sign-up form inside joinLayout. It validates email, verification code, password,
 * full name, company name and terms acceptance, then registers the account through
 * ComponentsRequestCenter. Construction binds every listener, refills fields from
 * LoginSessionHolder and starts a country lookup that fills the country row unless the user has
 * already picked one. On submit, all validators run and the values are written into
 * LoginSessionHolder. A chain of network calls follows: checkEmail, then checkRegisterEmail when a
 * code is required, then registerAfterRfq, whose success goes to onRegisterSuccess. The flags
 * verifyCodeRequired and countryChosen are changed by callbacks and read by validation and by the
 * location lookup.
 */
package com.britevik.buyers.inquiry.result.content

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.listener.MessageNavigator
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.inquiry.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.module.CurrentLocationRsp
import com.britevik.components.module.user.User
import com.britevik.components.utils.CountdownHelper
import com.britevik.future.country.model.GalraVoBean
import com.britevik.tm.utils.LoginHelper
import com.britevik.widget.dialog.CommonProgressDialog
import app.util2.ToastUtil
import toast.util.FutureToast
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.Spannable
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.mail.MailView
import com.britevik.widget.associatemail.MailAddressTokenizer
import app.util2.CrashLog
import com.britevik.buyers.inquiry.module.result.MailResultItemRegister
import com.britevik.buyers.inquiry.result.MailSendResultActivity
import com.britevik.buyers.inquiry.tm_inquiry.MailSendResultDialogActivity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.StarForwardRouter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.push.PushBehaviorType
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.TranslateHelper
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.components.view.edittext.BuyMailBoxAssociateView
import com.britevik.components.view.SpannableText
import com.britevik.future.form.view.FutureFormView
import com.britevik.tm.PelmeLixManager
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ViewUtils
import com.britevik.widget.dialog.TwoButtonDialog
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DeviceUtils as DeviceUtil
import com.prirator.frame.common.util.KeyboardUtil
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 注册助手类
 * <p>
 * 处理注册相关逻辑：
 * - 表单验证
 * - 发送验证码
 * - 注册用户
 * - 翻译辅助
 * </p>
 * This drives the inline registration form inside joinLayout. Each view is found in joinLayout on
 * first use, so the layout must contain every id listed below. Creating the helper binds all
 * listeners and starts the country lookup.
 */
class MailSendResultRegisterHelper(
    var activity: BaseCompatActivity,
    var joinLayout: View,
    var inquiryId: String?,
    var register: MailResultItemRegister
) {

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Error code from checkEmail that opens the account-exists dialog instead of a toast.
         * CountryErrorHandler compares against the same value, written as a literal.
         */
        const val RESULT_CODE = "10004"

        /** A country the user picked is never replaced by the located one. */
        fun isCountryChosenOf(helper: MailSendResultRegisterHelper): Boolean = helper.countryChosen

        /**
         * Gives code outside an instance access to the private IO-thread country lookup. It is a
         * suspend function, so it must be called from a coroutine. It returns null when no country
         * matches the key.
         */
        suspend fun getCountryByKeyOf(helper: MailSendResultRegisterHelper, key: String): GalraVoBean? = helper.getCountryByKey(key)
    }

    /**
     * Set by showCountry and onCountryResult, and stays null until one of them runs. submitForm
     * copies it into LoginSessionHolder, and sendRegistration sends its value and name, or nulls
     * if it was never set.
     */
    private var selectedCountry: GalraVoBean? = null
    /**
     * Tracks which transformation the password field uses, so each tap on passwordShow flips
     * between plain and masked text.
     */
    private var passwordVisible = false
    /**
     * Toggled only by tradeTermsLayout. validateTerms fails while it is false.
     */
    private var termsChecked = false
    /**
     * Once true, the default and located countries from getCurrentLocation no longer overwrite the
     * country row.
     */
    private var countryChosen = false
    /**
     * Starts true. A send-code failure with code "1" makes it false, which makes
     * validateVerifyCode pass with an empty field and lets submitForm skip checkRegisterEmail. A
     * later successful send makes it true again.
     */
    private var verifyCodeRequired = true

    // While true, typing in the email box does not bring up its clear button
    private var emailClearHidden = true

    /**
     * Each view is resolved from joinLayout on first access, so a missing id fails only when that
     * property is first read.
     */
    private val emailInput: BuyMailBoxAssociateView by lazy { joinLayout.findViewById(R.id.tv_email) }
    private val emailError: TextView by lazy { joinLayout.findViewById(R.id.tv_email_error) }
    private val emailClear: ImageView by lazy { joinLayout.findViewById(R.id.tv_email_clear) }

    private val verifyCodeForm: FutureFormView by lazy { joinLayout.findViewById(R.id.ffv_verify_code) }
    private val verifyCodeInput: EditText by lazy { joinLayout.findViewById(R.id.tv_verify_code) }
    private val getCodeButton: TextView by lazy { joinLayout.findViewById(R.id.tv_get_the_code) }
    private val verifyCodeError: TextView by lazy { joinLayout.findViewById(R.id.tv_verify_code_error) }

    private val passwordInput: EditText by lazy { joinLayout.findViewById(R.id.tv_password) }
    private val passwordClear: ImageView by lazy { joinLayout.findViewById(R.id.iv_password_clear) }
    private val passwordShow: ImageView by lazy { joinLayout.findViewById(R.id.iv_password_show) }
    private val passwordError: TextView by lazy { joinLayout.findViewById(R.id.tv_password_error) }

    private val editInformationLayout: LinearLayout by lazy { joinLayout.findViewById(R.id.ll_edit_information) }
    private val arrow: View by lazy { joinLayout.findViewById(R.id.iv_arrow) }

    private val informationLayout: LinearLayout by lazy { joinLayout.findViewById(R.id.ll_information) }
    private val countryFlag: ImageView by lazy { joinLayout.findViewById(R.id.iv_country_flag) }
    private val countryName: TextView by lazy { joinLayout.findViewById(R.id.tv_country) }
    private val countryLayout: View by lazy { joinLayout.findViewById(R.id.ll_country_layout) }

    private val fullNameInput: EditText by lazy { joinLayout.findViewById(R.id.tv_full_name) }
    private val fullNameError: TextView by lazy { joinLayout.findViewById(R.id.tv_full_name_error) }

    private val companyNameInput: EditText by lazy { joinLayout.findViewById(R.id.tv_company_name) }
    private val companyNameClear: ImageView by lazy { joinLayout.findViewById(R.id.iv_company_clear) }
    private val companyNameError: TextView by lazy { joinLayout.findViewById(R.id.tv_company_name_error) }


    private val termsTips: TextView by lazy { joinLayout.findViewById(R.id.register_tips) }
    private val termsError: TextView by lazy { joinLayout.findViewById(R.id.tv_terms_error) }
    private val termsCheckBox: ImageView by lazy { joinLayout.findViewById(R.id.register_help) }
    private val tradeTermsLayout: View by lazy { joinLayout.findViewById(R.id.trade_terms_layout) }
    private val joinFree: TextView by lazy { joinLayout.findViewById(R.id.join_free) }

    private val fullNameTrans: TextView by lazy { joinLayout.findViewById(R.id.tv_full_name_translate) }
    private val companyNameTrans: TextView by lazy { joinLayout.findViewById(R.id.tv_company_name_translate) }
    private val exceptionIcon: ImageView by lazy { joinLayout.findViewById(R.id.iv_exception) }
    private val countryArrow: ImageView by lazy { joinLayout.findViewById(R.id.iv_country_arrow) }

    /**
     * bindViews must run first: it wires the views and listeners that showCountry uses when the
     * location lookup finishes.
     */
    init {
        bindViews()
        getCurrentLocation()
    }

    /**
     * Attaches the domain suggestion list and a MailAddressTokenizer, so completions replace only
     * the part being typed. It then prefills the address from the stored session value.
     */
    private fun setupEmailInput() {
        val emailArray = activity.resources.getStringArray(R.array.recommend_mailbox)
        val emailAdapter = ArrayAdapter(
            activity,
            R.layout.associate_mail_list_item,
            R.id.tv_recommend_mail,
            emailArray
        )
        emailInput.setAdapter(emailAdapter)
        emailInput.setTokenizer(MailAddressTokenizer())

        // The cursor is hidden only on devices DeviceUtil flags as special that also run Android
        // 10.
        if (DeviceUtil.isSpecialDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            emailInput.isCursorVisible = false
        }

        // The clear button appears only while emailClearHidden is false, which
        // onFocusChangeShowClear keeps tied to focus. Any edit also hides the old email error and
        // re-aligns the dropdown.
        emailInput.addTextChangedListener(TextChangeListener(after = {
            emailClear.visibility =
                if (!emailClearHidden && !TextUtils.isEmpty(emailInput.text)) View.VISIBLE else View.GONE
            CommonUtil2.setEmailDropdownOffset(emailInput)
            emailError.visibility = View.GONE
        }))

        // A blank stored id leaves the field as bindViews set it. A non-blank one is written again
        // and the cursor is moved to its end.
        LoginSessionHolder.userId.takeIf { it.isNotBlank() }?.let {
            emailInput.setText(it)
            CommonUtil2.moveCursorToEnd(emailInput)
        }
    }

    /**
     * Builds the terms sentence with two tappable links and sends a click-tracking tag for
     * termsTips.
     */
    private fun setupTermsText() {
        FASDataManager.postClickProperties(
            activity,
            termsTips,
            FASElementContent("bregister_inq_quick")
        )

        val spannable = SpannableText(
            activity.getString(R.string.I_agree_to_the_Terms_X_Conditions_and_the_Privacy_PolicyX)
        )

        // Tapping the link sets the view's highlight colour to transparent so no tap highlight
        // shows. It then opens the URL from the primary supplier, or an empty string when the
        // supplier is null.
        val userAgreementClick = object : ClickableSpan() {
            override fun onClick(v: View) {
                (v as? TextView)?.highlightColor = ContextCompat.getColor(
                    activity,
                    R.color.transparent
                )
                IntentHelper.openWebPage(activity, CommonUtil2.getPrimaryStringSupplier()?.invoke() ?: "")
            }

            // Draws the link in the theme blue with no underline, overriding the default link
            // style.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(
                    activity,
                    R.color.color_1470cc
                )
                ds.isUnderlineText = false
            }
        }
        // The span covers the first match of the User_Agreement text within the full sentence.
        // Each translation of the sentence must contain that exact substring, or the start index
        // will not land on the link text.
        spannable.setSpan(
            userAgreementClick,
            spannable.indexOf(activity.getString(R.string.User_Agreement)),
            spannable.indexOf(activity.getString(R.string.User_Agreement)) +
                    activity.getString(R.string.User_Agreement).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val privacyPolicyClick = object : ClickableSpan() {
            override fun onClick(v: View) {
                (v as? TextView)?.highlightColor = ContextCompat.getColor(
                    activity,
                    R.color.transparent
                )
                IntentHelper.openWebPage(activity, CommonUtil2.getSecondaryStringSupplier()?.invoke() ?: "")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(
                    activity,
                    R.color.color_1470cc
                )
                ds.isUnderlineText = false
            }
        }
        spannable.setSpan(
            privacyPolicyClick,
            spannable.indexOf(activity.getString(R.string.Privacy_Policy)),
            spannable.indexOf(activity.getString(R.string.Privacy_Policy)) +
                    activity.getString(R.string.Privacy_Policy).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the ClickableSpans would be drawn but never receive taps.
        termsTips.movementMethod = LinkMovementMethod.getInstance()
        termsTips.text = spannable
    }

    /**
     * Wires every input, button and toggle of the form, restores earlier entries and starts the
     * code countdown. Tracking calls mark the form's exposure and module name before any listener
     * is set.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews() {
        val context = joinLayout.context
        FASDataManager.trackAppExpo(
            context,
            FASElementContent("bregister_inq_quick")
        )
        (joinLayout as? ViewGroup)?.let {
            FASDataManager.applyModuleName(it, "form")
        }

        // Builds a focus handler shared by email, password and verification code. It shows the
        // given clear icon only while the field is focused and not empty, swaps the focus
        // background and validates the field when it loses focus. For the email field it also
        // keeps emailClearHidden equal to not-focused.
        fun onFocusChangeShowClear(
            clear: ImageView?
        ): (View, Boolean) -> Unit = { v: View, hasFocus: Boolean ->
            if (clear === emailClear) emailClearHidden = !hasFocus
            clear?.visibility =
                if (hasFocus && !TextUtils.isEmpty((v as EditText).text)) View.VISIBLE else View.GONE
            v.setBackgroundResource(
                if (hasFocus) R.drawable.bg_register_input_focus
                else R.drawable.bg_register_input
            )
            if (!hasFocus) {
                // Only these three fields are validated here. Full name and company name have
                // their own focus listeners that call their validators.
                when (v) {
                    emailInput -> validateEmail()
                    passwordInput -> validatePassword()
                    verifyCodeInput -> validateVerifyCode()
                }
            }
        }

        // Builds a watcher that, after each edit, shows clear and show only for non-empty text and
        // always hides hide. For example, company name passes its clear icon, its error text and
        // its translate button.
        fun textWatcherClearAndHide(
            clear: ImageView? = null,
            hide: TextView? = null,
            show: TextView? = null
        ): TextChangeListener = TextChangeListener(after = { text ->
            clear?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            hide?.visibility = View.GONE
            show?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        })

        // Auto-focus runs once per register item: the flag is stored on register, so rebinding the
        // same item does not grab focus again. MailSendResultDialogActivity never gets it. The 200
        // ms delay lets the layout attach before the keyboard opens.
        if (!register.passwordFocus && activity !is MailSendResultDialogActivity) {
            passwordInput.postDelayed({
                passwordInput.requestFocus()
                KeyboardUtil.showKeyboard(activity)
                register.passwordFocus = true
            }, 200)
        }

        // Fields are refilled from LoginSessionHolder, where submitForm saved them. countryCode
        // holds the full name and token holds the company name, matching how submitForm writes
        // them.
        emailInput.setText(LoginSessionHolder.userId)
        // Setting text here fires the watchers added below only if they already exist. They are
        // added later in this method, so this prefill does not show clear or translate icons.
        fullNameInput.setText(LoginSessionHolder.countryCode)
        companyNameInput.setText(LoginSessionHolder.token)

        // Each tick greys out and disables the button and appends the remaining seconds, for
        // example 42 becomes the Get_the_Code text followed by "(42s)". Finishing restores the red
        // style and enables the button again.
        CountdownHelper.startTimer(
            finish = {
                getCodeButton.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_e64545
                    )
                )
                getCodeButton.setText(R.string.Get_the_Code)
                getCodeButton.setBackgroundResource(R.drawable.bg_white_14_radius_stroke_e64545_1)
                getCodeButton.isEnabled = true
            },
            tick = { seconds ->
                getCodeButton.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_888888
                    )
                )
                getCodeButton.text = activity.getString(R.string.Get_the_Code) + "(" + seconds + "s)"
                getCodeButton.setBackgroundResource(R.drawable.bg_f5f5f5_14_radius)
                getCodeButton.isEnabled = false
            }
        )

        // The code is requested only for an email that passes validateEmail. Success and failure
        // go to EmailCodeSentHandler and EmailCodeErrorHandler, which also decide whether a code
        // is required.
        getCodeButton.setOnClickListener {
            if (validateEmail()) {
                val email = emailInput.text.toString()
                ComponentsRequestCenter.sendRegisterEmail(
                    email, callback = SendEmailCodeCallback(EmailCodeSentHandler(this), EmailCodeErrorHandler(this))
                )
            }
        }


        verifyCodeInput.addTextChangedListener(
            textWatcherClearAndHide(null, verifyCodeError, null)
        )

        // Passing null means the verification field has no clear icon. It still gets the focus
        // background and is validated when it loses focus.
        val verifyCodeFocus = onFocusChangeShowClear(null)
        verifyCodeInput.setOnFocusChangeListener { v, hasFocus ->
            verifyCodeFocus(v, hasFocus)
        }
        // The warning icon is set once from the prefilled name and company. After that it is
        // refreshed only on submit.
        updateExceptionIcon()


        val passwordFocus = onFocusChangeShowClear(passwordClear)
        passwordInput.setOnFocusChangeListener { v, hasFocus ->
            passwordFocus(v,hasFocus)
        }
        passwordInput.addTextChangedListener(
            textWatcherClearAndHide(passwordClear, passwordError, null)
        )

        // Company name handles focus itself rather than through onFocusChangeShowClear. Losing
        // focus always hides the clear icon and runs validateCompanyName.
        companyNameInput.setOnFocusChangeListener { v, focus ->
            companyNameClear.visibility = if (focus) {
                if (!TextUtils.isEmpty((v as EditText).text)) View.VISIBLE else View.GONE
            } else View.GONE
            v.setBackgroundResource(
                if (focus) R.drawable.bg_register_input_focus
                else R.drawable.bg_register_input
            )
            if (!focus) validateCompanyName()
        }
        companyNameTrans.setOnClickListener {
            CommonProgressDialog.getInstance().showMessageNotCancelable(
                activity,
                activity.getString(R.string.loading)
            )
            // The loading dialog cannot be cancelled and is dismissed when the translation
            // callback returns. An empty or null result leaves the field unchanged and
            // unvalidated.
            TranslateHelper.translate(companyNameInput.text.toString()) { _, result ->
                CommonProgressDialog.getInstance().dismiss()
                if (!result.isNullOrEmpty()) {
                    companyNameInput.setText(result)
                    validateCompanyName()
                }
            }
        }
        companyNameInput.addTextChangedListener(
            textWatcherClearAndHide(companyNameClear, companyNameError, companyNameTrans)
        )
        passwordClear.setOnClickListener {
            passwordInput.setText("")
        }
        companyNameClear.setOnClickListener {
            companyNameInput.setText("")
        }

        // Email uses the shared focus handler with emailClear, so emailClearHidden follows focus
        // as well as controlling the icon.
        val emailFocus = onFocusChangeShowClear(emailClear)
        emailInput.setOnFocusChangeListener { v, hasFocus ->
            emailFocus(v,hasFocus)
        }

        fullNameInput.addTextChangedListener(
            textWatcherClearAndHide(null, fullNameError, fullNameTrans)
        )

        // Full name has no clear icon. Focus only changes the background, and losing focus
        // validates the field.
        fullNameInput.setOnFocusChangeListener { v, focus ->
            v.setBackgroundResource(
                if (focus) R.drawable.bg_register_input_focus
                else R.drawable.bg_register_input
            )
            if (!focus) validateFullName()
        }
        fullNameTrans.setOnClickListener {
            CommonProgressDialog.getInstance().showMessageNotCancelable(
                activity,
                activity.getString(R.string.loading)
            )
            TranslateHelper.translate(fullNameInput.text.toString()) { _, result ->
                CommonProgressDialog.getInstance().dismiss()
                if (!result.isNullOrEmpty()) {
                    fullNameInput.setText(result)
                    validateFullName()
                }
            }
        }

        setupEmailInput()

        emailClear.setOnClickListener {
            emailInput.setText("")
        }

        // Switching transformation resets the cursor, so it is moved back to the end after each
        // toggle.
        passwordShow.setOnClickListener {
            if (!passwordVisible) {
                passwordVisible = true
                passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                passwordShow.setImageResource(R.drawable.ic_password_on)
            } else {
                passwordVisible = false
                passwordInput.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                passwordShow.setImageResource(R.drawable.ic_password_off)
            }
            CommonUtil2.moveCursorToEnd(passwordInput)
        }

        // Collapsing and expanding the extra-information block rotates the arrow between 0° and
        // 180° over 200 ms. Cancelling first stops quick repeated taps from fighting over the
        // rotation.
        editInformationLayout.setOnClickListener {
            if (informationLayout.visibility == View.VISIBLE) {
                informationLayout.visibility = View.GONE
                arrow.animate().cancel()
                arrow.animate().rotation(0f).setDuration(200).start()
            } else {
                informationLayout.visibility = View.VISIBLE
                arrow.animate().cancel()
                arrow.animate().rotation(180f).setDuration(200).start()

                // Expanding shows errors for name and company at once and scrolls so the submit
                // button stays on screen.
                validateFullName()
                validateCompanyName()
                scrollToSubmit()
            }
        }
        if (FeatureUtils.isEnabled()) {
            ViewUtils.mirrorForRtl(countryArrow)
        }
        countryLayout.setOnClickListener {
            // The picker gets request code 0 and the current country name. The chosen country
            // comes back through onCountryResult.
            MICAppCountrySelectActivity.start(activity, 0, arrayListOf(countryName.text.toString().trim()))
        }
        setupTermsText()
        // Each tap flips termsChecked and its checkbox image. clearTermsFocus also hides the
        // keyboard and any terms error.
        tradeTermsLayout.setOnClickListener {
            termsChecked = !termsChecked
            termsCheckBox.setImageResource(
                if (termsChecked) R.drawable.ic_selected_new
                else R.drawable.ic_choose_unselected_withxml
            )
            clearTermsFocus()
        }
        // Tapping the sentence outside its links toggles the checkbox the same way as tapping the
        // row.
        termsTips.setOnClickListener {
            tradeTermsLayout.callOnClick()
        }

        // Scrolling after submit keeps the button, and the errors above it, in view.
        joinFree.setOnClickListener {
            submitForm()
            scrollToSubmit()
        }
        FASDataManager.postClickProperties(
            activity, joinFree, FASElementContent("bregister_inq_quick", null, "175")
        )
    }

    /**
     * Returns true when the company name is valid, and updates the background and error text to
     * match. The translate button is hidden on every call.
     */
    private fun validateCompanyName(): Boolean {
        val companyName = companyNameInput.text.toString()
        companyNameTrans.visibility = View.GONE
        val errorMsg = when {
            TextUtils.isEmpty(companyName) -> activity.getString(R.string.Please_enter_Company_NameX)
            !CommonUtil2.isAsciiOnly(companyName) -> activity.getString(R.string.Please_enter_in_EnglishX)
            // After the empty and non-ASCII checks, the name passes only if it is not all digits
            // and has no repeated characters. For example, "12345" reaches the else branch and
            // gets the invalid-company message.
            !CommonUtil2.isAllDigits(companyName) && !CommonUtil2.hasRepeatedChars(companyName) -> ""
            else -> activity.getString(R.string.Please_enter_a_valid_company_nameX)
        }

        // An empty message means valid. The also block applies the normal or error background and
        // shows the message only on failure.
        return errorMsg.isEmpty().also {
            companyNameInput.setBackgroundResource(
                if (it) R.drawable.bg_register_input
                else R.drawable.bg_register_input_error
            )
            companyNameError.visibility =
                if (it) View.GONE
                else View.VISIBLE
            if (!it) companyNameError.text = errorMsg
        }
    }


    /**
     * Returns whether the trimmed email passes four checks in order. The first failing check picks
     * the message.
     */
    private fun validateEmail(): Boolean {
        val email = emailInput.text.toString().trim()
        val errorMsg = when {
            email.isBlank() -> activity.getString(R.string.Please_enter_a_valid_email_addressX)
            email.contains(" ") -> activity.getString(R.string.Email_address_cannot_contain_spacesX)
            !CommonUtil2.isAlphanumericWithSymbols(email) -> activity.getString(R.string.Email_address_cannot_contain_special_charactersX)
            !CommonUtil2.isValidEmail(email) -> activity.getString(R.string.Please_enter_a_valid_email_addressX)
            else -> ""
        }

        return errorMsg.isEmpty().also {
            emailInput.setBackgroundResource(
                if (it) R.drawable.bg_register_input
                else R.drawable.bg_register_input_error
            )
            emailError.visibility =
                if (it) View.GONE
                else View.VISIBLE
            if (!it) emailError.text = errorMsg
        }
    }

    /**
     * Returns whether a full name is present and ASCII. The translate button is hidden first and
     * comes back only for non-ASCII input, so the user can translate it.
     */
    private fun validateFullName(): Boolean {
        val fullName = fullNameInput.text.toString()
        fullNameTrans.visibility = View.GONE
        val errorMsg = when {
            TextUtils.isEmpty(fullName) -> activity.getString(R.string.Please_enter_your_full_nameX)
            !CommonUtil2.isAsciiString(fullName) -> {
                fullNameTrans.visibility = View.VISIBLE
                activity.getString(R.string.Please_enter_in_EnglishX)
            }
            else -> ""
        }

        return errorMsg.isEmpty().also {
            fullNameInput.setBackgroundResource(
                if (it) R.drawable.bg_register_input
                else R.drawable.bg_register_input_error
            )
            fullNameError.visibility =
                if (it) View.GONE
                else View.VISIBLE
            if (!it) fullNameError.text = errorMsg
        }
    }

    /**
     * Validates the whole form and, if it passes, starts the check-email, verify-code and register
     * chain behind a loading dialog.
     */
    private fun submitForm() {
        // Moving focus to the country row removes focus from the inputs, so their focus-loss
        // validation runs too.
        countryLayout.requestFocus()
        // Each validator runs into its own variable before the combined check. && would stop at
        // the first false and leave later errors hidden.
        val emailValid = validateEmail()
        val codeValid = validateVerifyCode()
        val passwordValid = validatePassword()
        val fullNameValid = validateFullName()
        val companyNameValid = validateCompanyName()
        val termsValid = validateTerms()
        updateExceptionIcon()

        if (emailValid && codeValid && passwordValid && fullNameValid && companyNameValid && termsValid) {
            // These session fields are read back by bindViews on the next bind, by submitCode and
            // by sendRegistration. The password text goes into avatar, full name into countryCode
            // and company name into token.
            LoginSessionHolder.apply {
                userId = emailInput.text.toString().trim()
                country = selectedCountry
                avatar = passwordInput.text.toString().trim()
                countryCode = fullNameInput.text.toString().trim()
                token = companyNameInput.text.toString().trim()
            }
            CommonProgressDialog.getInstance().showMessageNotCancelable(
                activity,
                activity.getString(R.string.loading)
            )

            // The progress dialog stays open on success while the code check and sendRegistration
            // run, and those calls dismiss it. The failure path dismisses it here.
            ComponentsRequestCenter.checkEmail(
                LoginSessionHolder.userId,
                object : LambdaCallback<BaseResponse>(null,
                    successListener = {
                        if (verifyCodeRequired) {
                            // The dialog stays open. SubmitEmailCodeAction dismisses it on
                            // failure, and UserLoadedHandler or CountryErrorHandler dismiss it
                            // after registration.
                            SubmitEmailCodeAction(this@MailSendResultRegisterHelper).submitCode(it)
                        } else {
                            sendRegistration()
                        }
                    }, failListener = { errorCode, failedMsg ->
                        CommonProgressDialog.getInstance().dismiss()
                        if (RESULT_CODE == errorCode) {
                            showAccountExistsDialog()
                        } else {
                            FutureToast.showBottom(activity, failedMsg)
                        }
                    }
                ) {}
            )
        } else if (informationLayout.visibility == View.GONE && (!fullNameValid || !companyNameValid)) {
            // When name or company failed while their block is collapsed, the block is opened with
            // a simulated click. That click also validates both fields and scrolls to the submit
            // button.
            editInformationLayout.callOnClick()
        }
    }

    /**
     * Shows the terms error and returns false while the box is unchecked. Otherwise it hides the
     * error and returns true.
     */
    private fun validateTerms(): Boolean {
        if (!termsChecked) {
            termsError.visibility = View.VISIBLE
            return false
        }
        termsError.visibility = View.GONE
        return true
    }

    /**
     * Checks the untrimmed password in order: present, at least six characters, not repeated or
     * sequential, and mixing character types. The first failure decides the message.
     */
    private fun validatePassword(): Boolean {
        val password = passwordInput.text.toString()
        val errorMsg = when {
            TextUtils.isEmpty(password) -> activity.getString(R.string.Please_set_the_login_passwordX)
            // Length is the only size check here. For example, "abc12" has five characters and
            // gets the length message.
            password.length < 6 -> activity.getString(R.string.x6_to_20_charactersX)
            // For example, "111111" or "abcdefg" passes the length check but fails this one.
            CommonUtil2.isRepeatedSingleChar(password) || CommonUtil2.isSequentialChars(
                password
            ) -> activity.getString(R.string.Repeating_or_sequential_characters_are_not_allowedXegX_111111X_abcdefgXX)
            !CommonUtil2.hasMixedCharTypes(password) -> activity.getString(R.string.Contains_at_least_two_of_the_followingX_lettersX_numbers_and_symbolsX)
            else -> ""
        }

        return errorMsg.isEmpty().also {
            passwordInput.setBackgroundResource(
                if (it) R.drawable.bg_register_input
                else R.drawable.bg_register_input_error
            )
            passwordError.visibility =
                if (it) View.GONE
                else View.VISIBLE
            if (!it) passwordError.text = errorMsg
        }
    }

    private fun validateVerifyCode(): Boolean {
        // When a code is not required, the field is neither checked nor marked.
        if (!verifyCodeRequired) return true

        val code = verifyCodeInput.text.toString().trim()
        val errorMsg = when {
            code.isBlank() -> activity.getString(R.string.Please_enter_the_verification_codeX)
            else -> ""
        }

        return errorMsg.isEmpty().also {
            verifyCodeInput.setBackgroundResource(
                if (it) R.drawable.bg_register_input
                else R.drawable.bg_register_input_error
            )
            verifyCodeError.visibility =
                if (it) View.GONE
                else View.VISIBLE
            if (!it) verifyCodeError.text = errorMsg
        }
    }

    /**
     * Moves focus to a non-input view so the keyboard can close, and hides any terms error after a
     * toggle.
     */
    private fun clearTermsFocus() {
        countryLayout.requestFocus()
        KeyboardUtil.hideKeyboard(activity)
        termsError.visibility = View.GONE
    }

    // Shows the warning icon while full name or company name is empty or not in English
    private fun updateExceptionIcon() {
        // The icon is hidden only when both fields are non-empty and ASCII. It does not run the
        // full company-name rules from validateCompanyName.
        val fullNameValid = !TextUtils.isEmpty(fullNameInput.text.toString()) &&
                !TextUtils.isEmpty(companyNameInput.text.toString()) &&
                CommonUtil2.isAsciiString(fullNameInput.text.toString()) &&
                CommonUtil2.isAsciiString(companyNameInput.text.toString())
        exceptionIcon.visibility = if (fullNameValid) View.GONE else View.VISIBLE
    }


    /**
     * Posting waits for layout, so the button's position on screen is current.
     */
    private fun scrollToSubmit() {
        joinFree.post {
            val loc = IntArray(2)
            joinFree.getLocationOnScreen(loc)
            // Pixels by which the button's bottom edge is below the screen. For example, top 1800,
            // height 120 and screen 1850 give 70, which is passed to the host's scrollContentBy.
            // The cast requires the host to be a MailSendResultActivity.
            val already = loc[1] + joinFree.height - DisplayUtil.getScreenHeight(activity)
            if (already > 0) {
                (activity as MailSendResultActivity).scrollContentBy(already)
            }
        }
    }

    /**
     * Builds the sign-in or cancel prompt for an email that is already registered.
     */
    private fun showAccountExistsDialog() {
        TwoButtonDialog(activity)
            .setConfirmText(R.string.Sign_in)
            .setCancelText(R.string.Cancel)
            .setConfirmTextColor(ContextCompat.getColor(activity, R.color.color_e64545))
            .setCancelTextColor(ContextCompat.getColor(activity, R.color.color_222222))
            .setConfirmListener {
                // Sign-in hands the trimmed email to the listener registered for MailView so it
                // can switch accounts.
                ComponentsExpandManager.findExpandListener(MailView::class.java)
                    .switchAccount(emailInput.text.toString().trim(), activity)
            }
            .setMessage(
                activity.getString(
                    R.string.An_account_already_exists_with_this_emailX_sign_in_now_or_select_another_email_addressX
                )
            )
    }


    /**
     * Sends the stored form values and the picked country to registerAfterRfq. Success goes to
     * UserLoadedHandler and failure to CountryErrorHandler.
     */
    private fun sendRegistration() {

        // The password is RSA-encrypted with CrashLog before it is sent. The host activity's class
        // name is passed as the last value.
        ComponentsRequestCenter.registerAfterRfq(
            inquiryId,
            selectedCountry?.value,
            selectedCountry?.name,
            LoginSessionHolder.userId,
            CrashLog.rsaEncrypt(LoginSessionHolder.avatar),
            LoginSessionHolder.countryCode,
            LoginSessionHolder.token,
            activity::class.qualifiedName,
            callback = UserInfoCallback(UserLoadedHandler(this), CountryErrorHandler(this))
        )
    }

    /**
     * Fills the country row from the picker's extras. requestCode and resultCode are ignored, and
     * null data or null extras leave everything unchanged.
     */
    public fun onCountryResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.extras?.let { extras ->
            countryName.text = extras.getString("country")
            selectedCountry = GalraVoBean().apply {
                name = extras.getString("country")
                code = extras.getString("countrycode")
                value = extras.getString("countrycodevalue")
            }
            val countryFlagUrl = extras.getString("countryFlag")
            // With no flag URL the flag view keeps its previous visibility and image.
            if (!countryFlagUrl.isNullOrEmpty()) {
                ImageLoaderHelper.loadBitmap(extras.getString("countryFlag"), countryFlag)
                countryFlag.visibility = View.VISIBLE
            }
            // Marking the country as chosen stops a pending location lookup from replacing this
            // pick.
            setCountryChosen(true)
        }
    }

    /**
     * Completes login after registration: it stores credentials, installs the user, resets the IM
     * session and moves to the next screen.
     */
    public fun onRegisterSuccess(user: User) {
        UserManager.removeUserUpdateListener("ChatListActivity")
        val email = LoginSessionHolder.userId
        // The password is re-read from the session and encrypted again, so the saved preference
        // holds the encrypted form rather than the typed text.
        val password = CrashLog.rsaEncrypt(LoginSessionHolder.avatar)
        FASDataManager.trackRegisterComplete(
            LoginSessionHolder.country?.value ?: "",
            email,
            true,
            ""
        )

        // These preferences turn on auto-login with the new email and the encrypted password.
        FMFSharedPreferenceManager.putBoolean("isAutoLogon", true)
        FMFSharedPreferenceManager.putString("lastLoginName", email)
        //以密文保存
        FMFSharedPreferenceManager.putString("lastLoginPassword", password)

        // The user object is tagged with login source "1" before UserManager stores it, and the
        // account is marked as not paused.
        user.loginSource = "1"
        UserManager.setUser(user)
        UserManager.setAccountPaused(false)
        ComponentsRequestCenter.updateBindStatus(null, true)
        ComponentsRequestCenter.postBehaviorForPush(
            PushBehaviorType.REGISTER.toString(),
            null, null
        )
        // logout runs on the calling thread first. The auto-login below starts on a new thread
        // afterwards.
        PelmeLixManager.logout()

        // The IM login runs on its own thread, after PelmeLixManager.logout has been called.
        Thread(Runnable {
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).autoLogin(
                email,
                password
            )
        }).start()

        // The toast and the logout callback run before navigateByStep leaves this screen.
        ToastUtil.showText(activity, activity.getString(R.string.Registered_SuccessfullyX))
        UserManager.runLogoutCallback()
        StarForwardRouter.navigateByStep(activity)
    }

    /**
     * Shows a country in the row and makes it the one submitted. It does not set countryChosen, so
     * a later location result can still replace it.
     */
    public fun showCountry(country: GalraVoBean) {
        countryName.text = country.name
        selectedCountry = country
        // The flag is made visible before the image loads, so it may show empty until loadBitmap
        // finishes.
        countryFlag.visibility = View.VISIBLE
        ImageLoaderHelper.loadBitmap(country.flagUrl, countryFlag)
    }

    /**
     * Called with true by onCountryResult. Any caller can reset it to let location results apply
     * again.
     */
    public fun setCountryChosen(choose: Boolean) {
        countryChosen = choose
    }

    public fun getCurrentLocation() {
        // Runs on GlobalScope, so it is not cancelled with the activity. The country lookup runs
        // on IO, and UI updates switch to Main.
        GlobalScope.launch {

            // "United_States" is shown first as a default. countryChosen is checked on Main, so a
            // pick made in the meantime is kept.
            getCountryByKey("United_States")?.let {
                withContext(Dispatchers.Main) {
                    if (!countryChosen) showCountry(it)
                }
            }

            // The located country is looked up by its key and shown unless one was chosen meanwhile.
            ComponentsRequestCenter.getCurrentLocation(
                listener = CurrentLocationCallback(LocationResponseHandler(this@MailSendResultRegisterHelper), { _, _ -> })
            )
        }
    }

    /**
     * Looks the key up on Dispatchers.IO through fetchCountryCoroutine and returns the match, or
     * null when CountryManager has none.
     */
    private suspend fun getCountryByKey(key: String): GalraVoBean? {
        // The Ref carries the result out of the IO block, and country copies it before withContext
        // returns.
        val found = Ref.ObjectRef<GalraVoBean?>()
        var country: GalraVoBean? = null
        withContext(Dispatchers.IO) {
            fetchCountryCoroutine(found, key)
            country = found.element
        }
        return country
    }


    // 邮箱验证码请求成功处理
    inner class EmailCodeSentHandler(private val helper: MailSendResultRegisterHelper) : (BaseResponse) -> Unit {
        override fun invoke(it: BaseResponse) {
            onEmailCodeSent(it)
        }

        /**
         * Marks the code field as required and sets verifyCodeRequired, so submit sends the code
         * to checkRegisterEmail. A toast confirms the send.
         */
        fun onEmailCodeSent(it: BaseResponse) {
            CountdownHelper.totalMillis
            verifyCodeForm.setRequiredState(true)
            verifyCodeForm.setNameText(activity.getString(R.string.Email_verification_code))
            verifyCodeRequired = true
            FutureToast.showBottom(activity, activity.getString(R.string.The_verification_code_has_been_sent_to_your_emailX))
        }
    }

    // 邮箱验证码请求失败处理
    inner class EmailCodeErrorHandler(private val helper: MailSendResultRegisterHelper) : (String, String?) -> Unit {
        override fun invoke(code: String, msg: String?) {
            onEmailCodeError(code, msg)
        }

        /**
         * Error code "1" makes the code optional: the form drops its required mark and
         * validateVerifyCode passes without input. Every error still shows the server message and
         * is logged.
         */
        fun onEmailCodeError(code: String, msg: String?) {
            if (code == "1") {
                verifyCodeForm.setRequiredState(false)
                verifyCodeForm.setNameText(activity.getString(R.string.Email_verification_code))
                verifyCodeRequired = false
            }
            FutureToast.showBottom(activity, msg)

            Logger.log("E2:fail ->errorCode:${code}   failedMsg:${msg}")
        }
    }

    // 验证码结果处理
    inner class SendCodeResultHandler(private val helper: MailSendResultRegisterHelper) : (String, String?) -> Unit {
        override fun invoke(code: String, msg: String?) {
            onSendCodeResult(code, msg)
        }

        /**
         * "1" goes on to registration with the loading dialog still open. Any other code closes
         * it, shows the message and logs it.
         */
        fun onSendCodeResult(code: String, msg: String?) {
            if (code == "1") {
                sendRegistration()
            } else {
                CommonProgressDialog.getInstance().dismiss()
                FutureToast.showBottom(activity, msg)

                Logger.log("E1:fail ->errorCode:${code}   failedMsg:${msg}")

            }
        }
    }

    // 内部类：SubmitEmailCodeCallback - 提交邮箱验证码回调
    class SubmitEmailCodeCallback(success: SubmitEmailCodeAction, failure: SendCodeResultHandler) :
        LambdaCallback<BaseResponse>(null, success, failure)

    // 内部类：SubmitEmailCodeAction - 提交邮箱验证码
    inner class SubmitEmailCodeAction(private val helper: MailSendResultRegisterHelper) : (BaseResponse) -> Unit {
        override fun invoke(it: BaseResponse) {
            submitCode(it)
        }

        /**
         * Checks the code the user typed against the email saved in the session. Success goes
         * straight to sendRegistration. Failure closes the dialog and shows the server's message
         * under the code field.
         */
        fun submitCode(it: BaseResponse) {
            val userId = LoginSessionHolder.userId
            // The code is sent as typed, without the trimming validateVerifyCode does before its
            // blank check.
            val verifyCode = verifyCodeInput.text.toString()
            ComponentsRequestCenter.checkRegisterEmail(
                userId,
                verifyCode,
                VerifyCodeCallback(
                    { sendRegistration() },
                    { errorCode, failedMsg ->
                        CommonProgressDialog.getInstance().dismiss()
                        // The server's message replaces any earlier local error, and the field
                        // gets the error background.
                        verifyCodeInput.setBackgroundResource(R.drawable.bg_register_input_error)
                        verifyCodeError.visibility = View.VISIBLE
                        verifyCodeError.text = failedMsg
                        Logger.log("E4:fail ->errorCode:${errorCode}   failedMsg:${failedMsg}")
                    }
                )
            )
        }

        /**
         * Adapts the two lambdas above to LambdaCallback with no extra argument.
         */
        inner class VerifyCodeCallback(
            success: (BaseResponse) -> Unit,
            failure: (String, String?) -> Unit
        ) : LambdaCallback<BaseResponse>(null, success, failure)
    }

    // 内部类：TextChangeHandler - 文本变化
    inner class TextChangeHandler(
        private val imageView: android.widget.ImageView?,
        private val helper: MailSendResultRegisterHelper,
        private val firstTextView: TextView?,
        private val secondTextView: TextView?
    ) {
        operator fun invoke(editable: Editable?) {
            // The icon stays hidden while emailClearHidden is set or the text is empty. Both text
            // views are hidden on every edit, so a shown message disappears as soon as the user
            // types.
            imageView?.visibility = if (helper.emailClearHidden || TextUtils.isEmpty(editable.toString())) {
                View.GONE
            } else {
                View.VISIBLE
            }
            firstTextView?.visibility = View.GONE
            secondTextView?.visibility = View.GONE
        }
    }

    // 内部类：FocusChangeHandler - 焦点变化
    inner class FocusChangeHandler(
        private val imageView: android.widget.ImageView?,
        private val helper: MailSendResultRegisterHelper
    ) {
        /**
         * Shows the clear icon only for a focused field with text and swaps the background. It
         * sets emailClearHidden to false on every focus change, gained or lost.
         */
        fun onFocusChanged(view: View, hasFocus: Boolean) {
            imageView?.visibility = if (hasFocus && !TextUtils.isEmpty((view as EditText).text)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input)
            helper.emailClearHidden = false
        }
    }

    // 内部类：CurrentLocationCallback - 当前位置回调
    class CurrentLocationCallback(
        success: (CurrentLocationRsp) -> Unit,
        failure: (String, String?) -> Unit
    ) : LambdaCallback<com.britevik.components.module.CurrentLocationRsp>(null, success, failure)

    // 按国家 key 查询国家信息，结果写入 ref
    private suspend fun fetchCountryCoroutine(ref: Ref.ObjectRef<com.britevik.future.country.model.GalraVoBean?>, key: String) {
        /**
         * A key with no match writes null, which getCountryByKey returns unchanged.
         */
        ref.element = com.britevik.components.manager.CountryManager.findCountryByValue(key)
    }

    /**
     * Shows the country through helper and logs its name with the coroutine's CoroutineName, which
     * prints null when the scope has none. It touches views, so it must run on the main thread.
     */
    private fun CoroutineScope.logLocationCoroutine(helper: MailSendResultRegisterHelper, bean: com.britevik.future.country.model.GalraVoBean) {
        helper.showCountry(bean)
        Logger.log("country", "${this.coroutineContext[CoroutineName]?.name}\n ${bean.name}")
    }

    // 内部类：TranslatedHintHandler - 翻译提示处理
    inner class TranslatedHintHandler(private val helper: MailSendResultRegisterHelper) {
        /**
         * An empty error means success: the translated text replaces the company name and is
         * validated. Otherwise the dialog closes and the error is shown as a toast.
         */
        fun showTranslatedHint(error: String, translateContent: String) {
            CommonProgressDialog.getInstance().dismiss()
            if (error.isEmpty()) {
                companyNameInput.setText(translateContent)
                validateCompanyName()
            } else {
                ToastUtil.showText(activity, error)
            }
        }
    }

    // 内部类：TranslatedTextHandler - 翻译文本处理
    inner class TranslatedTextHandler(private val helper: MailSendResultRegisterHelper) {
        /**
         * Same flow as showTranslatedHint, but it fills and validates the full name.
         */
        fun showTranslatedText(error: String, translateContent: String) {
            CommonProgressDialog.getInstance().dismiss()
            if (error.isEmpty()) {
                fullNameInput.setText(translateContent)
                validateFullName()
            } else {
                ToastUtil.showText(activity, error)
            }
        }
    }

    // 内部类：CountdownTickHandler - 倒计时进度
    class CountdownTickHandler(private val callback: (Long) -> Unit) {
        /**
         * Converts milliseconds to whole seconds, adding 100 ms before dividing so a tick arriving
         * slightly early does not skip a second. For example, 2950 ms gives 3050 / 1000 = 3.
         */
        operator fun invoke(millis: Long) {
            callback((millis + 100) / 1000)
        }
    }

    // 内部类：CountdownFinishedAction - 倒计时结束
    class CountdownFinishedAction(private val callback: (Long) -> Unit) {
        /**
         * Reports -1 as the finished value, so the callback can tell the end apart from any real
         * second count.
         */
        fun onFinished() {
            callback(-1)
        }
    }

    // 内部类：CountryErrorHandler - 用户信息请求失败处理
    inner class CountryErrorHandler(private val helper: MailSendResultRegisterHelper) : (String, String?) -> Unit {
        override fun invoke(code: String, msg: String?) {
            onCountryFailed(code, msg)
        }

        /**
         * Registration failures close the loading dialog and are logged. "10004", the same value
         * as RESULT_CODE, opens the account-exists dialog, and any other code shows the message.
         */
        fun onCountryFailed(code: String, msg: String?) {
            CommonProgressDialog.getInstance().dismiss()

            Logger.log("E3:fail ->errorCode:${code}   failedMsg:${msg}")
            if (code == "10004") {
                showAccountExistsDialog()
            } else {
                ToastUtil.showText(activity, msg)
            }
        }
    }

    // 内部类：UserLoadedHandler - 用户信息加载处理
    inner class UserLoadedHandler(private val helper: MailSendResultRegisterHelper) : (User) -> Unit {
        /**
         * The dialog opened by submitForm is closed before onRegisterSuccess leaves the screen.
         */
        override fun invoke(it: com.britevik.components.module.user.User) {
            CommonProgressDialog.getInstance().dismiss()
            helper.onRegisterSuccess(it)
        }
    }

    // 内部类：UserInfoCallback - 用户信息回调
    class UserInfoCallback(
        success: UserLoadedHandler,
        failure: CountryErrorHandler
    ) : LambdaCallback<com.britevik.components.module.user.User>(null, success, failure)

    // 内部类：DelayedLoginRunnable - 延迟登录
    class DelayedLoginRunnable(private val email: String, private val pwd: String) : Runnable {
        /**
         * Waits five seconds before logging in with the given credentials. An interrupt only
         * prints its stack trace, and the login still runs.
         */
        override fun run() {
            try {
                Thread.sleep(5000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            LoginHelper.loginWithCredentials(email, pwd)
        }
    }

    // 内部类：SendEmailCodeCallback - 邮箱验证码回调
    class SendEmailCodeCallback(success: EmailCodeSentHandler, failure: EmailCodeErrorHandler) :
        LambdaCallback<BaseResponse>(null, success, failure)
}
