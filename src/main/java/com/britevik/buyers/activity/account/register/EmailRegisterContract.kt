/*
 * Contract pairing a presenter that requests a code with a view showing a countdown or error.
 */
package com.britevik.buyers.activity.account.register

/**
 * Function: 显示验证邮箱界面
 */
interface EmailRegisterContract {

    interface View2{

        fun showCountdown()

        fun showVerifyError(code : String?, msg : String?)
    }

    interface Presenter{

        fun requestCode()
    }
}
