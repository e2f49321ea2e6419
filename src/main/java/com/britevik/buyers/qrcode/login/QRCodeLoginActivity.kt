/*
 * Shows the confirmation step of a QR code login, where the user confirms or cancels a login taken
 * from the QRScanResult stored in the companion object before this screen opens. Clicks go to a
 * QRCodeLoginPresenter, which reports back through onLoginResult or closePage. The progress bar's
 * visibility serves as the busy flag: every click handler acts only while it is GONE, so the
 * layout must start with it GONE.
 */
package com.britevik.buyers.qrcode.login

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util2.ToastUtil
import com.britevik.buyers.qrcode.R
import com.britevik.buyers.qrcode.module.QRScanResult
import com.britevik.components.utils.CountdownHelper
import com.britevik.components.view.SpannableText
import com.britevik.future.button.view.MICButton
import com.britevik.widget.common.activity.BaseCompatActivity

class QRCodeLoginActivity : BaseCompatActivity(), LoginContract.View2 {

    companion object {
        const val SUCCESS_CODE = "1110"

        /**
         * Because it lives in the companion object, it is shared across instances. While it is
         * null, both requests are sent with an empty token and idc.
         */
        private var scanResult: QRScanResult? = null

        fun getScanResult(): QRScanResult? {
            return scanResult
        }

        fun setScanResult(scanResult: QRScanResult?) {
            this.scanResult = scanResult
        }
    }

    private val signTitle by lazy { findViewById<TextView>(R.id.tv_sign_title) }
    private val signTips by lazy { findViewById<TextView>(R.id.tv_sign_tips) }
    private val signButton by lazy { findViewById<MICButton>(R.id.btn_sign) }
    private val cancelButton by lazy { findViewById<MICButton>(R.id.btn_cancel) }
    private val closeTips by lazy { findViewById<TextView>(R.id.tv_close_tips) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progress) }
    private val iconYes by lazy { findViewById<View>(R.id.icon_yes) }

    private val token by lazy { intent.getStringExtra("token") ?: "" }
    private val backIcon by lazy { findViewById<View>(R.id.icon_back) }

    /**
     * Built during construction with this activity as its view, so replies come back through
     * onLoginResult and closePage.
     */
    private val presenter: LoginContract.Presenter = QRCodeLoginPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_login)
        initView()
    }

    private fun initView() {
        signButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick (view :View){
                if (progressBar.visibility == View.GONE) {
                    // Showing the progress bar and disabling both buttons blocks a second login or
                    // a cancel until onLoginResult restores them.
                    progressBar.visibility = View.VISIBLE
                    signButton.isClickable = false
                    cancelButton.isClickable = false
                    presenter.login(scanResult?.lgToken ?: "", scanResult?.idc ?: "")
                }
            }
        })

        backIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick (view :View){
                if (progressBar.visibility == View.GONE) {
                    // Finishes first, setting RESULT_OK when the cancel button is visible; the
                    // cancel request is sent only in that same case.
                    onBackPressed()
                    if (cancelButton.visibility == View.VISIBLE) {
                        presenter.cancelLogin(scanResult?.lgToken ?: "", scanResult?.idc ?: "")
                    }
                }
            }
        })

        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick (view :View){
                if (progressBar.visibility == View.GONE) {
                    onBackPressed()
                    // The cancel request goes out after the activity has started finishing, and
                    // its reply is not used.
                    presenter.cancelLogin(scanResult?.lgToken ?: "", scanResult?.idc ?: "")
                }
            }
        })
    }

    override fun onLoginResult(code: String, msg: String) {

        ToastUtil.showText(this, msg)

        // Only the presenter's fail listener calls this. A code equal to SUCCESS_CODE still
        // finishes with RESULT_OK; any other code re-enables the page for another try.
        if (code == SUCCESS_CODE) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            progressBar.visibility = View.GONE
            signButton.isClickable = true
            cancelButton.isClickable = true
        }

    }

    private fun showCloseCountdown(delay: Int) {
        // Highlights the seconds part of the close countdown text
        val text = SpannableText(getString(R.string.The_page_will_close_after_Xd_seconds, delay))
        val c = getString(R.string.Xd_seconds, delay)
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_e64545)), text.indexOf(c), text.indexOf(c) + c.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        closeTips.text = text
    }

    /**
     * Called on a successful login; it finishes without setting a result here.
     */
    override fun closePage() {
        finish()
    }

    override fun onBackPressed() {
        // The result is RESULT_OK whenever the cancel button is visible, even though the user
        // backed out.
        if (cancelButton.visibility == View.VISIBLE) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        CountdownHelper.reset()
        // Clearing the static result stops a later launch from reusing this login's token and idc,
        // so it must be set again before each launch.
        scanResult = null
    }

}
