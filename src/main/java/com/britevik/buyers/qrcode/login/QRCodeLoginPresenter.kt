/*
 * Sends login and cancel requests through QRCodeRequestCenter and turns their replies into view
 * calls. A successful login closes the page directly. A failure forwards its code and message to
 * onLoginResult, with a null message passed as an empty string.
 */
package com.britevik.buyers.qrcode.login

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.qrcode.http.QRCodeRequestCenter

class QRCodeLoginPresenter(val view: LoginContract.View2) : LoginContract.Presenter {

    override fun login(token: String, idc: String) {
        QRCodeRequestCenter.login(token, idc, object : LambdaCallback<BaseResponse>(
            null,
            successListener = { v ->
                view.closePage()
            },
            failListener = { c, m ->
                // onLoginResult内部处理按钮状态，这里不要
                view.onLoginResult(c, m ?: "")
            }
        ) {})
    }

    override fun cancelLogin(loginToken: String, idc: String) {
        // No listeners are given, so the cancel reply never reaches the view.
        QRCodeRequestCenter.cancelLogin(loginToken, idc, object : LambdaCallback<BaseResponse>(null) {})
    }

}
