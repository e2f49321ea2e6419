/*
 * Defines how the login screen and its presenter talk: the presenter gives the last login name, an
 * account label and a same-user check and runs the login, while the view reports its state and
 * receives messages, failure and success.
 */
package com.britevik.buyers.activity.account.login

import com.britevik.components.module.user.User
import mvp.MvpPresenter
import mvp.MvpView

interface LoginContract {

    abstract class LoginPresenter : MvpPresenter() {

        /**
         * 获取上次登录的用户名
         */
        abstract fun getLastLoginName(): String

        /**
         * 根据用户名获取账号类型（用于埋点用）
         */
        abstract fun getAccountLabel(userName: String?): String

        abstract fun isSameAsLastLogin(): Boolean

        abstract fun login(userName: String?, password: String?)

    }

    interface LoginView : MvpView {

        fun isLoginEnabled(): Boolean

        fun onLoginPrepare()

        fun isLoginInProgress(): Boolean

        fun showMessage(message: String?)

        fun onLoginFailure(errorCode: String?, errMsg: String?)

        fun onLoginSuccess(user: User)
    }

}
