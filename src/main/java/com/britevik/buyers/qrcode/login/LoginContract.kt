package com.britevik.buyers.qrcode.login

/**
 * Contract between the QR code login screen and its presenter.
 */
interface LoginContract {

    interface View2 {

        /**
         * The view compares code against QRCodeLoginActivity.SUCCESS_CODE.
         */
        fun onLoginResult(code: String, msg: String)

        fun closePage()
    }

    interface Presenter {

        fun login(token: String, idc: String)

        fun cancelLogin(loginToken: String, idc: String)
    }
}
