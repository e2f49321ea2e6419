/*
 * Lets the user request a password reset email. Views are looked up lazily, and initView fills the
 * field from the intent, adds mailbox suggestions and sets up a watcher that shows the clear
 * button only when there is text. The activity is the click listener for the back, clear and
 * submit views, and onClick routes each by id. submitEmail trims and checks the address, shows a
 * progress dialog that can't be cancelled, and sends the request. resetCallback always dismisses
 * that dialog, and on success it swaps the form for the status layout.
 */
package com.britevik.buyers.activity.account.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.prirator.frame.common.util.KeyboardUtil
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.account.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.associatemail.MailBoxAssociateView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog
import app.util2.ToastUtil
import com.britevik.widget.associatemail.MailAddressTokenizer

/**
 * 找回密码界面
 *
 */
class GetPasswordActivity : BaseCompatActivity() {

    /**
     * Each view is found on first access, so none may be touched before setContentView in onCreate
     * has run.
     */
    val titleLeftButton: ImageView by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }
    val titleText: TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }
    val btnEmailClear: ImageView by lazy {
        findViewById<ImageView>(R.id.password_clear)
    }
    val scrollView: ScrollView by lazy {
        findViewById<ScrollView>(R.id.get_password_scroll)
    }
    val getPasswordLayout: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.get_password_layout)
    }
    val emailEditText: MailBoxAssociateView by lazy {
        findViewById<MailBoxAssociateView>(R.id.get_password_input)
    }
    val submitBtn: TextView by lazy {
        findViewById<TextView>(R.id.btn_get_password)
    }
    val getPasswordStatus: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_get_password_status)
    }

    /**
     * The trimmed address from the latest submit attempt, null until submitEmail first runs.
     */
    private var email: String? = null
    /**
     * Set to true once the reset request succeeds.
     */
    private var passwordResetSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_password)
        // initView must follow setContentView because the lazy lookups search the inflated layout.
        initView()
    }

    fun initView() {

        val recommendMail = resources.getStringArray(R.array.recommend_mailbox)

        titleLeftButton.setImageResource(R.drawable.ic_title_back)
        titleText.setText(R.string.Password_Reset)

        // The activity itself handles these clicks, and onClick tells them apart by view id.
        btnEmailClear.setOnClickListener(this)

        submitBtn.setOnClickListener(this)
        titleLeftButton.setOnClickListener(this)

        // Prefills the address the caller passed under "tempemail"; if the extra is absent,
        // getStringExtra returns null.
        emailEditText.setText(intent.getStringExtra("tempemail"))
        CommonUtil2.moveCursorToEnd(emailEditText)

        // 添加常用邮箱联想
        val adapter = ArrayAdapter<String>(this, R.layout.associate_mail_list_item, R.id.tv_recommend_mail, recommendMail)
        emailEditText.setAdapter(adapter)
        emailEditText.setTokenizer(MailAddressTokenizer())
        emailEditText.addTextChangedListener(emailTextWatcher)
        btnEmailClear.visibility = if("" == emailEditText.text.toString()) View.GONE else View.VISIBLE
    }

    /**
     * Handles the three views registered in initView; the base class sees the click first.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.common_title_back_button -> {
                finish()
            }
            R.id.btn_get_password -> submitEmail()
            // Clearing the text fires afterTextChanged, which then hides the clear button.
            R.id.password_clear -> emailEditText.setText("")
            else -> {}
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    private val emailTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Runs after every edit: typing "a" shows the clear button, deleting it hides it again;
        // the suggestion drop-down is also repositioned.
        override fun afterTextChanged(s: Editable) {
            btnEmailClear.visibility = if("" == emailEditText.text.toString()) View.GONE else View.VISIBLE
            ComponentsUtils.adjustDropDownOffset(emailEditText)
        }
    }

    private fun submitEmail() {

        email = emailEditText.text.toString().trim { it <= ' ' }

        // The empty check comes first so blank input gets its own prompt; only a non-empty address
        // that passes isValidEmail reaches the request.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_your_email_addressX)
        } else if (!CommonUtil2.isValidEmail(email.orEmpty())) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_your_valid_email_addressX_XeXgXX_nameXyourcompanyXcomX)
        } else {
            // The dialog can't be cancelled, so it blocks further taps until resetCallback
            // dismisses it.
            CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
            ComponentsRequestCenter.requestPassword(email, resetCallback)
        }
    }

    /**
     * callback from the password request
     */
    private val resetCallback: DefaultCallback<BaseResponse> = object : DefaultCallback<BaseResponse>() {
        // The dialog is dismissed before the isFinishing check, so it goes away even when the
        // screen is closing; the toast puts the server's failedMsg into the format string.
        override fun onFailure(errorCode: String, failedMsg: String?) {
            CommonProgressDialog.getInstance().dismiss()
            if (isFinishing) {
                return
            }
            KeyboardUtil.hideKeyboard(this@GetPasswordActivity, emailEditText)
            if (!isFinishing) {
                ToastUtil.showCenteredText(this@GetPasswordActivity, getString(R.string.SorryX_Retrieve_password_failedX_Xs, failedMsg))
            }
        }

        // On success the form is hidden and the status layout shown, and nothing here brings the
        // form back.
        override fun onMicSuccess(rspObj: BaseResponse) {
            CommonProgressDialog.getInstance().dismiss()
            if (isFinishing) {
                return
            }
            KeyboardUtil.hideKeyboard(this@GetPasswordActivity, emailEditText)
            getPasswordLayout.visibility = View.GONE
            getPasswordStatus.visibility = View.VISIBLE
            passwordResetSent = true
        }
    }
}
