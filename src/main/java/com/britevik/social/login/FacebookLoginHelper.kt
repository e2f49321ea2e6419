/*
 * Runs Facebook sign-in and turns the result into a SocialLogin for a LoginCallback. login checks
 * availability first. It then reuses a current access token that has not expired, or starts a
 * native-only login and registers a callback. Both paths end in an asynchronous Graph request; its
 * JSON is merged with the current Profile and delivered to the listener. The host activity must
 * forward onActivityResult so that the stored CallbackManager can pass the login result to
 * FacebookLoginCallback.
 */
package com.britevik.social.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin
import login.LoginCallback
import va.SocialLoginUtils

object FacebookLoginHelper{
    /**
     * These read permissions are requested whenever a new login starts, so changing the list
     * affects only later logins.
     */
    var permissions = listOf("email" , "public_profile" , "user_friends")

    /**
     * A new manager replaces this one on each fresh login. It stays null until the first fresh
     * login, and until then onActivityResult does nothing.
     */
    private var callbackManager: CallbackManager? = null

    private fun logIn(activity: Activity , listener: LoginCallback?) {
        val accessToken = AccessToken.getCurrentAccessToken()

        // A token that has not expired skips the login screen and goes straight to the Graph
        // request.
        if (accessToken != null && !accessToken.isExpired){
            requestUserInfo(accessToken,listener)
        }else{
            // NATIVE_ONLY restricts login to the native app flow.
            LoginManager.getInstance().loginBehavior = LoginBehavior.NATIVE_ONLY
            LoginManager.getInstance().logInWithReadPermissions(activity , permissions)

            registerLoginCallback(listener)
        }
    }

    private fun registerLoginCallback(listener: LoginCallback?) {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager , FacebookLoginCallback(listener))
    }


    /**
     * Cancel and error both report onLoginError with fixed messages. Success fetches the user's
     * fields with the new token.
     */
    class FacebookLoginCallback(private val listener: LoginCallback?) : FacebookCallback<LoginResult> {
        override fun onCancel() {
            listener?.onLoginError(LoginPlatform.FACEBOOK, "Login Cancelled")
        }

        override fun onSuccess(loginResult: LoginResult) {
            requestUserInfo(loginResult.accessToken , listener)
        }

        override fun onError(exception: FacebookException) {
            exception.printStackTrace()
            SocialLoginUtils.log("LoginWithFacebook", "<initListener> onError = $exception")
            listener?.onLoginError(LoginPlatform.FACEBOOK, "Problem connecting to Facebook")
        }
    }


    /**
     * The request runs asynchronously, so deliverFacebookUser runs later from the Graph callback,
     * not when this method returns.
     */
    private fun requestUserInfo(token: AccessToken?, listener: LoginCallback?) {
        val request = GraphRequest.newGraphPathRequest(token , "/me?fields=id,name,email,gender" ,
            GraphRequest.Callback { response: GraphResponse -> deliverFacebookUser(response, listener) })
        request.executeAsync()
    }


    /**
     * With no listener, nothing is built. Missing JSON leaves email, id and gender unset, since
     * optString only fills keys that are absent with a default. A missing Profile leaves the name
     * fields unset. Success is reported in all of these cases.
     */
    private fun deliverFacebookUser(response: GraphResponse, listener: LoginCallback?) {
        if (listener == null) return
        val socialLogin = SocialLogin()
        socialLogin.platformTag = LoginPlatform.getPlatformValue(LoginPlatform.FACEBOOK)
        val graphObject = response.jsonObject
        graphObject?.apply {
            socialLogin.email = this.optString("email")
            socialLogin.id = this.optString("id")
            socialLogin.gender = this.optString("gender")
        }
        Profile.getCurrentProfile()?.apply {
            socialLogin.name = this.name
            socialLogin.firstName = this.firstName
            socialLogin.lastName = this.lastName
        }
        listener.onLoginSuccess(socialLogin)
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request code of the Facebook login activity
        if (requestCode == 64206) callbackManager?.onActivityResult(requestCode, resultCode, data)
    }


    fun logOut2() {
        LoginManager.getInstance().logOut()
    }

    /**
     * When SocialLoginUtils.isLoginAvailable returns false, the listener gets onLoginCancel rather
     * than an error.
     */
    fun login(activity: Activity, listener: LoginCallback) {
        if (SocialLoginUtils.isLoginAvailable(activity)) {
            logIn(activity , listener)
        } else {
            listener.onLoginCancel(LoginPlatform.FACEBOOK)
        }
    }

}
