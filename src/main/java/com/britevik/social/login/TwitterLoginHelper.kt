/*
 * Runs Twitter sign-in through one TwitterAuthClient held by the object. login calls authorize
 * with a TwitterLoginCallback. On success, that callback requests the user's email with the
 * session, and TwitterUserCallback builds the SocialLogin from the session's name and id plus the
 * returned email. Every failure path cancels authorization and reports onLoginError. The host
 * activity must forward onActivityResult so the client can finish authorization.
 */
package com.britevik.social.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import login.LoginCallback

@SuppressLint("StaticFieldLeak")
object TwitterLoginHelper{

    /**
     * login, onActivityResult and both callbacks share this client. If it is replaced between
     * login and result, the result reaches a client that never started the flow.
     */
    var twitterAuthClient: TwitterAuthClient = TwitterAuthClient()

    /**
     * Only results carrying the client's own request code are forwarded to it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val twitterRequest = twitterAuthClient.requestCode
        if (requestCode == twitterRequest) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun login(activity: Activity, listener: LoginCallback?) {
        twitterAuthClient.authorize(activity, TwitterLoginCallback(listener))
    }


    class TwitterLoginCallback(private val listener: LoginCallback?) : Callback<TwitterSession>(){

        override fun success(result: Result<TwitterSession>?) {
            val session = result?.run {
                this.data
            }
            // A null result cancels authorization and reports an error instead of asking for the
            // email.
            result?.apply {
                twitterAuthClient.requestEmail(session, TwitterUserCallback(session,listener))
            }?:kotlin.run {
                twitterAuthClient.cancelAuthorize()
                listener?.onLoginError(LoginPlatform.TWITTER, "")
            }

        }

        override fun failure(exception: TwitterException) {
            twitterAuthClient.cancelAuthorize()
            listener?.onLoginError(LoginPlatform.TWITTER, exception.message?:"")
        }

        class TwitterUserCallback(private val session: TwitterSession? , private val listener: LoginCallback?) : Callback<String>(){
            override fun failure(exception: TwitterException) {
                twitterAuthClient.cancelAuthorize()
                listener?.onLoginError(LoginPlatform.TWITTER, exception.toString())
            }

            override fun success(result: Result<String>) {
                val socialLogin = SocialLogin()

                socialLogin.platformTag = LoginPlatform.getPlatformValue(LoginPlatform.TWITTER)
                socialLogin.name = session?.userName
                // With a null session the id becomes the text "null", because toString is called
                // on the nullable value.
                socialLogin.id = session?.userId.toString()
                // The email is the string payload of the email request.
                socialLogin.email = result.data

                listener?.onLoginSuccess(socialLogin)
            }
        }


    }


}
