/*
 * Declares both sides of the password-change screen: the view exposes the three typed fields and
 * display hooks, and the presenter's submit drives them.
 */
package com.britevik.buyers.activity.account.setting.password

interface EditPasswordContract {
    interface Presenter {
        fun submit()
    }

    interface View2 {

        fun getCurrentPassword(): String

        fun getNewPassword(): String

        fun getConfirmPassword(): String

        /**
         * errorId is a string resource id, since the presenter passes R.string values.
         */
        fun showCurrentPasswordError(errorId: Int)

        fun showNewPasswordError(errorId: Int)

        fun showConfirmPasswordError(errorId: Int)

        fun showErrorMessage(msg: String?)

        fun showLoading()

        fun hideLoading()

        fun onPasswordChanged()

        fun clearFields()
    }
}
