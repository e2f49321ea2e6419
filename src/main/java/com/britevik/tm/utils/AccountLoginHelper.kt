/*
 * Runs the email-based visitor sign-in flow against the server. checkEmailStatus asks whether an
 * email may go on, then either lets the caller continue, shows a throttling toast, or prompts the
 * user to sign in. addVisitorInfo registers the visitor, stores the returned session data in
 * shared preferences and logs into chat with the returned token. Both entry points can show a
 * blocking progress dialog, and both success and failure callbacks dismiss it before branching.
 * The two private dialog builders send a Sign In tap to the LoginActivity route with the email,
 * and track the shown dialog in currentDialog.
 */
package com.britevik.tm.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.tm.AddVisitorInfoResp
import com.britevik.components.module.tm.IdentityStatusResp
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.future.toast.model.FutureToastIconType
import com.britevik.tm.R
import com.britevik.tm.PelmeLixManager
import com.britevik.tm.chat.VisitorLoginManager
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.dialog.CommonProgressDialog
import listener.ButtonClickListener
import router.Router
import toast.util.FutureToast

object AccountLoginHelper {
    /**
     * Invoked only in addVisitorInfo's success path when a non-empty token comes back, before chat
     * login starts; nothing here resets it, so a set value fires on every later success.
     */
    var loginCallback: (() -> Unit)? = null
    /**
     * Written by both dialog builders; the identity (===) check in each dismiss listener stops an
     * older dialog's dismissal from nulling a newer one.
     */
    var currentDialog: Dialog? = null
    var cachedEmail: String = ""

    /**
     * Does nothing when context is null. Index 0 only dismisses; index 1 runs beforeLogin, then
     * navigates with the email, or an empty string when it is null, as currentEmail.
     */
    private fun showSignInDialog(
        context: Context?,
        tip: Int,
        beforeLogin: (() -> Unit)?,
        email: String?,
    ) {
        context?.also {
            FASDataManager.trackAppExpo(
                it, FASElementContent("irc_registered_sign")
            )
            // The result of show() is cast so that findViewById can reach the bottom buttons for
            // click tracking below.
            val dialog = FutureCommonDialog.FutureCommonDialogBuilder(it)
                .setCenterDescriptionContent(it.getString(tip))
                .setTwoButtons(it.getString(R.string.Cancel),
                    it.getString(R.string.Sign_In),
                    object : ButtonClickListener {
                        override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                            when (index) {
                                0 -> dialog?.dismiss()
                                1 -> {
                                    beforeLogin?.invoke()
                                    Router.getInstance().buildRouteMeta("LoginActivity")
                                        .withString("currentEmail", email ?: "")
                                        .navigate(it)
                                    dialog?.dismiss()
                                }
                            }
                        }
                    }).show() as FutureCommonDialog
            // The left and right buttons get different element ids under the same content name, so
            // their clicks are reported separately.
            FASDataManager.makeClickProperties(
                it, dialog.findViewById(R.id.tv_bottom_left_button),
                FASElementContent("irc_registered_sign", elementId = "265")
            )
            FASDataManager.makeClickProperties(
                it, dialog.findViewById(R.id.tv_bottom_right_button),
                FASElementContent("irc_registered_sign", elementId = "58")
            )
            // Holds the most recently shown dialog. Each new dialog overwrites it, and it is
            // cleared when this dialog is dismissed.
            dialog.setOnDismissListener {
                if (AccountLoginHelper.currentDialog === dialog) AccountLoginHelper.currentDialog = null
            }
            AccountLoginHelper.currentDialog = dialog
        }
    }

    /**
     * Unlike showSignInDialog, both buttons run afterLoginError first, and no analytics are sent.
     * Sign In navigates only when the context is an Activity, using navigateForResult with request
     * code 101 so that the Activity can receive the login result; the email is passed even when
     * null.
     */
    private fun showSignInErrorDialog(
        context: Context?,
        tip: Int,
        afterLoginError: (() -> Unit)?,
        email: String?,
    ) {
        context?.also {
            val dialog = FutureCommonDialog.FutureCommonDialogBuilder(it)
                .setCenterDescriptionContent(it.getString(tip))
                .setTwoButtons(it.getString(R.string.Cancel),
                    it.getString(R.string.Sign_In),
                    object : ButtonClickListener {
                        override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                            when (index) {
                                0 -> {
                                    afterLoginError?.invoke()
                                    dialog?.dismiss()
                                }

                                1 -> {
                                    afterLoginError?.invoke()
                                    (it as? Activity)?.also { activity ->
                                        Router.getInstance().buildRouteMeta("LoginActivity").withString("currentEmail", email)
                                            .navigateForResult(activity, 101)
                                    }
                                    dialog?.dismiss()
                                }
                            }
                        }
                    }).show()
            // Same guard as the other dialog: only the instance still held in currentDialog is
            // cleared.
            dialog.setOnDismissListener {
                if (currentDialog === dialog) currentDialog = null
            }
            currentDialog = dialog
        }
    }

    /***
     * 根据status值判定下一步的操作
     * 1002、1005->触发频控
     * 1006->此关联visitor已注册，弹窗引导登录页
     * showLoading->是否显示进度条
     * checkAfter->校验后回调
     */
    fun checkEmailStatus(
        context: Context?,
        email: String?,
        showLoading: Boolean = true,
        checkAfter: (() -> Unit)? = null,
        beforeLogin: (() -> Unit)?,
    ) {
        // The loader appears only when showLoading is set and a context exists, but the callbacks
        // call dismiss in either case.
        if (showLoading && context != null) {
            CommonProgressDialog.getInstance().showMessageNotCancelable(context, context.getString(R.string.loading))
        }
        // A request failure does not block the caller: the fail listener dismisses the loader and
        // runs checkAfter, just as status 1007 and unknown statuses do.
        ComponentsRequestCenter.identityFrequencyCheck(
            email,
            object : LambdaCallback<IdentityStatusResp>(null, successListener = success@{
                CommonProgressDialog.getInstance().dismiss()
                // A missing content or status counts as a pass: checkAfter runs and the labelled
                // return leaves the lambda before the when is evaluated.
                when (it.content?.status ?: run {
                    checkAfter?.invoke()
                    return@success
                }) {
                    // The toast uses the application context, but its text comes from the passed
                    // context, so a null context gives a null message.
                    1002, 1005 -> FutureToast.showShort(
                        BritevikApplication.getInstance(),
                        context?.getString(R.string.Your_operation_is_too_frequent_please_try_again_later)
                    )
                    // Statuses 1006 and 1008 differ only in the message. checkAfter is not called
                    // on either, so the caller's flow goes on only if the user takes the Sign In
                    // path.
                    1006 -> showSignInDialog(
                        context, R.string.You_have_registered_as_a_member_with_this_email_address, beforeLogin, email
                    )

                    1007 -> {//继续往下走
                        checkAfter?.invoke()
                    }
                    1008 -> showSignInDialog(
                        context, R.string.Register_now_to_connect_with_suppliers, beforeLogin, email
                    )

                    else -> checkAfter?.invoke()
                }
            }, failListener = { _, _ ->
                CommonProgressDialog.getInstance().dismiss()
                checkAfter?.invoke()
            }) {}
        )
    }

    /***
     * 访客登录
     * showLoading->是否显示进度条
     * afterLogin->添加visitor接口回调
     * afterLoginError->添加visitor接口回调
     */
    fun addVisitorInfo(
        context: Context?,
        name: String?,
        gender: String?,
        email: String?,
        showLoading: Boolean = true,
        afterLogin: ((Boolean) -> Unit)? = null,
        afterLoginError: (() -> Unit)? = null,
    ) {
        // Same loader rule as in checkEmailStatus.
        if (showLoading && context != null) {
            CommonProgressDialog.getInstance().showMessageNotCancelable(context, context.getString(R.string.loading))
        }
        // The request takes email before gender, the reverse of this method's own parameter order.
        ComponentsRequestCenter.addVisitorInfo(
            null,
            name,
            email,
            gender,
            object : LambdaCallback<AddVisitorInfoResp>(null, successListener = {
                CommonProgressDialog.getInstance().dismiss()
                if (it.content?.token?.isNotEmpty() == true) {
                    // Runs only for a non-empty token. With a null or empty token, nothing is
                    // stored, afterLogin is never called and no error is shown.
                    FMFSharedPreferenceManager.putString(
                        "sp_online_chat_page_visitor_info", JSON.toJSONString(it.content)
                    )
                    FMFSharedPreferenceManager.putString("visitorEmail", email.toString())
                    FMFSharedPreferenceManager.putString("visitorFullName", name.toString())
                    loginCallback?.invoke()
                    // Chat login needs a context. afterLogin receives the login outcome as a
                    // boolean.
                    context?.also { s ->
                        VisitorLoginManager.loginWithToken(s, it.content?.token, it.content?.lgSite, { loginSuc ->
                            afterLogin?.invoke(loginSuc)
                            FMFSharedPreferenceManager.putString("visitorFullName", name)
                            FMFSharedPreferenceManager.putString("visitorEmail", email)
                        })
                    }
                }
            }, failListener = { errorCode, failedMsg ->
                CommonProgressDialog.getInstance().dismiss()
                when {
                    // Error codes are compared as strings. 200003 and 1008 open the error dialog
                    // with different messages, and only when a context exists; otherwise they fall
                    // through to the toast branch.
                    errorCode == "200003" && context != null -> showSignInErrorDialog(context, R.string.You_have_registered_as_a_member_with_this_email_address, afterLoginError, email)//弹窗引导登录页
                    errorCode == "1008" && context != null -> showSignInErrorDialog(context, R.string.Register_now_to_connect_with_suppliers, afterLoginError, email)
                    // Code 200009 clears the stored visitor data and logs out, with no toast.
                    errorCode == "200009" && context != null -> {
                        afterLoginError?.invoke()
                        VisitorLoginManager.clearVisitorInfo()
                        PelmeLixManager.logout()
                    }

                    else -> {
                        // Any other code, including the codes above when context is null, runs
                        // afterLoginError and shows the server's failure message.
                        afterLoginError?.invoke()
                        FutureToast.showWithIconType(
                            BritevikApplication.getInstance(), failedMsg, FutureToastIconType.FAIL
                        )
                    }
                }
            }) {})
    }
}
