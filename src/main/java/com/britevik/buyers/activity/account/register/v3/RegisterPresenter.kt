/*
 * Implements RegisterContract.Presenter over ComponentsRequestCenter: each method starts one
 * request whose success and fail listeners call back into view, and every failure is also logged
 * at debug level with its code and message.
 */
package com.britevik.buyers.activity.account.register.v3

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.user.User
import com.prirator.frame.common.util.Logger as RequestLogger

class RegisterPresenter(baseView: RegisterContract.View) : RegisterContract.Presenter() {

    /**
     * The listeners read this when a response arrives, so the View current at that time gets the
     * result.
     */
    var view: RegisterContract.View = baseView

    override fun sendEmailCode(countryCode: String, email: String) {
        ComponentsRequestCenter.sendRegisterEmail(email, object : LambdaCallback<BaseResponse>(
                null,
                successListener = { view.onSendCodeSuccess() },
                failListener = { code: String, failedMsg: String? ->
                    view.onSendCodeFail(code, failedMsg)
                    RequestLogger.debug("B8:fail ->errorCode:$code   failedMsg:$failedMsg")
                }) {})
    }

    override fun register(registerActivity: String, params: RegisterV3Activity.RegisterFormData) {

        // Sends the activity string and five RegisterFormData fields in this positional order; the
        // response is typed as User and handed to onRegisterSuccess.
        ComponentsRequestCenter.registerFromQa(registerActivity, params.fullName, params.country, params.companyName2, params.companyName, params.qaToken, object : LambdaCallback<User>(
                null,
                successListener = { view.onRegisterSuccess(it) },
                failListener = { code: String, failedMsg: String? ->
                    view.onRegisterFail(code, failedMsg)
                    RequestLogger.debug("D1:fail ->errorCode:$code   failedMsg:$failedMsg")

                }) {})
    }

}
