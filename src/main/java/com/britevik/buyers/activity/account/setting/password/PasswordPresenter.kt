/*
 * Validates the three password fields held by the view and sends the change request only when all
 * of them pass, then reports the outcome back to the view. Each field is checked in its own when
 * block, so one submit shows the first error of every failing field. The pass flags are chained,
 * so each is true only if the earlier fields also passed. The loading indicator is shown before
 * the request and hidden on each callback path.
 */
package com.britevik.buyers.activity.account.setting.password

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.components.utils.CommonUtil2

class PasswordPresenter(mView: EditPasswordContract.View2) : EditPasswordContract.Presenter {
    val view = mView

    override fun submit() {
        val currentPassword = view.getCurrentPassword()
        val newPassword = view.getNewPassword()
        val confirmation = view.getConfirmPassword()
        var isCPVerify = false
        when {
            currentPassword.isEmpty() -> view.showCurrentPasswordError(R.string.Please_enter_your_passwordX)
            // Branches are tried in order and the first match wins, so an empty field reports only
            // the empty error.
            !CommonUtil2.isValidAccountId(currentPassword) -> view.showCurrentPasswordError(R.string.Please_enter_a_password_with_AXZX_aXzX_0X9X_hyphenXXXXwithout_spaceX)
            else -> isCPVerify = true
        }

        // Valid only when both the current and the new password passed their checks
        var isNPVerify = false
        when {
            newPassword.isEmpty() -> view.showNewPasswordError(R.string.Please_enter_your_passwordX)
            newPassword.length < 6 -> view.showNewPasswordError(R.string.Please_enter_your_password_of_6_to_20_charactersX)
            !CommonUtil2.isValidAccountId(newPassword) -> view.showNewPasswordError(R.string.Please_enter_a_password_with_AXZX_aXzX_0X9X_hyphenXXXXwithout_spaceX)
            CommonUtil2.isRepeatedSingleChar(newPassword) || CommonUtil2.isSequentialChars(newPassword) -> view.showNewPasswordError(R.string.You_have_entered_repeating_XeXgX_aaaaaaX_111111X_or_sequential_characters_XeXgX_abcdefX_123456XX)
            // This is compared after the format checks, so a new password that equals the current
            // one but is malformed reports the format error instead.
            newPassword == currentPassword -> view.showNewPasswordError(R.string.Please_enter_your_new_passwordX_which_is_different_from_current_passwordX)
            else -> isNPVerify = isCPVerify
        }

        var isConfirmVerify = false
        when {
            confirmation.isEmpty() -> view.showConfirmPasswordError(R.string.Please_enter_your_passwordX)
            confirmation.length < 6 -> view.showConfirmPasswordError(R.string.Please_enter_your_password_of_6_to_20_charactersX)
            !CommonUtil2.isValidAccountId(confirmation) -> view.showConfirmPasswordError(R.string.Please_enter_a_password_with_AXZX_aXzX_0X9X_hyphenXXXXwithout_spaceX)
            CommonUtil2.isRepeatedSingleChar(confirmation) || CommonUtil2.isSequentialChars(confirmation) -> view.showConfirmPasswordError(R.string.You_have_entered_repeating_XeXgX_aaaaaaX_111111X_or_sequential_characters_XeXgX_abcdefX_123456XX)
            confirmation == currentPassword -> view.showConfirmPasswordError(R.string.Please_enter_your_new_passwordX_which_is_different_from_current_passwordX)
            confirmation != newPassword -> view.showConfirmPasswordError(R.string.Passwords_do_not_matchX_Please_enter_againX)
            else -> isConfirmVerify = isNPVerify
        }

        // Example: the current password is empty, while the new password and the confirmation are
        // valid and equal. isCPVerify stays false, isNPVerify copies false and isConfirmVerify
        // copies false, so no request is sent, although only the current field shows an error.
        if (isConfirmVerify) {
            view.showLoading()
            // The new password is passed twice. At this point the confirmation equals it, so the
            // second argument stands in for the confirmation.
            AdvertApi.changePassword(currentPassword, newPassword, newPassword, object : DefaultCallback<BaseResponse>() {
                override fun onMicSuccess(rspObj: BaseResponse) {
                    view.hideLoading()
                    view.onPasswordChanged()
                }

                override fun onFailure(errorCode: String, failedMsg: String?) {
                    view.hideLoading()
                    view.showErrorMessage(failedMsg)
                }

                override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                    view.hideLoading()
                    view.showErrorMessage(errorMsg)
                }
            })
        }
    }
}
