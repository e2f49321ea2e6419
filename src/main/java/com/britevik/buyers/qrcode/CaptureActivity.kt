/*
 * Routes decoded QR text from the inherited capture screen. Login QR codes are checked through
 * QRCodeRequestCenter.scanQrCode, and their result is stored with
 * QRCodeLoginActivity.setScanResult before the base flow continues. Product links go to
 * ProductLinkTransManager, and any other text falls back to the base checkResult. checkLoginToken
 * reads a token from a JSON payload, while checkResult reads the "data" query parameter of a scan
 * URL and sends users who are not logged in to login first. Failures show a toast and either call
 * the invalid callback or restart the camera preview after three seconds.
 */
package com.britevik.buyers.qrcode

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.qrcode.http.QRCodeRequestCenter
import com.britevik.buyers.qrcode.login.QRCodeLoginActivity
import com.britevik.buyers.qrcode.module.QRScanResultRsp
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.webview.ProductLinkTransManager
import com.britevik.widget.common.util.FeatureUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONObject
import router.Router
import app.util2.ToastUtil

@NBSInstrumented
class CaptureActivity : com.google.zxing.CaptureActivity() {

    private var backButton: IconFontTextView? = null

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before super so the FeatureUtils context configuration
        // applies to everything the activity later resolves.
        val context = FeatureUtils.wrapContext(newBase, FeatureUtils.getContextConfig())
        super.attachBaseContext(context)
    }

    override fun checkLoginToken(resultText: String, afterValid: () -> Unit, afterInValid: () -> Unit) {
        // resultText must be JSON with a "param" object; otherwise getJSONObject throws
        // JSONException out of this method.
        val param = JSONObject(resultText).getJSONObject("param")
        // A missing token and a blank token end the same way: the expired toast, then
        // afterInValid.
        if (param.has("token")) {
            val lgToken = param.getString("token")
            if (lgToken.isNotBlank())
                // On success the response content is handed to the login screen before afterValid
                // runs; on failure the server message is shown and afterInValid runs.
                QRCodeRequestCenter.scanQrCode(lgToken, object : LambdaCallback<QRScanResultRsp>(null, { result ->
                    QRCodeLoginActivity.setScanResult(result.content)
                    afterValid()
                }, { _, msg ->
                    ToastUtil.showText(this@CaptureActivity, msg)
                    afterInValid()
                }) {})
            else {
                ToastUtil.showResource(this, R.string.QR_code_has_expiredX_please_scan_again)
                afterInValid()
            }
        } else {
            ToastUtil.showResource(this, R.string.QR_code_has_expiredX_please_scan_again)
            afterInValid()
        }
    }

    /**
     * 扫码结果处理
     */
    override fun checkResult(resultText: String, after: () -> Unit) {
        if (QrCodeResultCallBackImpl.isScanUrl(resultText)) {
            fun loginReq(result: QRScanResultRsp) {
                // A successful response without an lgToken counts as expired, so after is not
                // called and scanning resumes after 3000 ms.
                if (result.content?.lgToken.isNullOrBlank()) {
                    ToastUtil.showResource(this, R.string.QR_code_has_expiredX_please_scan_again)
                    restartPreviewAfterDelay(3000L)
                    return
                }
                QRCodeLoginActivity.setScanResult(result.content)
                after()
            }

            fun login(scanValue: String) {
                QRCodeRequestCenter.scanQrCode(scanValue, object : LambdaCallback<QRScanResultRsp>(null, { result ->

                    loginReq(result)
                }, { code, msg ->
                    when (code) {
                        "1110" ->
                            ToastUtil.showResource(this@CaptureActivity, R.string.QR_code_has_expiredX_please_scan_again)
                        else -> ToastUtil.showText(this@CaptureActivity, msg)
                    }
                    restartPreviewAfterDelay(3000L)
                }) {})
            }

            val uri = Uri.parse(resultText)
            // For example, "?data=abc" logs in with "abc", while "?data=" or no data parameter
            // falls through to the base handling.
            if (uri.queryParameterNames.contains("data") && uri.getQueryParameter("data")!!.isNotBlank()) {
                fun onLoginSuccess() {
                    val scanValue = uri.getQueryParameter("data")!!
                    login(scanValue)
                }
                if (UserManager.isNotLoggedIn()) {
                    // The callback is registered before navigating so it is in place when login
                    // finishes, and the scan is then submitted.
                    registerAfterLogin({ onLoginSuccess() })
                    Router.getInstance()
                        .buildRouteMeta("LoginActivity")
                        .navigate(this)
                } else {
                    onLoginSuccess()
                }
            } else {
                super.checkResult(resultText, after)
            }
        } else {
            val manager = ProductLinkTransManager
            if (manager.isProductLink(resultText)) {
                // Base handling runs only when dealWithProductLink invokes this lambda.
                manager.dealWithProductLink(this, resultText) {
                    super.checkResult(resultText, after)
                }
            } else {
                super.checkResult(resultText, after)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        backButton = findViewById(R.id.nav_back)
        // The custom back view finishes with RESULT_CANCELED directly instead of going through
        // onBackPressed.
        backButton?.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

}
