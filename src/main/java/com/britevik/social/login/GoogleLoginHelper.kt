/*
 * Wraps Google sign-in. signIn builds a client that requests email and launches its sign-in intent
 * with request code 102 when Play services is available. onActivityResult turns the returned
 * account into a SocialLogin for the listener. signOut builds the same options against the top
 * activity from ActivityStackManager. The host must forward onActivityResult for any result to
 * arrive.
 */
package com.britevik.social.login

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.prirator.frame.common.manager.ActivityStackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.GoogleApiAvailability
import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin
import login.LoginCallback

object GoogleLoginHelper {

    private fun isGooglePlayAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    /**
     * Results with other request codes are ignored, and the listener is not called.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent? , listener: LoginCallback?) {
        // request code of the Google sign-in activity
        if (requestCode == 102) {
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val socialLogin = SocialLogin()
                // getResult throws ApiException when sign-in failed. The catch turns that into
                // onLoginError carrying the exception message, or a blank message when there is
                // none.
                val account = task.getResult(ApiException::class.java)
                // A non-null account is copied into the SocialLogin and reported once, and the
                // return skips the error call below. A null account falls through to onLoginError.
                account?.apply {
                    socialLogin.platformTag = LoginPlatform.getPlatformValue(LoginPlatform.GOOGLE)
                    socialLogin.email = account.email
                    socialLogin.name = account.displayName
                    socialLogin.firstName = account.givenName
                    socialLogin.lastName = account.familyName
                    socialLogin.id = account.id
                    listener?.onLoginSuccess(socialLogin)
                    return
                }
                listener?.onLoginError(LoginPlatform.GOOGLE,"")
            } catch (e: ApiException) {
                listener?.onLoginError(LoginPlatform.GOOGLE, e.message?:"")
            }
        }
    }

    fun signOut() {
        // Sign-out does nothing when no activity is on the stack.
        val activity = ActivityStackManager.top() ?: return
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        mGoogleSignInClient.signOut()
    }

    fun signIn(activity: AppCompatActivity, listener: LoginCallback?) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        // Without Play services the sign-in activity is never started, and the listener gets the
        // "google_not_available" error.
        if (isGooglePlayAvailable(activity)) {
            var signInIntent = mGoogleSignInClient.signInIntent
            activity.startActivityForResult(signInIntent, 102)
        } else {
            listener?.onLoginError(LoginPlatform.GOOGLE,"google_not_available")
        }
    }

}
