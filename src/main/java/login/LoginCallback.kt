/*
 * Receives a third-party login outcome: success carries the SocialLogin result, error gives the
 * platform and a message.
 */
package login

import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin

interface LoginCallback {

    /**
     * 第三方登录成功
     */
    fun onLoginSuccess(socialLogin: SocialLogin)

    /**
     * 第三方登录失败
     */
    fun onLoginError(platform: LoginPlatform, error: String)

    /**
     * 第三方登录取消
     */
    fun onLoginCancel(platform: LoginPlatform)
}
