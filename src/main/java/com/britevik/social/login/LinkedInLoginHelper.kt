/*
 * Starts a LinkedIn login in a web view with request code 2 and reads the result intent back into
 * a SocialLogin. Each field comes from an intent extra. platformTag is taken from the
 * "socialWebsite" extra rather than from LoginPlatform.
 */
package com.britevik.social.login

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin
import login.LoginCallback

object LinkedInLoginHelper {

    const val LINKEDIN_LOGIN_URL = "https://login.marketplace.example/socialization.do?xcase=renderAuthPlatform&socialWebsite=LinkedIn"

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, listener: LoginCallback?) {
        // request code of the LinkedIn login web view
        if (requestCode == 2) {
            // Success needs both RESULT_OK and a non-null intent. Any other result code, or
            // RESULT_OK without data, reports onLoginError for LinkedIn. Extras that are missing
            // stay null.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null){
                        val socialLogin = SocialLogin()
                        socialLogin.id = data.getStringExtra("key")
                        socialLogin.email = data.getStringExtra("email")
                        socialLogin.platformTag = data.getStringExtra("socialWebsite")
                        socialLogin.name = data.getStringExtra("name")
                        listener?.onLoginSuccess(socialLogin)
                        return
                    }
                    listener?.onLoginError(LoginPlatform.LINKEDIN, "")
                }
                else -> listener?.onLoginError(LoginPlatform.LINKEDIN, "")
            }
        }
    }


    /**
     * A null activity makes this call do nothing, so no result arrives.
     */
    fun startLinkedInLogin(activity: AppCompatActivity?, webViewIntent: Intent) {
        activity?.startActivityForResult(webViewIntent , 2)
    }
}
