/*
 * Runs a screen that verifies a mobile phone number with an SMS code, with an image captcha step
 * when the server asks for one. initView wires the fields and buttons. Requests go to
 * PhoneValidatePresenter, and the presenter answers through the PhoneVerifyContract callbacks:
 * showPhoneCountries, onSendCodeSuccess, onCodeError, onPhoneError and onVerifySuccess. The
 * captcha bottom sheet is built lazily from its own inflated layout and reuses the same send-code
 * request with the typed captcha added. The activity keeps the selected country, the country list
 * and the account string between calls.
 */
package com.britevik.buyers.activity.account.register

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.KeyboardUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.module.PhoneCountry
import com.britevik.buyers.activity.account.module.ValidateResultRsp
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.StarForwardRouter
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CountdownHelper
import com.britevik.components.view.ListSelectDialog
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import tracking.ClickTracker
import app.util2.ToastUtil
import config.AppConfig

@NBSInstrumented
class PhoneValidateActivity : BaseCompatActivity(), PhoneVerifyContract.PhoneVerifyView {

    companion object {
        const val ERROR_CODE_2001006 = "2001006"
        const val ERROR_CODE_1000016 = "1000016" // 需要图形验证码
        /**
         * In onCodeError, this code puts the server message in the captcha dialog's tip line
         * instead of a toast.
         */
        const val ERROR_CODE_1000014 = "1000014"
        /**
         * In onCodeError, this code closes the captcha dialog and shows the message as a toast.
         */
        const val ERROR_CODE_1000017 = "1000017"

        /**
         * Waits half a second and then joins the session through the MessageNavigator listener
         * registered with ComponentsExpandManager.
         */
        private fun syncSession(companyId: String, operatorId: String, sessionId: String) {
            try {
                // The sleep blocks the calling thread, which is why startSessionSync calls this
                // from a new Thread and not from the UI thread.
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                    .joinSession(companyId, operatorId, sessionId)
        }
    }


    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) as ImageView }
    private val titleView: TextView by lazy { findViewById(R.id.tv_verify_title) as TextView }
    private val tipsView: TextView by lazy { findViewById(R.id.tv_verify_mobile_tips) as TextView }
    private val phoneEdit: EditText by lazy { findViewById(R.id.tv_phone) as EditText }
    private val phonePreView: TextView by lazy { findViewById(R.id.tv_phone_pre) as TextView }
    private val getCodeView: TextView by lazy { findViewById(R.id.tv_getcode) as TextView }
    private val verifyCodeEdit: EditText by lazy { findViewById(R.id.et_verify_code) as EditText }
    private val codeErrorView: TextView by lazy { findViewById(R.id.tv_code_error) as TextView }
    private val nextView: TextView by lazy { findViewById(R.id.tv_register_next) as TextView }


    /**
     * Null until the first showCaptchaDialog call, which creates it once and reuses it afterwards.
     */
    private var captchaDialog: Dialog? = null

    /**
     * Read from the "verifyEmail" extra in initView. It decides the screen title and whether an
     * "email" extra replaces the account.
     */
    private var verifyEmail: Boolean = false
    /**
     * Set by showPhoneCountries or by the country picker. Stays null until one of them runs, and
     * getCodeView does nothing while it is null.
     */
    private var selectedCountry: PhoneCountry? = null
    /**
     * Holds the presenter's country list. The picker only opens when this list is not empty.
     */
    private var countryList: MutableList<PhoneCountry> = mutableListOf()

    private val presenter: PhoneValidatePresenter by lazy { PhoneValidatePresenter(this) }

    /**
     * Resolved once in initView and passed with every send-code and verify request.
     */
    private var account: String = ""


    // Stores the session ids and syncs the session on a background thread once all user data is present
    private fun startSessionSync() {
        // All three checks must pass, otherwise nothing is stored and no sync thread starts.
        if (UserManager.getUserInfo() != null && UserManager.companyInfo != null && UserManager.getCurrentUser()?.sessionid != null) {
            val companyId = UserManager.getCompanyId()
            val operatorId = UserManager.getOperatorId()
            val sessionId = UserManager.getSessionId()
            FMFSharedPreferenceManager.putString("companyId", companyId)
            FMFSharedPreferenceManager.putString("operatorId", operatorId)
            FMFSharedPreferenceManager.putString("sessionId", sessionId)
            Thread { syncSession(companyId, operatorId, sessionId) }.start()
        }
    }

    override fun showPhoneCountries(list: List<PhoneCountry>, index: Int) {
        // A negative index falls back to the first entry, so the list must not be empty. For
        // example, index -1 with three countries selects list[0].
        selectedCountry = list[if (index < 0) 0 else index]

        // The list is copied into countryList rather than kept, so the picker works on this
        // activity's own list.
        countryList.clear()
        countryList.addAll(list)

        selectedCountry?.let { phonePreView.text = "+${it.code} ${it.countryName}" }
    }

    override fun onCodeError(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // A null code falls to the else branch and is shown as a toast.
        when (code) {
            ERROR_CODE_1000017 -> {
                captchaDialog?.dismiss()
                ToastUtil.showText(this,msg)
            }
            ERROR_CODE_1000014 -> {
                // Reading captchaTipsView inflates dialogView if it was not inflated yet, even
                // when the dialog has never been shown.
                captchaTipsView.text = msg ?: ""
                captchaTipsView.visibility = View.VISIBLE
            }
            ERROR_CODE_1000016 -> {
                showCaptchaDialog()
            }
            else -> {
                ToastUtil.showText(this,msg)
            }
        }
    }

    override fun onPhoneError(code: String?, msg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        // The phone error is shown under the verification code field. The next text change in that
        // field hides it again.
        codeErrorView.visibility = View.VISIBLE
        codeErrorView.text = msg
    }


    override fun onSendCodeSuccess() {
        captchaDialog?.dismiss()

        CommonProgressDialog.getInstance().dismiss()
        // The button stays unclickable until the countdown's finish callback restores its text,
        // color and clickability.
        getCodeView.isClickable = false
        // The countdown helper is shared across the app and is reset here before new callbacks are
        // registered, and again in onDestroy.
        CountdownHelper.reset()
        CountdownHelper.startTimer(finish = {
            getCodeView.setTextColor(ContextCompat.getColor(this, R.color.color_222222))
            getCodeView.isClickable = true
            getCodeView.text = getString(R.string.Get_the_code)
        }, tick = {
            getCodeView.setTextColor(ContextCompat.getColor(this, R.color.color_888888))
            getCodeView.text = "${(it + 100) / 1000}s"
        })

        ToastUtil.showResource(this,R.string.Message_Sent_Successfully)
        // The timer is resumed only after the callbacks are set and the toast is shown.
        CountdownHelper.resumeTimer()

        verifyCodeEdit.requestFocus()
    }

    override fun onVerifySuccess(it: Any?) {
        CommonProgressDialog.getInstance().dismiss()
        // Any result that is not a ValidateResultRsp only dismisses the progress dialog. Nothing
        // else happens and the screen stays open.
        if (it is ValidateResultRsp) {
            // The two flags are copied only when companyInfo exists. A null content copies nulls.
            UserManager.companyInfo?.emailVerified = it.content?.emailVerified
            UserManager.companyInfo?.starForwardStep = it.content?.starForwardStep
            if(UserManager.isNotLoggedIn()){
                // The trimmed phone number becomes the pending account before the screen moves on
                // to InformationActivity. This activity is not finished.
                LoginSessionHolder.userAccount = phoneEdit.text.toString().trim()
                this@PhoneValidateActivity.startActivity(Intent(this@PhoneValidateActivity, InformationActivity::class.java))
            } else{
                // A logged-in user is sent wherever StarForwardRouter decides from the
                // starForwardStep stored just above.
                StarForwardRouter.navigateByStep(this)
            }
        }
    }


    /**
     * These captcha views are looked up in dialogView, not in the activity layout. dialogView is
     * lazy too, so it is inflated on first use.
     */
    private val refreshIconView: ImageView by lazy { dialogView.findViewById(R.id.iv_refresh_captcha) as ImageView }
    private val captchaImageView: ImageView by lazy { dialogView.findViewById(R.id.iv_captcha) as ImageView }
    private val captchaEdit: EditText by lazy { dialogView.findViewById(R.id.et_captcha) as EditText }
    private val captchaTipsView: TextView by lazy { dialogView.findViewById(R.id.tv_captcha_error_tips) as TextView }
    private val dialogCloseView: View by lazy { dialogView.findViewById(R.id.icon_close) as View }
    private val captchaConfirmView: TextView by lazy { dialogView.findViewById(R.id.tv_confirm_next) as TextView }

    /**
     * Inflated with no parent, because BottomSheetDialog.setContentView attaches it later.
     */
    private val dialogView: View by lazy { LayoutInflater.from(this).inflate(R.layout.layout_verify_code_dialog, null) }

    fun loadCaptcha() {
        // The refresh icon spins until the image load reports success or failure. Both callbacks
        // clear the animation.
        startRotateAnimation(refreshIconView)

        val separator = "&"
        val stringBuilder: StringBuilder
        stringBuilder = StringBuilder()
        // Uses the custom server URL when one is configured, and a fixed default base otherwise.
        // The path and query are appended the same way in both cases.
        stringBuilder.append(if (AppConfig.isCustomServer()) AppConfig.getCustomServerUrl() else "https://app.tradeportal.example/")
        stringBuilder.append("buyer/register/getImageCode")
        // The query comes out as ?versionCode=<code>&userPkId=<id>&loginFlag=<status>, and the
        // values are appended as they are. A null version code becomes an empty value.
        stringBuilder.append("?")
        stringBuilder.append("versionCode=")
        stringBuilder.append(AppConfig.getVersionCode() ?: "")
        stringBuilder.append(separator)
        stringBuilder.append("userPkId=")
        stringBuilder.append(AppUtils.getUserPkId())
        stringBuilder.append(separator)
        stringBuilder.append("loginFlag=")
        stringBuilder.append(UserManager.getLoginStatusCode())
        val url: String = stringBuilder.toString()
        ImageLoaderHelper.loadImageWithCallbacks(this, url, captchaImageView,{
            refreshIconView.clearAnimation()
        }, {
            // On a failed load, the user gets a network retry toast and the spinner stops. The old
            // image stays in place.
            ToastUtil.showText(this,getString(R.string.please_check_your_network_and_retryX))
            refreshIconView.clearAnimation()
        })

    }

    fun startRotateAnimation(iv: ImageView) {
        // Rotates a full turn around the view's own center.
        val animation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1000
        // A repeat count of -1 is Animation.INFINITE. Together with the linear interpolator, this
        // gives a steady one turn per second until clearAnimation is called.
        animation.repeatCount = -1
        animation.interpolator = LinearInterpolator()
        iv.startAnimation(animation)
    }

    fun showCaptchaDialog() {

        // The dialog and its listeners are created only once. Later calls skip this block, so
        // listeners are never added twice.
        if (captchaDialog == null) {
            captchaDialog = BottomSheetDialog(this)
            captchaDialog?.setContentView(dialogView)
            // Keeps the keyboard hidden when the sheet opens and resizes the window once the
            // keyboard appears.
            captchaDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            captchaImageView.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                // Tapping the captcha image fetches a new image, just like the refresh icon does.
                loadCaptcha()
                NBSActionInstrumentation.onClickEventExit()
            }

            refreshIconView.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                loadCaptcha()
                NBSActionInstrumentation.onClickEventExit()
            }

            dialogCloseView.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                captchaDialog?.dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }

            captchaConfirmView.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                // A blank captcha only shows a tip. Nothing is sent to the server.
                if (captchaEdit.text.toString().isBlank()) {
                    captchaTipsView.visibility = View.VISIBLE
                    captchaTipsView.text = getString(R.string.Please_enter_the_verification_codeX)
                } else {
                    CommonProgressDialog.getInstance().showMessageNotCancelable(this@PhoneValidateActivity, getString(R.string.loading))
                    // This is the same send-code request as getCodeView, with the captcha text
                    // added. The !! means a country must already be selected, or this call throws.
                    presenter.getVerifyCode(phoneEdit.text.toString(), selectedCountry!!, account, captchaEdit.text.toString())
                }
                NBSActionInstrumentation.onClickEventExit()
            }

            // Any edit to the captcha hides the error tip.
            captchaEdit.addTextChangedListener(TextChangeListener({
                captchaTipsView.visibility = View.GONE
            }))

        }

        // Each time the dialog opens, the old captcha text is cleared and a fresh image is loaded.
        captchaEdit.setText("")
        captchaDialog?.show()
        loadCaptcha()
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Gives the touch event to gesture instrumentation before normal dispatch. The return
        // value is still the one from super.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    fun initView() {
        verifyEmail = intent.getBooleanExtra("verifyEmail", false)
        // The account is the pending user id when nobody is logged in, and the user's email
        // otherwise.
        account = if (UserManager.isNotLoggedIn()) LoginSessionHolder.userId else UserManager.getEmail()
        // The email extra is used only when verifyEmail is true and the extra is present. A null
        // extra becomes an empty string.
        if (verifyEmail && intent.hasExtra("email"))
            account = intent.getStringExtra("email") ?: ""

        // Both text listeners compute the same condition, so editing either field re-evaluates the
        // next button. Editing the code also hides the code error.
        verifyCodeEdit.addTextChangedListener(TextChangeListener({
            codeErrorView.visibility = View.INVISIBLE
            nextView.isEnabled = verifyCodeEdit.text.toString().trim().isNotBlank()
                    && phoneEdit.text.toString().trim().isNotBlank()
        }))

        // Next starts disabled and is enabled only when both fields, once trimmed, are non-blank.
        nextView.isEnabled = false
        phoneEdit.addTextChangedListener(TextChangeListener({
            nextView.isEnabled = verifyCodeEdit.text.toString().trim().isNotBlank()
                    && phoneEdit.text.toString().trim().isNotBlank()
        }))

        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }

        // The title reads "Create Account" only when nobody is logged in and the email is not
        // being verified. In every other case the verify title is shown and the tips are hidden.
        if(UserManager.isNotLoggedIn() && !verifyEmail){
            titleView.text = getString(R.string.Create_Account)
        } else {
            titleView.text = getString(R.string.Verify_Mobile_Phone_Number)
            tipsView.visibility = View.GONE
        }

        // The keyboard is requested 200 ms later, posted through phoneEdit, so it runs after the
        // layout is attached.
        phoneEdit.postDelayed({
            KeyboardUtil.showKeyboard(this)
        }, 200)

        phonePreView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            if (countryList.isNotEmpty()) {
                // indexOf gives -1 when the selected country is not in the list. That index is
                // passed to the dialog as it is.
                val dialog = ListSelectDialog(this, countryList, countryList.indexOf(selectedCountry)) {
                    "+${it.code} ${it.countryName}"
                }
                dialog.setOnSelectListener {
                    selectedCountry = it
                    phonePreView.text = "+${it.code} ${it.countryName}"
                }
                dialog.showDialog()
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        getCodeView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            if (phoneEdit.text.toString().trim().isBlank()) {
                ToastUtil.showResource(this,R.string.Please_enter_your_mobile_phone_numberX)
                // Each early return calls onClickEventExit first, so every enter call is matched
                // by an exit.
                NBSActionInstrumentation.onClickEventExit()
                return@setOnClickListener
            }

            if (selectedCountry != null) {
                CommonProgressDialog.getInstance().showMessageNotCancelable(this@PhoneValidateActivity, getString(R.string.loading))
                // The untrimmed phone text is sent here, while verifyCode below gets the trimmed
                // text. If no country is selected, the click does nothing.
                presenter.getVerifyCode(phoneEdit.text.toString(), selectedCountry!!, account)
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        nextView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            // The code is checked before the phone. A missing code shows an inline error, while a
            // missing phone shows a toast.
            if (verifyCodeEdit.text.toString().trim().isBlank()) {
                codeErrorView.visibility = View.VISIBLE
                codeErrorView.text = getString(R.string.Please_enter_the_verification_codeX)
                NBSActionInstrumentation.onClickEventExit()
                return@setOnClickListener
            }

            if (phoneEdit.text.toString().trim().isBlank()) {
               ToastUtil.showResource(this,R.string.Please_enter_your_mobile_phone_numberX)
                NBSActionInstrumentation.onClickEventExit()
                return@setOnClickListener
            }

            codeErrorView.visibility = View.INVISIBLE
            // Stores the selected country code in LoginSessionHolder.nickname, or an empty string
            // if no country is selected, before verifying. The verify request itself carries no
            // country.
            LoginSessionHolder.nickname = selectedCountry?.code ?: ""
            CommonProgressDialog.getInstance().showMessageNotCancelable(this@PhoneValidateActivity, getString(R.string.loading))
            presenter.verifyCode(phoneEdit.text.toString().trim(), verifyCodeEdit.text.toString().trim(), account)
            NBSActionInstrumentation.onClickEventExit()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the lazy view fields call findViewById
        // when first used.
        setContentView(R.layout.activity_mobile_phone_verify)


        initView()

        // The presenter is reset only after initView has wired the views that its callbacks
        // update.
        presenter.reset()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared countdown when the screen is destroyed, the same call made before each
        // new countdown starts.
        CountdownHelper.reset()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key to the instrumentation hooks, then handles it normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each of these lifecycle overrides wraps the super call in instrumentation begin and end
        // calls. onStop is the exception and reports only before super.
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
