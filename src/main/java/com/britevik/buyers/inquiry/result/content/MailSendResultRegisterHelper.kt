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
import report.ReportHelper
import app.util2.ToastUtil
import toast.util.FutureToast
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

/**
 * 注册助手类
 * <p>
 * 处理注册相关逻辑：
 * - 表单验证
 * - 发送验证码
 * - 注册用户
 * - 翻译辅助
 * </p>
 */
class MailSendResultRegisterHelper(
    private val fragment: MailSendResultFragmentContent,
    val activity: Activity
) {

    // 邮箱验证码请求成功处理
    inner class EmailCodeSentHandler(private val helper: MailSendResultRegisterHelper) : (BaseResponse) -> Unit {
        override fun invoke(it: BaseResponse) {
            onEmailCodeSent(it)
        }

        fun onEmailCodeSent(it: BaseResponse) {
            CountdownHelper.totalMillis
            // After a code is sent, the code field becomes required.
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

        fun onEmailCodeError(code: String, msg: String?) {
            // Only code "1" clears the required flag on the code field; other codes keep the
            // current state. The message is shown for every code.
            if (code == "1") {
                verifyCodeForm.setRequiredState(false)
                verifyCodeForm.setNameText(activity.getString(R.string.Email_verification_code))
                verifyCodeRequired = false
            }
            FutureToast.showBottom(activity, msg)

            ReportHelper.log("E2:fail ->errorCode:${code}   failedMsg:${msg}")
        }
    }

    // 验证码结果处理
    inner class SendCodeResultHandler(private val helper: MailSendResultRegisterHelper) : (String, String?) -> Unit {
        override fun invoke(code: String, msg: String?) {
            onSendCodeResult(code, msg)
        }

        fun onSendCodeResult(code: String, msg: String?) {
            // Code "1" from the failure path still continues to registration; every other code
            // stops here and closes the progress dialog.
            if (code == "1") {
                sendRegistration()
            } else {
                CommonProgressDialog.getInstance().dismiss()
                FutureToast.showBottom(activity, msg)

                ReportHelper.log("E1:fail ->errorCode:${code}   failedMsg:${msg}")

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

        fun submitCode(it: BaseResponse) {
            val userId = LoginSessionHolder.getUserId()
            // Reads the code at the time the success callback runs, not when the request was sent.
            val verifyCode = verifyCodeInput.text.toString()
            ComponentsRequestCenter.checkRegisterEmail(
                userId,
                verifyCode,
                VerifyCodeCallback(
                    { sendRegistration() },
                    { errorCode, failedMsg ->
                        CommonProgressDialog.getInstance().dismiss()
                        // On failure the input gets the error background and the server message;
                        // the progress dialog is closed so the user can retry.
                        verifyCodeInput.setBackgroundResource(R.drawable.bg_register_input_error)
                        verifyCodeError.visibility = View.VISIBLE
                        verifyCodeError.text = failedMsg
                        ReportHelper.log("E4:fail ->errorCode:${errorCode}   failedMsg:${failedMsg}")
                    }
                )
            )
        }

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
            // The icon stays hidden while emailFocused is set or the text is empty. Both text
            // views are hidden on every edit, so a shown message disappears as soon as the user
            // types.
            imageView?.visibility = if (helper.emailFocused || TextUtils.isEmpty(editable.toString())) {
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
        fun onFocusChanged(view: View, hasFocus: Boolean) {
            // The view must be an EditText, or the cast throws.
            imageView?.visibility = if (hasFocus && !TextUtils.isEmpty((view as EditText).text)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            view.setBackgroundResource(if (hasFocus) R.drawable.bg_register_input_focus else R.drawable.bg_register_input)
            // Cleared on every focus change, whether gaining or losing focus, so later edits can
            // show the icon again.
            helper.emailFocused = false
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
         * The result goes into ref so the caller can read it after this suspend call returns; it
         * may be null.
         */
        ref.element = com.britevik.components.manager.CountryManager.findCountryByValue(key)
    }

    private fun CoroutineScope.logLocationCoroutine(helper: MailSendResultRegisterHelper, bean: com.britevik.future.country.model.GalraVoBean) {
        helper.showCountry(bean)
        // Logs "null" as the name when the scope has no CoroutineName.
        Logger.log("country", "${this.coroutineContext[CoroutineName]?.name}\n ${bean.name}")
    }

    // 内部类：TranslatedHintHandler - 翻译提示处理
    inner class TranslatedHintHandler(private val helper: MailSendResultRegisterHelper) {
        fun showTranslatedHint(error: String, translateContent: String) {
            CommonProgressDialog.getInstance().dismiss()
            // An empty error means the translation succeeded; the text is replaced and validated
            // again. Otherwise the input keeps its text.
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
        operator fun invoke(millis: Long) {
            // Rounds to the nearest whole second so a tick that arrives slightly early still shows
            // the full second, e.g. 59950 ms gives (59950 + 100) / 1000 = 60 and 59899 ms gives
            // 59.
            callback((millis + 100) / 1000)
        }
    }

    // 内部类：CountdownFinishedAction - 倒计时结束
    class CountdownFinishedAction(private val callback: (Long) -> Unit) {
        fun onFinished() {
            // -1 marks the end of the countdown; a tick never yields a negative value for millis
            // of -100 or more, so callers can tell the two apart.
            callback(-1)
        }
    }

    // 内部类：CountryErrorHandler - 用户信息请求失败处理
    inner class CountryErrorHandler(private val helper: MailSendResultRegisterHelper) : (String, String?) -> Unit {
        override fun invoke(code: String, msg: String?) {
            onCountryFailed(code, msg)
        }

        fun onCountryFailed(code: String, msg: String?) {
            CommonProgressDialog.getInstance().dismiss()

            ReportHelper.log("E3:fail ->errorCode:${code}   failedMsg:${msg}")
            // 10004 gets the account-exists dialog instead of a toast; the progress dialog is
            // closed first in every case.
            if (code == "10004") {
                showAccountExistsDialog()
            } else {
                ToastUtil.showText(activity, msg)
            }
        }
    }

    // 内部类：UserLoadedHandler - 用户信息加载处理
    inner class UserLoadedHandler(private val helper: MailSendResultRegisterHelper) : (User) -> Unit {
        override fun invoke(it: com.britevik.components.module.user.User) {
            // The dialog is closed before the success handling starts.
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
        override fun run() {
            try {
                // Blocks the running thread for 5 s, so this must not run on the main thread. An
                // interruption is only printed, and the login below still runs.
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
