package com.britevik.social.login

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.britevik.social.model.login.LoginPlatform
import login.LoginCallback

/**
 * Starts a sign-in with one of the social platforms through its helper, and hands activity results
 * back to the helper that waits for them with the callback of the sign-in in progress.
 */
object SocialLoginManager {

    private var loginCallback: LoginCallback? = null

    @JvmStatic
    fun login(activity: AppCompatActivity?, platform: LoginPlatform, callback: LoginCallback) {
        activity ?: return
        loginCallback = callback
        when (platform) {
            LoginPlatform.FACEBOOK -> FacebookLoginHelper.login(activity, callback)
            LoginPlatform.GOOGLE -> GoogleLoginHelper.signIn(activity, callback)
            LoginPlatform.TWITTER -> TwitterLoginHelper.login(activity, callback)
            LoginPlatform.LINKEDIN -> callback.onLoginError(platform, "")
        }
    }

    /** LinkedIn signs in through the web page the intent opens. */
    @JvmStatic
    fun loginWithIntent(activity: AppCompatActivity?, platform: LoginPlatform, intent: Intent, callback: LoginCallback) {
        loginCallback = callback
        if (platform == LoginPlatform.LINKEDIN) LinkedInLoginHelper.startLinkedInLogin(activity, intent) else login(activity, platform, callback)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FacebookLoginHelper.onActivityResult(requestCode, resultCode, data)
        TwitterLoginHelper.onActivityResult(requestCode, resultCode, data)
        GoogleLoginHelper.onActivityResult(requestCode, resultCode, data, loginCallback)
        LinkedInLoginHelper.onActivityResult(requestCode, resultCode, data, loginCallback)
    }

    @JvmStatic
    fun logout() {
        FacebookLoginHelper.logOut2()
        GoogleLoginHelper.signOut()
        loginCallback = null
    }
}
