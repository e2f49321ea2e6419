/*
 * Sends the calling activity to the onboarding screen that matches the current company's
 * star-forward step, which it reads from UserManager, and closes the caller after each successful
 * navigation. Step "1" first requests a verification email behind a non-cancelable progress
 * dialog. Only a successful reply moves on from there.
 */
package com.britevik.components.manager

import android.app.Activity
import app.util2.ToastUtil
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.EmailVerifyRsp
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.widget.dialog.CommonProgressDialog
import router.Router

object StarForwardRouter {

    /**
     * 根据 starForwardStep 跳转步骤页:
     * - 0: HomeActivity（我的账户）
     * - 1: 请求邮箱验证成功后进入 EmailValidateActivity
     * - 2: CompleteInformationActivity（完善信息）
     * - 3: UploadCertificateActivity
     */
    fun navigateByStep(activity: Activity) {
        // Stops early so that an activity which is already finishing is never used to show a
        // dialog or to navigate.
        if (activity.isFinishing) return
        // A null companyInfo gives a null step, which falls through to the empty else branch, so
        // nothing happens.
        val step = UserManager.companyInfo?.starForwardStep

        when (step) {
            "1" -> {
                // The dialog cannot be cancelled, so the user waits for the callback; both the
                // success branch and the failure branch dismiss it.
                CommonProgressDialog
                    .getInstance()
                    .showMessageNotCancelable(activity, activity.getString(R.string.loading))
                ComponentsRequestCenter.sendVerifyEmail(
                    UserManager.email,
                    UserManager.countryKey,
                    object : LambdaCallback<EmailVerifyRsp>(
                        null,
                        {
                            CommonProgressDialog.getInstance().dismiss()
                            Router.getInstance()
                                .buildRouteMeta("EmailValidateActivity")
                                .navigate(activity)
                            // The activity finishes only after navigation has started, so the
                            // validation screen takes its place.
                            activity.finish()
                        },
                        { _, msg ->
                            CommonProgressDialog.getInstance().dismiss()
                            // On failure the activity stays open, so the step can be tried again.
                            ToastUtil.showText(activity, msg)
                        }
                    ) {}
                )
            }

            "0" -> {
                // The tab type is passed as its string form.
                Router.getInstance()
                    .buildRouteMeta("HomeActivity")
                    .withString(
                        "targetBottomNavType",
                        HomeBottomNavigationType.MY_ACCOUNT.toString()
                    )
                    .navigate(activity)
                activity.finish()
            }

            "2" -> {
                Router.getInstance()
                    .buildRouteMeta("CompleteInformationActivity")
                    .navigate(activity)
                activity.finish()
            }

            "3" -> {
                Router.getInstance()
                    .buildRouteMeta("UploadCertificateActivity")
                    .navigate(activity)
                activity.finish()
            }
            else -> {
            }
        }
    }
}
