/*
 * Declares the register screen's MVP contract: the Presenter, built on MvpPresenter, requests an
 * email code and submits registration, and the View, an MvpView, receives their outcomes.
 */
package com.britevik.buyers.activity.account.register.v3

import com.britevik.components.module.user.User
import mvp.MvpPresenter
import mvp.MvpView

interface RegisterContract {
    abstract class Presenter : MvpPresenter() {

        /**
         * 发送邮件验证码
         */
        abstract fun sendEmailCode(countryCode: String, email: String)

        /**
         * 注册
         */
        abstract fun register(registerActivity: String, params: RegisterV3Activity.RegisterFormData)
    }

    /**
     * Register success delivers a User; unlike send-code failure, register failure takes a
     * non-null code.
     */
    interface View : MvpView {

        /**
         * 获取邮箱验证码 成功
         */
        fun onSendCodeSuccess()

        /**
         * 获取邮箱验证码 失败
         */
        fun onSendCodeFail(code: String?, msg: String?)

        /**
         * 注册成功
         */
        fun onRegisterSuccess(content: User)

        /**
         * 注册失败
         */
        fun onRegisterFail(code: String, msg: String?)
    }
}
