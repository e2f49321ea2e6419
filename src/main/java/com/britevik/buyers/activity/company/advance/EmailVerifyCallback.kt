/*
 * Handles the result of an email verification request for CompanyInfoFragment. Both outcomes
 * dismiss the shared progress dialog. On success it opens EmailValidateActivity with
 * onlyVerifyEmail set to true. On failure it shows the returned error message as a toast.
 */
package com.britevik.buyers.activity.company.advance

import com.prirator.britevik.httpclient.callback.DefaultCallback as MicCallback
import com.britevik.components.module.EmailVerifyRsp
import com.britevik.widget.dialog.CommonProgressDialog
import router.Router
import app.util2.ToastUtil

class EmailVerifyCallback(
    private val fragment: CompanyInfoFragment
) : MicCallback<EmailVerifyRsp>() {

    override fun onMicSuccess(rspObj: EmailVerifyRsp) {
        CommonProgressDialog.getInstance().dismiss()
        // Navigation uses the fragment's context at the time the callback runs.
        Router.getInstance().buildRouteMeta("EmailValidateActivity")
            .withBoolean("onlyVerifyEmail", true)
            .navigate(fragment.context)
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        CommonProgressDialog.getInstance().dismiss()
        ToastUtil.showText(fragment.context, errorMsg)
    }
}
