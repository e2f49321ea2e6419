package app.myaccount.callback

import com.britevik.buyers.person.module.myaccount.MyAccountDataType

/** The account page's clicks: its rows' wrappers report them, MyAccountFragment opens the screens. */
interface MyAccountItemClickCallback {
    fun onCustomServiceClick()

    fun onSettingClick()

    /** The member's head and the member star's "Go" open the member profile. */
    fun onHeadClick()

    fun onShareAppClick()

    fun onMenuItemClick(eventType: MyAccountDataType?)

    /** The visitor's head opens sign-in. */
    fun onLoginClick()
}
