/*
 * Defines the email-code step: the Presenter sends a code to an address, then checks a code the
 * user enters for that address.
 */
package com.britevik.buyers.activity.account.register.v3

interface EmailVerifyContract {
    interface Presenter {
        /**
         * 发送验证码至email
         */
        fun sendEmailCode(email: String, usage: String)

        /**
         * 验证Email
         */
        fun checkEmailCode(email: String, code: String)

    }

    /**
     * Each Presenter request ends in its matching success or failure callback here; the failure
     * code and message may be null.
     */
    interface View {

        /**
         * 发送验证码成功
         */
        fun onSendCodeSuccess()

        /**
         * 发送验证码失败
         */
        fun onSendCodeFail(code: String?, msg: String?)

        /**
         * 验证Email成功
         */
        fun onCheckCodeSuccess(it: Any?)

        /**
         * 验证Email失败
         */
        fun onCheckCodeFail(code: String?, msg: String?)

    }
}
