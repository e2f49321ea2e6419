/*
 * Turns each Presenter call into a ComponentsRequestCenter request and routes its result to view:
 * success goes to the matching success callback, and failure goes to the fail callback with code
 * and message, followed by a debug log.
 */
package com.britevik.buyers.activity.account.register.v3

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.http.ComponentsRequestCenter
import com.prirator.frame.common.util.Logger as RequestLogger

class EmailVerifyPresenter(baseView: EmailVerifyContract.View) : EmailVerifyContract.Presenter {

    /**
     * The listeners read this when a response arrives, not when the request is made, so
     * reassigning it redirects pending results.
     */
    var view: EmailVerifyContract.View = baseView

    override fun sendEmailCode(email: String, usage: String) {

        ComponentsRequestCenter.sendRegisterEmail(email, object : LambdaCallback<BaseResponse>(
                null,
                successListener = { view.onSendCodeSuccess() },
                failListener = { code: String, failedMsg: String? ->
                    view.onSendCodeFail(code, failedMsg)
                    RequestLogger.debug("B8:fail ->errorCode:$code   failedMsg:$failedMsg")
                }) {})
    }

    /**
     * 验证Email
     */
    override fun checkEmailCode(email: String, code: String) {

        // Inside the fail listener, code is the server's error code, shadowing the verification
        // code passed in.
        ComponentsRequestCenter.checkRegisterEmail(email, code, object : LambdaCallback<BaseResponse>(
                null,
                successListener = { view.onCheckCodeSuccess(it) },
                failListener = { code: String, failedMsg: String? ->

                    view.onCheckCodeFail(code, failedMsg)
                    RequestLogger.debug("B9:fail ->errorCode:$code   failedMsg:$failedMsg")

                }) {})
    }

}
