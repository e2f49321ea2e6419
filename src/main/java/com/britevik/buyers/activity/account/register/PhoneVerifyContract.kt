/*
 * Declares the phone verification roles. The presenter requests a code for a number with a country
 * prefix, email and optional captcha, then verifies it. The view receives the results and the
 * country list.
 */
package com.britevik.buyers.activity.account.register

import com.britevik.buyers.activity.account.module.PhoneCountry

interface PhoneVerifyContract {

    interface PhoneVerifyPresenter {
        fun getVerifyCode(number: String, phonePrefix: PhoneCountry, email : String, captcha : String? = "")
        fun verifyCode(number: String, code : String, email : String)
        fun reset()
    }

    interface PhoneVerifyView {
        fun onVerifySuccess(it: Any?)
        fun onPhoneError(code: String?, msg: String?)
        fun onCodeError(code: String?, msg: String?)
        fun onSendCodeSuccess()
        /**
         * The index marks which entry of the list is preselected.
         */
        fun showPhoneCountries(list: List<PhoneCountry>, index: Int)
    }
}
