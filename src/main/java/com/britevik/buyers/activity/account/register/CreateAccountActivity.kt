/*
 * Drives an email registration screen: it collects a country and an email address, checks the
 * address and the terms checkbox, and passes the request to CreateAccountPresenter, which answers
 * through showCountry, showEmail and showError. The country comes from the presenter's
 * requestCountries at startup and can be replaced by the picker result in onActivityResult, which
 * also calls setLocationHandled(true) on the presenter. A global layout listener watches for
 * keyboard show and hide, and toggleHeader then scales a bitmap snapshot of the header between
 * full and 80% size. Before the next screen starts, the email and the selected country are written
 * to LoginSessionHolder.
 */
package com.britevik.buyers.activity.account.register

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util2.ToastUtil
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.activity.account.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.SpannableText
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.future.country.model.GalraVoBean
import com.britevik.widget.associatemail.MailBoxAssociateView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import kotlin.math.roundToInt
import router.Router
import com.britevik.widget.associatemail.MailAddressTokenizer

class CreateAccountActivity : BaseCompatActivity(), PhoneRegisterContract.View2 {

    /**
     * These codes are compared with the code passed to showError. ACCOUNT_EXISTS_CODE offers a
     * sign-in dialog, and SUCCESS_CODE moves on to InformationActivity even though it arrives
     * through the error callback.
     */
    companion object {
        const val ACCOUNT_EXISTS_CODE = "2001001"
        const val SUCCESS_CODE = "1"
    }

    /**
     * Views are looked up lazily on first use, so none of them may be touched before
     * setContentView runs in onCreate.
     */
    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }
    private val customerService: View by lazy { findViewById(R.id.ll_customer_service) }
    private val header: View by lazy { findViewById(R.id.scale_header) }
    private val imgHeader: ImageView by lazy { findViewById(R.id.img_header) }
    private val termsTips: TextView by lazy { findViewById(R.id.register_tips) }
    private val countryFlag: ImageView by lazy { findViewById(R.id.iv_country_flag) }
    private val countryName: TextView by lazy { findViewById(R.id.tv_country) }
    private val countryLayout: View by lazy { findViewById(R.id.ll_country_layout) }
    private val email: MailBoxAssociateView by lazy { findViewById(R.id.tv_email) }
    private val emailClear: ImageView by lazy { findViewById(R.id.tv_email_clear) }
    private val emailError: TextView by lazy { findViewById(R.id.tv_email_error) }
    private val termsError: TextView by lazy { findViewById(R.id.tv_terms_error) }
    private val nextButton: TextView by lazy { findViewById(R.id.tv_register_next) }
    private val tradeTermsLayout: View by lazy { findViewById(R.id.trade_terms_layout) }
    private val termsCheckBox: CheckBox by lazy { findViewById(R.id.register_help) }

    private val presenter by lazy { CreateAccountPresenter(this) }

    /**
     * The header size is captured once, on the first keyboard toggle, and is reused as the 100%
     * size for every later animation. Null means it has not been read yet.
     */
    private var headerHeight: Int? = null
    private var headerWidth: Int? = null
    /**
     * This holds the last keyboard state seen by the layout listener, and toggleHeader reads it to
     * decide whether to shrink or grow.
     */
    private var keyboardVisible = false

    /**
     * This stays null until showCountry or the picker result sets it, and in that case submission
     * sends an empty country code.
     */
    private var selectedCountry: GalraVoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)
        initView()
        presenter.requestCountries()
        // Tags the first child of the content root with the analytics module name "form".
        FASDataManager.applyModuleName((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as ViewGroup?, "form")
    }

    fun initView() {
        backButton.setOnClickListener {
            finish()
        }
        BusinessInfoDatasManager.loadBusinessInfo()
        setupAgreementText()
        nextButton.setOnClickListener {
            submitRegistration()
        }
        countryLayout.setOnClickListener {
            // Opens the picker with request code 0 and a one-element list holding the shown
            // country name, trimmed of whitespace and control characters. The choice comes back
            // through onActivityResult.
            MICAppCountrySelectActivity.start(this@CreateAccountActivity, 0, arrayListOf(countryName.text.toString().trim { it <= ' ' }))
        }
        setupEmailInput()
        tradeTermsLayout.setOnClickListener {
            // Tapping the row toggles the box. clearTermsError hides the error and the keyboard
            // whatever the new state is.
            termsCheckBox.isChecked = !termsCheckBox.isChecked
            clearTermsError(termsCheckBox.isChecked)
        }
        termsTips.setOnClickListener {
            tradeTermsLayout.callOnClick()
        }
        // This listener also fires when isChecked is set in code, as in the row handler and in
        // onNewIntent.
        termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            clearTermsError(isChecked)
        }
        registerKeyboardListener()
        emailClear.setOnClickListener {
            email.setText("")
        }
        customerService.visibility = View.VISIBLE
        FASDataManager.postClickProperties(this, customerService, FASElementContent("top_function", null, "35"))
        // The click goes to the AppNavigator expand listener, which initializes its SDK with this
        // activity.
        customerService.setOnClickListener {
            ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this@CreateAccountActivity)
        }
    }

    /**
     * The two links are found by searching the full localized sentence for each link's own
     * localized text, and each span covers the first match.
     */
    private fun setupAgreementText() {
        val agreement = SpannableText(getString(R.string.I_agree_to_the_Terms_X_Conditions_and_the_Privacy_PolicyX))
        val tradeTerms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (widget is TextView) {
                    // A transparent highlight stops LinkMovementMethod from tinting the background
                    // of the tapped link.
                    widget.highlightColor = ContextCompat.getColor(this@CreateAccountActivity, R.color.transparent)
                }
                // The URL comes from the primary supplier, and an empty string is used when no
                // supplier is set.
                IntentHelper.openWebPage(this@CreateAccountActivity, CommonUtil2.getPrimaryStringSupplier()?.invoke() ?: "")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the link text in blue with no underline.
                ds.color = ContextCompat.getColor(this@CreateAccountActivity, R.color.color_1470cc)
                ds.isUnderlineText = false
            }
        }
        val startIndex = agreement.indexOf(getString(R.string.User_Agreement))
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the span joins it, while
        // text inserted at its end does not.
        agreement.setSpan(tradeTerms, startIndex, startIndex + getString(R.string.User_Agreement).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val privacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (widget is TextView) {
                    widget.highlightColor = ContextCompat.getColor(this@CreateAccountActivity, R.color.transparent)
                }
                IntentHelper.openWebPage(this@CreateAccountActivity, CommonUtil2.getSecondaryStringSupplier()?.invoke() ?: "")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@CreateAccountActivity, R.color.color_1470cc)
                ds.isUnderlineText = false
            }
        }
        val privacyPolicyStartIndex = agreement.indexOf(getString(R.string.Privacy_Policy))
        agreement.setSpan(privacyPolicy, privacyPolicyStartIndex, privacyPolicyStartIndex + getString(R.string.Privacy_Policy).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        termsTips.movementMethod = LinkMovementMethod.getInstance()
        termsTips.text = agreement
    }

    private fun submitRegistration() {
        // Moving focus off the email field first lets its focus listener reset the background
        // before validation, so an error background set by validateEmail is not overwritten.
        countryLayout.requestFocus()
        val validateEmail = validateEmail()
        // Both validators always run, so the email error and the terms error can show together.
        // The progress dialog is dismissed later in showEmail or showError.
        val validateTerms = validateTerms()
        if (validateEmail && validateTerms) {
            CommonProgressDialog.getInstance().showMessageNotCancelable(this@CreateAccountActivity, getString(R.string.loading))
            presenter.sendCode(selectedCountry?.code ?: "", email.text.trim().toString())
        }
    }

    private fun setupEmailInput() {
        // Suggestions come from the recommend_mailbox array, and MailAddressTokenizer decides
        // which part of the typed text is matched against them.
        val adapter = ArrayAdapter(this, R.layout.associate_mail_list_item, R.id.tv_recommend_mail, resources.getStringArray(R.array.recommend_mailbox))
        email.setAdapter(adapter)
        email.setTokenizer(MailAddressTokenizer())
        email.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            emailClear.visibility = if (hasFocus && !TextUtils.isEmpty(email.text)) View.VISIBLE else View.GONE
            view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input)
        }
        // On every edit the clear button follows emptiness, the suggestion drop-down offset is
        // adjusted, and any shown email error is hidden.
        email.addTextChangedListener(TextChangeListener({
            emailClear.visibility = if (!TextUtils.isEmpty(email.text)) View.VISIBLE else View.GONE
            ComponentsUtils.adjustDropDownOffset(email)
            emailError.visibility = View.GONE
        }))
        // The field is filled in only after the listeners are attached, so a non-blank stored
        // userId also runs the text listener above.
        if (!LoginSessionHolder.userId.isNullOrBlank()) {
            email.setText(LoginSessionHolder.userId)
            CommonUtil2.moveCursorToEnd(email)
        }
    }

    private fun validateEmail(): Boolean {
        var err = ""
        // This local shadows the view, so the view is reached through this.email below.
        val email = email.text.toString().trim()
        when {
            email.isBlank() -> err = getString(R.string.Please_enter_a_valid_email_addressX)
            email.contains(" ") -> err = getString(R.string.Email_address_cannot_contain_spacesX)
            !CommonUtil2.isAlphanumericWithSymbols(email) -> err = getString(R.string.Email_address_cannot_contain_special_charactersX)
            !CommonUtil2.isValidEmail(email) -> err = getString(R.string.Please_enter_a_valid_email_addressX)
        }
        if (err.isNotEmpty()) {
            this.email.setBackgroundResource(R.drawable.bg_register_input_error)
            emailError.visibility = View.VISIBLE
            emailError.text = err
            return false
        }
        this.email.setBackgroundResource(R.drawable.bg_register_input)
        emailError.visibility = View.GONE
        return true
    }

    private fun validateTerms(): Boolean {
        return if (!termsCheckBox.isChecked) {
            termsError.visibility = View.VISIBLE
            false
        } else {
            termsError.visibility = View.GONE
            true
        }
    }

    /**
     * Moves focus to the country row and hides the keyboard before hiding the terms error.
     */
    private fun clearTermsError(check: Boolean) {
        countryLayout.requestFocus()
        KeyboardUtil.hideSoftInput(this)
        termsError.visibility = View.GONE
    }

    // Scales the header snapshot down to 80% while the keyboard is shown and back up when it hides.
    private fun toggleHeader() {
        // The real header is hidden for good and the snapshot in imgHeader is shown in its place.
        header.visibility = View.GONE
        imgHeader.animate().cancel()
        // The size is read right after GONE is set but before the next layout pass, so it still
        // holds the laid-out size.
        if (headerHeight == null) {
            headerHeight = header.height
            headerWidth = header.width
        }
        // "xxx" is a placeholder property; the animation only drives the update listener.
        val animator = ObjectAnimator.ofInt(imgHeader, "xxx", 0, 100)
        animator.setDuration(200)
        // For example, with a headerHeight of 400 and the keyboard shown, a value of 50 gives 400
        // − 400×0.1 = 360, ending at 320. When the keyboard hides, 50 gives 320 + 400×0.1 = 360,
        // ending at 400.
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val percent = value / 100f

            if (keyboardVisible) {
                val layoutParams = imgHeader.layoutParams
                val originHeight = headerHeight!!.toFloat()
                layoutParams.height = (originHeight - originHeight * (percent * 0.2f)).toInt()
                val originWidth = headerWidth!!.toFloat()
                layoutParams.width = (originWidth - originWidth * (percent * 0.2f)).toInt()
                imgHeader.layoutParams = layoutParams
            } else {
                val layoutParams = imgHeader.layoutParams
                layoutParams.height = (headerHeight!! * 0.8 + headerHeight!! * (percent * 0.2f)).toInt()
                layoutParams.width = (headerWidth!! * 0.8 + headerWidth!! * (percent * 0.2f)).toInt()
                imgHeader.layoutParams = layoutParams
            }
        }
        val set = AnimatorSet()
        set.play(animator)
        set.start()
    }

    private fun registerKeyboardListener() {
        val decorView = window.decorView
        // The keyboard counts as shown when the visible frame is more than 100dp shorter than the root view.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private val visibleFrame = Rect()
            // The threshold is 100dp converted to pixels and rounded.
            private val keyboardThreshold = ((DensityUtil.dp2pxFloat(100f)).roundToInt())

            override fun onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame)
                // For example, with a root height of 2400, a visible frame of 1500 and a threshold
                // of 300 at density 3, the difference of 900 counts as the keyboard being shown.
                val keyboardShown = decorView.rootView.height - visibleFrame.height() > keyboardThreshold
                // Global layout fires on every layout pass, so only a real change of state starts
                // an animation.
                if (keyboardShown == keyboardVisible) return
                keyboardVisible = keyboardShown
                toggleHeader()
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Posting waits until the header has been measured. The header is then drawn into an
        // ARGB_8888 bitmap of its measured size, which becomes the image that toggleHeader scales.
        header.post {
            applyStatusBarAndRun {
                val bitmap = Bitmap.createBitmap(header.measuredWidth, header.measuredHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                header.draw(canvas)
                imgHeader.setImageBitmap(bitmap)
            }
        }
    }

    private fun showAccountExistsDialog() {
        // Confirm opens LoginActivity through Router with the trimmed email and newRegister set to
        // true, clears the activities above it and finishes this screen. No cancel listener is set
        // here.
        TwoButtonDialog(this)
                .setConfirmText(R.string.Sign_in)
                .setCancelText(R.string.Cancel)
                .setConfirmTextColor(ContextCompat.getColor(this@CreateAccountActivity, R.color.color_e64545))
                .setCancelTextColor(ContextCompat.getColor(this@CreateAccountActivity, R.color.color_222222))
                .setConfirmListener {
                    Router.getInstance()
                            .buildRouteMeta("LoginActivity")
                            .withString("currentEmail", email.text.toString().trim())
                            .withBoolean("newRegister", true)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigate(this@CreateAccountActivity)
                    finish()
                }
                .setMessage(getString(R.string.An_account_already_exists_with_this_emailX_sign_in_now_or_select_another_email_addressX))
    }

    /**
     * Stores the country that a later submission will use and loads its flag.
     */
    override fun showCountry(country: GalraVoBean) {
        countryName.text = country.name
        selectedCountry = country
        countryFlag.visibility = View.VISIBLE
        ImageLoaderHelper.loadBitmap(country.flagUrl, countryFlag)
    }

    override fun showEmail(email: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // Falls back to the typed email when the presenter passes null.
        LoginSessionHolder.userId = email ?: this.email.text.trim().toString()
        LoginSessionHolder.country = selectedCountry
        startActivity(Intent(this, EmailValidateActivity::class.java))
    }

    override fun showError(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // The existing-account dialog appears only for a logged-out user. With ACCOUNT_EXISTS_CODE
        // while logged in, and for every other unmatched code, msg is shown as a toast.
        when {
            code == ACCOUNT_EXISTS_CODE && UserManager.isNotLoggedIn() -> showAccountExistsDialog()
            code == SUCCESS_CODE -> {
                LoginSessionHolder.userId = email.text.trim().toString()
                LoginSessionHolder.country = selectedCountry
                startActivity(Intent(this, InformationActivity::class.java))
            }
            else -> ToastUtil.showText(this, msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries data is used, and the request code is not checked.
        if (resultCode != Activity.RESULT_OK || data == null) return
        data.extras?.run {
            countryName.text = this.getString("country")
            // A new GalraVoBean is built from the "country", "countrycode" and "countrycodevalue"
            // extras and replaces any earlier selection.
            selectedCountry = GalraVoBean().apply {
                name = this@run.getString("country")
                code = this@run.getString("countrycode")
                value = this@run.getString("countrycodevalue")
            }
            val flagUrl = this.getString("countryFlag")
            // The flag is loaded and shown only when a non-empty URL comes back, so an older flag
            // stays visible otherwise.
            if (!flagUrl.isNullOrEmpty()) {
                ImageLoaderHelper.loadBitmap(flagUrl, countryFlag)
                countryFlag.visibility = View.VISIBLE
            }
            presenter.setLocationHandled(true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Ticking the box here also runs its change listener, which hides the terms error and the
        // keyboard.
        if (intent?.getBooleanExtra("checkTerms", false) == true) {
            termsCheckBox.isChecked = true
        }
    }

}
