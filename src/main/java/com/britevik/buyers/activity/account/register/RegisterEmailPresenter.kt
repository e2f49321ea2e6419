/*
 * Sends and checks email verification codes and forwards each request's success or error code and
 * message directly to the view.
 */
package com.britevik.buyers.activity.account.register

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.account.http.AccountRequestCenter
import com.britevik.buyers.activity.account.module.ValidateResultRsp
import com.britevik.buyers.activity.account.register.RegisterContract.EmailPresenter
import com.britevik.buyers.activity.account.register.RegisterContract.EmailView
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.module.EmailVerifyRsp

class RegisterEmailPresenter(baseView: EmailView) : EmailPresenter {

    /**
     * The callbacks read this property when a response arrives, so replacing it redirects results
     * still pending.
     */
    var view: EmailView = baseView

    override fun sendEmailCode(email: String, usage: String) {
        // The session country code is sent with the email and usage, or an empty string when no
        // country is set.
        val code = (LoginSessionHolder.country?.code) ?: ""
        ComponentsRequestCenter.sendVerifyEmail(email, code, object : LambdaCallback<EmailVerifyRsp>(null, {
            view.onVerifySuccess()
        }, { errorCode, errorMsg ->
            view.onVerifyError(errorCode, errorMsg)
        }){}, usage)
    }

    override fun validateEmailCode(email: String, code: String) {
        val countryCode = (LoginSessionHolder.country?.code) ?: ""
        // A successful validation passes the response object unchanged to onValidateSuccess.
        AccountRequestCenter.verifyEmailCode(email, countryCode, code, object : LambdaCallback<ValidateResultRsp>(null, {
            view.onValidateSuccess(it)
        }, { errorCode, errorMsg ->
            view.onValidateError(errorCode, errorMsg)
        }){})
    }
}
