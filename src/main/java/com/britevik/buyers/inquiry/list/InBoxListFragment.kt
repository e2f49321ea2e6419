/*
 * The Inbox tab of the mail list gives the shared list base the inbox mail type and uses its own
 * class name as the preferences key.
 */
package com.britevik.buyers.inquiry.list

import com.britevik.buyers.inquiry.module.MailListType

class InBoxListFragment : MailListBaseFragment() {

    override fun setTabSearchVisible(isShow: Boolean) {
        if (activity != null) {
            val activity = activity
            val hostActivity = activity as? MailListActivity
            // Index 0 matches the Inbox tab's position in MailListActivity.
            hostActivity?.setTabSearchVisible(0, isShow)
        }
    }

    override fun getMailType(): String {
        return MailListType.IN_BOX.toString()
    }

    override fun getPrefsKey(): String {
        return InBoxListFragment::class.java.name
    }
}
