/*
 * Checks the chat visitor's name and email, shows an error on each field, and only when both pass
 * sends name, email and gender to the server behind a progress dialog that cannot be cancelled. A
 * success with a non-empty token stores the response content as JSON in shared preferences and
 * then passes the token and lgSite to the view. A failure either reports a duplicate to the view
 * or shows the server message as a toast.
 */
package com.britevik.components.onlinechat

import com.alibaba.fastjson.JSON
import app.util2.ToastUtil
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.utils.CommonUtil2 as CommonUtil
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.dialog.CommonProgressDialog

class OnlineChatPresenter : OnlineChatContract.OnlineChatPresenterBase() {
    /**
     * The lazy value is resolved once, on first use, and then kept, so whatever getMvpView returns
     * at that moment, null included, stays for this presenter's life.
     */
    private val view by lazy { getMvpView() as? OnlineChatContract.OnlineChatView }

    override fun validateName(name: String?): Boolean {
        val errorId = when {
            // An empty name is checked before the ASCII rule, so null or "" always gets the
            // full-name message.
            name.isNullOrEmpty() -> R.string.Please_enter_your_full_nameX
            !CommonUtil.isAsciiOnly(name) -> R.string.Please_enter_your_correct_name_in_EnglishX
            else -> null
        }

        // Valid input passes null, which lets the view clear an error shown earlier.
        view?.showNameError(errorId)

        return errorId == null
    }

    override fun validateEmail(email: String?): Boolean {
        val errorId = ComponentsUtils.getEmailValidationError(email?.trim())

        view?.showEmailError(errorId)

        return errorId == null
    }

    override fun submit(name: String?, gender: String?, email: String?) {
        // Both checks run before the && test, so a bad name and a bad email show their errors
        // together.
        val isNameValid = validateName(name)
        val isEmailValid = validateEmail(email)

        if (isNameValid && isEmailValid) {
            view?.context2?.let { context ->
                CommonProgressDialog.getInstance().showMessageNotCancelable(context, context.getString(R.string.loading))
            }

            ComponentsRequestCenter.addVisitorInfo(null, name, email, gender, AddVisitorInfoCallback(
                { response ->
                    CommonProgressDialog.getInstance().dismiss()

                    // A response with a null or empty token only dismisses the dialog; nothing is
                    // stored and the view is not told.
                    if (response.content?.token.isNullOrEmpty().not()) {
                        FMFSharedPreferenceManager.putString("sp_online_chat_page_visitor_info", JSON.toJSONString(response.content))
                        // The preference is written even after the view has detached; only the
                        // view callback is skipped.
                        if (isViewAttached()) {
                            view?.onVisitorInfoSaved(response.content?.token, response.content?.lgSite)
                        }
                    }
                },
                { errorCode, errorMessage ->
                    CommonProgressDialog.getInstance().dismiss()

                    // Any code other than "200003", or that code once the view has detached, falls
                    // through to a toast on the application context.
                    if (errorCode == "200003" && isViewAttached()) {
                        view?.onVisitorInfoDuplicate()
                    } else {
                        ToastUtil.showText(BritevikApplication.getInstance(), errorMessage)
                    }
                }
            ))
        }
    }
}
