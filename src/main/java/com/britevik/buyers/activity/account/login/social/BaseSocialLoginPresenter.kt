/*
 * Declares the abstract presenter contract for social sign-in: starting a platform login,
 * forwarding activity results, sending the obtained social profile to login, and storing the
 * register-activity value.
 */
package com.britevik.buyers.activity.account.login.social

import android.content.Intent
import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin
import mvp.MvpPresenter
import mvp.MvpView

abstract class BaseSocialLoginPresenter : MvpPresenter() {

    abstract fun loginWithSocialLogin(socialLogin: SocialLogin?)

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    abstract fun handleSocialLogin(loginPlatform: LoginPlatform, socialIntent: Intent? = null)

    abstract fun setRegisterActivity(registerActivity: String?)
}
