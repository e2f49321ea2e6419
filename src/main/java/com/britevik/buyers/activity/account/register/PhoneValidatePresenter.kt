/*
 * Presenter that drives phone verification through AccountRequestCenter: it sends a code, checks
 * it, and loads the country list. Each request wraps a LambdaCallback whose success and error
 * lambdas call different methods on the stored view.
 */
package com.britevik.buyers.activity.account.register

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.account.http.AccountRequestCenter
import com.britevik.buyers.activity.account.module.PhoneCountry
import com.britevik.buyers.activity.account.module.PhoneCountryListRsp
import com.britevik.buyers.activity.account.module.ValidateResultRsp
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.buyers.activity.account.register.PhoneVerifyContract.PhoneVerifyView

/**
 * Function: Phone Validate Presenter
 */

class PhoneValidatePresenter(baseView: PhoneVerifyView) : PhoneVerifyContract.PhoneVerifyPresenter {
    override fun getVerifyCode(
        number: String,
        phonePrefix: PhoneCountry,
        email: String,
        captcha: String?
    ) {
        val countryCode = phonePrefix.code
        // A null captcha is sent as an empty string.
        AccountRequestCenter.sendMobileVerifyCode(email, number, countryCode,captcha?:"", callback = object : LambdaCallback<BaseResponse>(null, {
            baseView.onSendCodeSuccess()
        }, { code, msg ->
            baseView.onCodeError(code, msg)
        }) {})
    }

    override fun verifyCode(number: String, code: String, email: String) {
        // The nickname is read from LoginSessionHolder when the call is made, not passed in by the
        // caller.
        AccountRequestCenter.verifyMobileCode(email, number, LoginSessionHolder.nickname,code, callback = object : LambdaCallback<ValidateResultRsp>(null, {
            baseView.onVerifySuccess(it)
        }, { code, msg ->
            baseView.onPhoneError(code, msg)
        }) {})
    }


    /**
     * The callbacks read this mutable property when they fire, so reassigning it sends later
     * results to the new view.
     */
    var baseView: PhoneVerifyView = baseView

    /**
     * Failures are ignored here, so a failed country request leaves the view unchanged.
     */
    override fun reset() {
        AccountRequestCenter.fetchCountryList(callback = object : LambdaCallback<PhoneCountryListRsp>(null, {
            // The view also gets the index of the entry whose countryKey equals defaultCountryKey;
            // indexOfFirst gives -1 when none matches. Nothing is shown when content is null.
            if (it.content != null) baseView.showPhoneCountries(
                it.content!!.list,
                it.content!!.list.indexOfFirst { item -> item.countryKey == it.content!!.defaultCountryKey })
        }, { _, _ ->

        }) {})
    }

}
