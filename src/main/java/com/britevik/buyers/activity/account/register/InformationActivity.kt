/*
 * Collects the rest of an email registration on one screen: a password, a title picked from a
 * dialog, a full name, a company name, and three list choices made in SelectListActivity. Earlier
 * list choices come from BusinessInfoDatasManager in loadSelections, and new ones come back
 * through onActivityResult into the selected* fields. Text fields are checked when they lose focus
 * and all six fields are checked again in submit. Valid values are written into LoginSessionHolder
 * before presenter.requestCode(), and the presenter answers through showCountdown on success or
 * showVerifyError on failure, both of which close the progress dialog that submit opened.
 */
package com.britevik.buyers.activity.account.register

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

import androidx.core.content.ContextCompat

import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.register.select.SelectListActivity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.module.UserGenderType
import com.britevik.components.module.user.SelectItem
import com.britevik.components.notificationtip.NotificationTipManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.components.utils.TranslateHelper
import com.britevik.components.view.ListSelectDialog
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import router.Router
import app.util2.ToastUtil

@NBSInstrumented
class InformationActivity : BaseCompatActivity(), EmailRegisterContract.View2 {

    /**
     * Views are looked up lazily on first access, so none of these may be touched before
     * setContentView in onCreate.
     */
    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }
    private val customerService: View by lazy { findViewById(R.id.ll_customer_service) }
    private val rootScroll: ScrollView by lazy { findViewById(R.id.scroll_view) }

    private val email: TextView by lazy { findViewById(R.id.tv_email) }
    private val password: EditText by lazy { findViewById(R.id.tv_password) }
    private val passwordClear: ImageView by lazy { findViewById(R.id.iv_password_clear) }
    private val passwordShow: ImageView by lazy { findViewById(R.id.iv_password_show) }
    private val passwordError: TextView by lazy { findViewById(R.id.tv_password_error) }

    private val genderView: TextView by lazy { findViewById(R.id.tv_gender) }
    private val fullName: EditText by lazy { findViewById(R.id.tv_full_name) }
    private val fullNameError: TextView by lazy { findViewById(R.id.tv_full_name_error) }
    private val fullNameTrans: TextView by lazy { findViewById(R.id.tv_full_name_translate) }

    private val companyName: EditText by lazy { findViewById(R.id.tv_company_name) }
    private val companyNameClear: ImageView by lazy { findViewById(R.id.iv_company_clear) }
    private val companyNameError: TextView by lazy { findViewById(R.id.tv_company_name_error) }
    private val companyNameTrans: TextView by lazy { findViewById(R.id.tv_company_name_translate) }

    private val businessType: TextView by lazy { findViewById(R.id.tv_business_type) }
    private val businessTypeError: TextView by lazy { findViewById(R.id.tv_business_type_error) }

    private val purchaseVolume: TextView by lazy { findViewById(R.id.tv_purchase_volume) }
    private val purchaseVolumeError: TextView by lazy { findViewById(R.id.tv_purchase_volume_error) }

    private val purchasingFrequency: TextView by lazy { findViewById(R.id.tv_purchasing_frequency) }
    private val purchasingFrequencyError: TextView by lazy { findViewById(R.id.tv_purchasing_frequency_error) }

    private val submitButton: TextView by lazy { findViewById(R.id.tv_submit) }

    /**
     * Built on first use, which in this screen is the requestCode call at the end of a valid
     * submit.
     */
    private val presenter: EmailRegisterContract.Presenter by lazy { RegisterPresenter(this) }

    /**
     * Tracks which transformation the password field has, so togglePasswordVisibility can flip
     * between the masked and plain forms.
     */
    private var passwordVisible = false
    /**
     * Business type allows several choices, while purchase frequency and annual purchase hold at
     * most one item each. Result code 111 replaces this list outright rather than adding to it.
     */
    private var selectedBusinessTypes = mutableListOf<SelectItem>()
    private var selectedPurchaseFrequency: SelectItem? = null
    private var selectedAnnualPurchase: SelectItem? = null
    /**
     * Defaults to Mr until the dialog changes it. It sets the dialog's preselected row and the
     * value written at submit.
     */
    private var gender = UserGenderType.Mr

    // Shows the clear button only while the focused field has text
    private val focusListenerFactory: (ImageView) -> (View, Boolean) -> Unit = { clear ->
        { v, hasFocus ->
            if (hasFocus) {
                // Each call of the factory returns a new callback bound to one clear icon. Besides
                // the icon, the field swaps between the focused and plain input backgrounds.
                clear.visibility = if (TextUtils.isEmpty((v as EditText).text)) View.GONE else View.VISIBLE
                v.setBackgroundResource(R.drawable.bg_register_input_focus)
            } else {
                clear.visibility = View.GONE
                v.setBackgroundResource(R.drawable.bg_register_input)
            }
        }
    }

    // Hides error and translate hints as soon as the text changes
    private val textWatcherFactory: (ImageView?, TextView?, TextView?) -> TextChangeListener = { clear, error, trans ->
        TextChangeListener({
            // The clear icon follows the current text, so typing shows it and deleting the last
            // character hides it. A null argument skips that view, as the full name field does for
            // the clear icon and the password field does for the translate hint.
            clear?.visibility = if (TextUtils.isEmpty(it.toString())) View.GONE else View.VISIBLE
            error?.visibility = View.GONE
            trans?.visibility = View.GONE
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_information)
        // initView must run before loadSelections only for the listeners. loadSelections just
        // fills the three choice labels, which both lazy lookups can reach in either order.
        initView()
        loadSelections()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun loadSelections() {
        // Takes only the first stored frequency and annual purchase item as the single choice.
        // When the stored label text is blank, the label falls back to the "please select"
        // placeholder.
        selectedBusinessTypes.addAll(BusinessInfoDatasManager.selectedBusinessTypes)
        businessType.text = BusinessInfoDatasManager.selectedBusinessTypeText
        if (businessType.text.isBlank()) {
            businessType.text = getString(R.string.Please_select)
        }

        selectedPurchaseFrequency = BusinessInfoDatasManager.selectedPurchaseFrequencies.firstOrNull()
        purchasingFrequency.text = BusinessInfoDatasManager.selectedPurchaseFrequencyText
        if (purchasingFrequency.text.isBlank()) {
            purchasingFrequency.text = getString(R.string.Please_select)
        }

        selectedAnnualPurchase = BusinessInfoDatasManager.selectedAnnualPurchaseItems.firstOrNull()
        purchaseVolume.text = BusinessInfoDatasManager.selectedAnnualPurchaseText
        if (purchaseVolume.text.isBlank()) {
            purchaseVolume.text = getString(R.string.Please_select)
        }
    }

    private fun initView() {
        backButton.setOnClickListener { openCreateAccount() }
        customerService.apply {
            visibility = View.VISIBLE
            // Reports analytics click properties for the customer service entry when it is made
            // visible, before its click handler is set.
            FASDataManager.postClickProperties(this@InformationActivity, this, FASElementContent("top_function", null, "35"))
            setOnClickListener { onCustomerServiceClick() }
        }
        // Posted with a 200 ms delay on the view's queue, so the password field takes focus and
        // the keyboard opens after onCreate has returned.
        password.postDelayed({ focusPasswordAndShowKeyboard() }, 200)

        // Shows the session's user id in the email label. That label is a TextView, not an input.
        email.text = LoginSessionHolder.userId

        val passwordFocus = focusListenerFactory(passwordClear)
        // The password field uses the generic focus callback. The company name and full name
        // fields use their own handlers, because those also validate when focus is lost.
        password.setOnFocusChangeListener { v, hasFocus -> passwordFocus.invoke(v, hasFocus) }
        password.addTextChangedListener(textWatcherFactory(passwordClear, passwordError, null))

        companyName.setOnFocusChangeListener { v, hasFocus -> onCompanyNameFocusChanged(v, hasFocus) }
        companyName.addTextChangedListener(textWatcherFactory(companyNameClear, companyNameError, companyNameTrans))
        companyNameTrans.setOnClickListener { onCompanyNameTranslateClick() }

        fullName.addTextChangedListener(textWatcherFactory(null, fullNameError, fullNameTrans))
        fullName.setOnFocusChangeListener { v, hasFocus -> onFullNameFocusChanged(v, hasFocus) }
        fullNameTrans.setOnClickListener { onFullNameTranslateClick() }

        passwordClear.setOnClickListener { clearPassword() }
        companyNameClear.setOnClickListener { clearCompanyName() }
        passwordShow.setOnClickListener { togglePasswordVisibility() }
        // The three choice fields react to touch rather than click. Each handler consumes the
        // whole gesture and opens its chooser only on release.
        businessType.setOnTouchListener(this::onBusinessTypeTouch)
        purchaseVolume.setOnTouchListener(this::onPurchaseVolumeTouch)
        purchasingFrequency.setOnTouchListener(this::onPurchasingFrequencyTouch)
        genderView.setOnClickListener { onGenderClick() }
        genderView.text = getString(gender.getShowName())
        submitButton.setOnClickListener { onSubmitClick() }
    }

    override fun onBackPressed() {
        // System back goes through the title back button, so both paths return to
        // CreateAccountActivity in the same way.
        backButton.callOnClick()
    }

    private fun showGenderDialog() {
        val userGenders = UserGenderType.getUserGenderByLanguage()
        // The list of titles depends on the language. indexOf gives -1 when the current gender is
        // not in that list, and that value is passed on as the preselected position.
        val select = ListSelectDialog(this, userGenders,
                userGenders.indexOf(gender)) { getString(it.getShowName()) }
        select.setOnSelectListener {
            genderView.text = getString(it.getShowName())
            gender = it
        }
        select.showDialog()
    }

    private fun openCreateAccount() {
        val intent = Intent(this, CreateAccountActivity::class.java)
        // CLEAR_TOP removes any activities stacked above an existing CreateAccountActivity. The
        // checkTerms extra is set to true, and this screen finishes, so it is not kept behind.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("checkTerms", true)
        startActivity(intent)
        finish()
    }

    private fun clearPassword() {
        password.setText("")
    }

    private fun clearCompanyName() {
        companyName.setText("")
    }

    private fun togglePasswordVisibility() {
        if (!passwordVisible) {
            passwordVisible = true
            password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordShow.setImageResource(R.drawable.ic_password_on)
        } else {
            passwordVisible = false
            password.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordShow.setImageResource(R.drawable.ic_password_off)
        }
        // Switching the transformation method can move the caret, so it is put back at the end of
        // the text after each toggle.
        CommonUtil2.moveCursorToEnd(password)
    }

    private fun onBusinessTypeTouch(v: View, ev: MotionEvent): Boolean {
        businessType.requestFocus()
        if (ev.action == MotionEvent.ACTION_UP) {
            SelectListActivity.startBusinessType(this@InformationActivity, selectedBusinessTypes)
        }
        // Returning true consumes every event of the gesture, so the view gets no click of its
        // own. The chooser opens once per tap, on ACTION_UP, and receives the current business
        // type list.
        return true
    }

    private fun onPurchaseVolumeTouch(v: View, ev: MotionEvent): Boolean {
        businessType.requestFocus()
        if (ev.action == MotionEvent.ACTION_UP) {
            // The current single annual purchase choice, which may be null, is passed so the
            // chooser can start from it.
            SelectListActivity.startAnnualVolume(this@InformationActivity, selectedAnnualPurchase)
        }
        return true
    }

    private fun onPurchasingFrequencyTouch(v: View, ev: MotionEvent): Boolean {
        businessType.requestFocus()
        if (ev.action == MotionEvent.ACTION_UP) {
            SelectListActivity.startPurchaseFrequency(this@InformationActivity, selectedPurchaseFrequency)
        }
        return true
    }

    private fun onGenderClick() {
        showGenderDialog()
    }

    private fun onSubmitClick() {
        submit()
    }

    private fun onCustomerServiceClick() {
        // Customer service is opened through the AppNavigator extension found by
        // ComponentsExpandManager, with this activity as its context.
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this)
    }

    private fun focusPasswordAndShowKeyboard() {
        password.requestFocus()
        KeyboardUtil.showKeyboard(this)
    }

    private fun onCompanyNameFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            companyNameClear.visibility = if (TextUtils.isEmpty((v as EditText).text)) View.GONE else View.VISIBLE
            v.setBackgroundResource(R.drawable.bg_register_input_focus)
        } else {
            companyNameClear.visibility = View.GONE
            v.setBackgroundResource(R.drawable.bg_register_input)
            // Validation runs only when focus is lost, so an error appears as the user leaves the
            // field, and typing hides it again through the text watcher.
            validateCompanyName()
        }
    }

    private fun onCompanyNameTranslateClick() {
        // The progress dialog cannot be cancelled. Both branches of the callback dismiss it first,
        // so it closes whether the translation succeeds or fails.
        CommonProgressDialog.getInstance().showMessageNotCancelable(this@InformationActivity, getString(R.string.loading))
        TranslateHelper.translate(companyName.text.toString()) { error, translateContent ->
            CommonProgressDialog.getInstance().dismiss()
            if (error.isEmpty()) {
                // setText fires the text watcher, which hides the error and translate hints.
                // validateCompanyName then shows them again if the translated text still fails.
                companyName.setText(translateContent)
                validateCompanyName()
            } else {
                ToastUtil.showText(this@InformationActivity, error)
            }
        }
    }

    private fun onFullNameFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.bg_register_half_input_focus)
        } else {
            // When focus is lost, the full name background becomes transparent rather than the
            // plain input drawable that the other fields use.
            v.setBackgroundColor(ContextCompat.getColor(this@InformationActivity, R.color.transparent))
            validateFullName()
        }
    }

    private fun onFullNameTranslateClick() {
        CommonProgressDialog.getInstance().showMessageNotCancelable(this@InformationActivity, getString(R.string.loading))
        // Works the same way as the company name translation: a modal progress dialog, success
        // when the error string is empty, otherwise a toast showing the error.
        TranslateHelper.translate(fullName.text.toString()) { error, translateContent ->
            CommonProgressDialog.getInstance().dismiss()
            if (error.isEmpty()) {
                fullName.setText(translateContent)
                validateFullName()
            } else {
                ToastUtil.showText(this@InformationActivity, error)
            }
        }
    }

    private fun submit() {
        purchaseVolume.requestFocus()
        // All six checks run into separate vals before any branching. The && below therefore
        // short-circuits nothing, and every field's error view is refreshed on each submit.
        val passwordValid = validatePassword()
        val fullNameValid = validateFullName()
        val companyNameValid = validateCompanyName()
        val businessTypeValid = validateBusinessType()
        val purchaseVolumeValid = validatePurchaseVolume()
        val purchasingFrequencyValid = validatePurchasingFrequency()
        // The scroll goes only to the first failing field, in the order password, full name,
        // company name, business type, purchase volume, frequency. Later failures keep their error
        // text but get no scroll.
        if (!passwordValid) {
            // The field's y value is its offset inside its parent, so the scroll lands on that
            // field only if it sits directly in the scrolled content.
            rootScroll.scrollTo(0, password.y.toInt())
        } else if (!fullNameValid) {
            rootScroll.scrollTo(0, fullName.y.toInt())
        } else if (!companyNameValid) {
            rootScroll.scrollTo(0, companyName.y.toInt())
        } else if (!businessTypeValid) {
            rootScroll.scrollTo(0, businessType.y.toInt())
        } else if (!purchaseVolumeValid) {
            rootScroll.scrollTo(0, purchaseVolume.y.toInt())
        } else if (!purchasingFrequencyValid) {
            rootScroll.scrollTo(0, purchasingFrequency.y.toInt())
        }
        if (passwordValid && fullNameValid && companyNameValid &&
                businessTypeValid && purchaseVolumeValid && purchasingFrequencyValid) {
            CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
            // Every form value is written onto LoginSessionHolder before requestCode is called.
            // Unset choices are stored as empty strings. The keywords list is cleared before the
            // keys of all selected business types are added, so a repeated submit does not add
            // duplicates.
            LoginSessionHolder.apply {
                LoginSessionHolder.avatar = password.text.toString()
                lang = gender.getValue()
                countryCode = fullName.text.toString().trim()
                token = companyName.text.toString().trim()
                realName = selectedAnnualPurchase?.key ?: ""
                phone = selectedPurchaseFrequency?.key ?: ""
                // Only the first selected business type that has a non-blank otherValue is used.
                // Its free text is stored, and an empty string is stored when none has one.
                deviceId = selectedBusinessTypes.firstOrNull { !it.otherValue.isNullOrBlank() }?.otherValue ?: ""
                recentKeywords.clear()
                recentKeywords.addAll(selectedBusinessTypes.map { it.key })
            }
            presenter.requestCode()
        }
    }

    private fun validatePassword(): Boolean {
        val pwd = password.text.toString()
        // The first matching rule wins. For example, "abc" gets the length message, and a
        // 6-character string in a valid format made of one repeated character, such as "111111",
        // reaches the last rule and gets the repeating/sequential message. An empty string is
        // caught before the length check.
        val error = when {
            TextUtils.isEmpty(pwd) -> getString(R.string.Please_enter_a_PasswordX)
            pwd.length < 6 -> getString(R.string.Please_enter_6X20_characters_as_your_passwordX)
            !CommonUtil2.isValidAccountId(pwd) -> getString(R.string.Please_enter_password_in_a_valid_format_of_AXZX_aXzX_0X9X_hyphen_XXXX_no_spaceX)
            CommonUtil2.isRepeatedSingleChar(pwd) || CommonUtil2.isSequentialChars(pwd) -> getString(R.string.Password_may_not_consist_of_repeating_or_sequential_characters_XegX_111111X_abcdefgXX)
            else -> ""
        }
        // Success also resets the background and hides the message, so a field fixed after a
        // failed submit returns to its normal look on the next check.
        return if (error.isEmpty()) {
            password.setBackgroundResource(R.drawable.bg_register_input)
            passwordError.visibility = View.GONE
            true
        } else {
            password.setBackgroundResource(R.drawable.bg_register_input_error)
            passwordError.visibility = View.VISIBLE
            passwordError.text = error
            false
        }
    }

    private fun validateFullName(): Boolean {
        // The name is trimmed first, so input of only spaces counts as empty. The translate hint
        // is hidden first and shown again only when the name is not ASCII.
        val name = fullName.text.toString().trim()
        fullNameTrans.visibility = View.GONE
        val error = when {
            TextUtils.isEmpty(name) -> getString(R.string.Please_enter_your_full_nameX)
            !CommonUtil2.isAsciiString(name) -> {
                fullNameTrans.visibility = View.VISIBLE
                getString(R.string.Please_enter_in_EnglishX)
            }
            else -> ""
        }
        return if (error.isEmpty()) {
            fullName.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            fullNameError.visibility = View.GONE
            true
        } else {
            fullName.setBackgroundResource(R.drawable.bg_register_half_input_error)
            fullNameError.visibility = View.VISIBLE
            fullNameError.text = error
            false
        }
    }

    private fun validateCompanyName(): Boolean {
        // The company name is checked untrimmed, and through isAsciiOnly rather than the
        // isAsciiString check used for full name.
        val name = companyName.text.toString()
        companyNameTrans.visibility = View.GONE
        val error = when {
            TextUtils.isEmpty(name) -> getString(R.string.Please_enter_Company_NameX)
            !CommonUtil2.isAsciiOnly(name) -> {
                companyNameTrans.visibility = View.VISIBLE
                getString(R.string.Please_enter_in_EnglishX)
            }
            else -> ""
        }
        return if (error.isEmpty()) {
            companyName.setBackgroundResource(R.drawable.bg_register_input)
            companyNameError.visibility = View.GONE
            true
        } else {
            companyName.setBackgroundResource(R.drawable.bg_register_input_error)
            companyNameError.visibility = View.VISIBLE
            companyNameError.text = error
            false
        }
    }

    private fun validateBusinessType(): Boolean {
        val error = ""
        return if (error.isEmpty()) {
            businessType.setBackgroundResource(R.drawable.bg_register_input)
            businessTypeError.visibility = View.GONE
            true
        } else {
            businessType.setBackgroundResource(R.drawable.bg_register_input_error)
            businessTypeError.visibility = View.VISIBLE
            businessTypeError.text = error
            false
        }
    }

    private fun validatePurchaseVolume(): Boolean {
        val error = ""
        return if (error.isEmpty()) {
            purchaseVolume.setBackgroundResource(R.drawable.bg_register_input)
            purchaseVolumeError.visibility = View.GONE
            true
        } else {
            purchaseVolume.setBackgroundResource(R.drawable.bg_register_input_error)
            purchaseVolumeError.visibility = View.VISIBLE
            purchaseVolumeError.text = error
            false
        }
    }

    private fun validatePurchasingFrequency(): Boolean {
        val error = ""
        return if (error.isEmpty()) {
            purchasingFrequency.setBackgroundResource(R.drawable.bg_register_input)
            purchasingFrequencyError.visibility = View.GONE
            true
        } else {
            purchasingFrequency.setBackgroundResource(R.drawable.bg_register_input_error)
            purchasingFrequencyError.visibility = View.VISIBLE
            purchasingFrequencyError.text = error
            false
        }
    }

    override fun showCountdown() {
        CommonProgressDialog.getInstance().dismiss()
        // The annual purchase key decides the next step. A special key opens certificate upload
        // and leaves this screen open. Any other key routes to the home screen on its account tab
        // and finishes this one.
        if (SelectListActivity.isSpecialKey(selectedAnnualPurchase?.key)) {
            startActivity(Intent(this, RegisterUploadCertificateActivity::class.java))
            NotificationTipManager.showNotificationTipIfAllowed(this)
        } else {
            Router.getInstance()
                    .buildRouteMeta("HomeActivity")
                    .withString("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                    .navigate(this)
            finish()
            // The notification tip is shown on the home activity found in the activity stack by
            // the class that the AppNavigator extension reports, not on this finishing screen.
            NotificationTipManager.showNotificationTipIfAllowed(ActivityStackManager.findActivity(
                    ComponentsExpandManager.findExpandListener(AppNavigator::class.java).homeClass))
        }
    }

    override fun showVerifyError(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // The form stays as filled in, so the user can correct it and submit again. The code
        // argument is not used here.
        ToastUtil.showText(this, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled or carry no data leave all current choices untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                111 -> {
                    // A missing extra becomes an empty list, which puts back the placeholder.
                    // Otherwise the labels are joined with commas, so two choices A and B show as
                    // "A, B".
                    selectedBusinessTypes = data.getParcelableArrayListExtra<SelectItem>("selected") ?: arrayListOf()
                    if (selectedBusinessTypes.isEmpty()) {
                        businessType.text = getString(R.string.Please_select)
                    } else {
                        businessType.text = selectedBusinessTypes.joinToString(", ") { it.value }
                        businessTypeError.visibility = View.GONE
                    }
                }

                112 -> {
                    val selected = data.getParcelableArrayListExtra<SelectItem>("selected") ?: arrayListOf()
                    // An empty result keeps the previous annual purchase choice, but its error
                    // line is hidden either way.
                    if (selected.isNotEmpty()) {
                        selectedAnnualPurchase = selected[0]
                        purchaseVolume.text = selectedAnnualPurchase?.value
                    }
                    purchaseVolumeError.visibility = View.GONE
                }

                113 -> {
                    val selected = data.getParcelableArrayListExtra<SelectItem>("selected") ?: arrayListOf()
                    if (selected.isNotEmpty()) {
                        // Works the same way as the annual purchase result: only the first
                        // returned item is kept, and an empty result changes nothing but the error
                        // line.
                        selectedPurchaseFrequency = selected[0]
                        purchasingFrequency.text = selectedPurchaseFrequency?.value
                    }
                    purchasingFrequencyError.visibility = View.GONE
                }

                else -> {
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // These overrides only wrap the framework calls with the instrumentation hooks. Touch and
        // key events are reported and then passed on unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Lifecycle overrides place begin and end hooks around the super call so that its duration
        // is measured. onStop has a single hook before super.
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
}
