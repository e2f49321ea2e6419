/*
 * Defines the calls between the social registration presenter and its view. The presenter takes
 * cancel, confirm and agreement-toggle events, and the view shows loading, reports request or
 * login errors with a code and message, and provides or shows the country.
 */
package com.britevik.buyers.activity.account.register.social

import com.britevik.future.country.model.GalraVoBean

interface SocialRegisterContract {
    interface Presenter {
        fun onCancel()
        fun onConfirm()

        /**
         * choose is the new checked state of the agreement option.
         */
        fun onAgreeChanged(choose: Boolean)
    }

    interface View2 {
        fun showLoading()

        fun dismissLoading()

        /**
         * 网络请求失败
         */
        fun onRequestError(code: String?, msg: String?)

        /**
         * 登录失败
         */
        fun onLoginError(code: String?, msg: String?)

        /**
         * 获取国家code
         */
        fun getCountryCode(): String?

        /**
         * 展示国家信息
         */
        fun setCountry(country: GalraVoBean)
    }
}
