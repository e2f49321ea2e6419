/*
 * Pairs the email presenter, which sends a code for a given usage and validates it, with view
 * callbacks for each step's success or error.
 */
package com.britevik.buyers.activity.account.register

interface RegisterContract {

    interface EmailPresenter {
        fun sendEmailCode(email: String, usage: String)

        fun validateEmailCode(email: String, code: String)
    }

    interface EmailView {
        fun onVerifySuccess()

        fun onVerifyError( code: String?,  msg: String?)

        fun onValidateSuccess(it: Any?)

        fun onValidateError( code: String?,  msg: String?)
    }
}
