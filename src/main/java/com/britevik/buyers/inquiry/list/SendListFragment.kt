/*
 * Sent-box tab: supplies the SEND_BOX type, stores its refresh label under its own class name, and
 * toggles tab search at index 1 in MailListActivity.
 */
package com.britevik.buyers.inquiry.list

import com.britevik.buyers.inquiry.module.MailListType

class SendListFragment : MailListBaseFragment() {

    override fun getMailType(): String {
        return MailListType.SEND_BOX.toString()
    }

    override fun setTabSearchVisible(isShow: Boolean) {
        if (activity != null) {
            val hostActivity = activity
            if (hostActivity is MailListActivity) {
                (hostActivity).setTabSearchVisible(1, isShow)
            }
        }
    }

    override fun getPrefsKey(): String {
        return SendListFragment::class.java.name
    }
}
