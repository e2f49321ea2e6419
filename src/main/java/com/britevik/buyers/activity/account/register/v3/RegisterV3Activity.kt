package com.britevik.buyers.activity.account.register.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.util2.ToastUtil
import com.britevik.buyers.activity.account.R
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLoginFinish
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog

/**
 * Registration's first step (routes "RegisterActivity", "RegisterV3Activity", "CreateAccountActivity"): the email and
 * the terms, then the emailed code (EmailValidateV3Activity) and the company information (InformationV3Activity).
 * A Q&A link (fromQA) hands the email, country value, full name, company name and token: they go to
 * LoginSessionHolder, which the next steps read, and Next registers the Q&A visitor at once.
 */
class RegisterV3Activity : BaseCompatActivity(), RegisterContract.View {

    /** registerFromQa's arguments in its order: fullName is the account name (the email), companyName2 the person's full name. */
    class RegisterFormData(val fullName: String, val country: String, val companyName2: String, val companyName: String, val qaToken: String)

    private val email: TextView by lazy { findViewById(R.id.tv_email) }
    private val emailError: TextView by lazy { findViewById(R.id.tv_email_error) }
    private val termsError: TextView by lazy { findViewById(R.id.tv_terms_error) }
    private val termsCheckBox: CheckBox by lazy { findViewById(R.id.register_help) }
    private val presenter by lazy { RegisterPresenter(this) }
    private var qaCountry = ""

    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)
        registerAfterLoginFinish() // the account made on the next steps signs in: this first step closes, as they do
        findViewById<View>(R.id.common_title_back_button).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_register_next).setOnClickListener { next() }
        findViewById<View>(R.id.ll_country_layout).visibility = View.GONE // the country is picked on the information step
        readExtras(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { readExtras(it) }
    }

    private fun readExtras(intent: Intent) {
        if (intent.getBooleanExtra("checkTerms", false)) termsCheckBox.isChecked = true
        if (intent.getBooleanExtra("fromQA", false)) {
            LoginSessionHolder.bound = true
            LoginSessionHolder.userId = intent.getStringExtra("email") ?: ""
            LoginSessionHolder.countryCode = intent.getStringExtra("fullName") ?: ""
            LoginSessionHolder.token = intent.getStringExtra("companyName") ?: ""
            LoginSessionHolder.region = intent.getStringExtra("qaToken") ?: ""
            qaCountry = intent.getStringExtra("country") ?: ""
            Thread { LoginSessionHolder.country = CountryManager.findCountryByValue(qaCountry) }.start()
        }
        if (LoginSessionHolder.userId.isNotBlank()) email.text = LoginSessionHolder.userId
    }

    private fun next() {
        val address = email.text.toString().trim()
        emailError.visibility = if (CommonUtil2.isValidEmail(address)) View.GONE else View.VISIBLE
        emailError.setText(R.string.Please_enter_a_valid_email_addressX)
        termsError.visibility = if (termsCheckBox.isChecked) View.GONE else View.VISIBLE
        if (emailError.visibility == View.VISIBLE || !termsCheckBox.isChecked) return
        LoginSessionHolder.userId = address
        CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
        if (LoginSessionHolder.bound) {
            presenter.register(RegisterV3Activity::class.java.name, RegisterFormData(address, qaCountry,
                    LoginSessionHolder.countryCode, LoginSessionHolder.token, LoginSessionHolder.region))
        } else {
            presenter.sendEmailCode(LoginSessionHolder.country?.code ?: "", address)
        }
    }

    override fun onSendCodeSuccess() {
        CommonProgressDialog.getInstance().dismiss()
        startActivity(Intent(this, EmailValidateV3Activity::class.java).putExtra("email", LoginSessionHolder.userId))
    }

    override fun onSendCodeFail(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        ToastUtil.showText(this, msg)
    }

    override fun onRegisterSuccess(content: User) {
        CommonProgressDialog.getInstance().dismiss()
        LoginSessionHolder.clear()
        UserManager.setUser(content)
        finish()
    }

    override fun onRegisterFail(code: String, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        ToastUtil.showText(this, msg)
    }
}
