/*
 * A no-argument action that shows or hides the online-status badge in the fragment's chat frame,
 * then stores the status under "onlineStatus" in the fragment's arguments.
 */
package com.britevik.buyers.activity.company.advance

import android.view.View
import com.britevik.buyers.activity.company.R

class OnlineStatusUpdate(
    private val fragment: CompanyInfoFragment,
    private val online: Boolean
) : () -> Unit {
    override fun invoke() {
        val navChatFrame = CompanyInfoFragment.getNavChatFrame(fragment)
        navChatFrame.findViewById<View>(R.id.online_status).visibility =
            if (online) View.VISIBLE else View.GONE
        // If the fragment has no arguments bundle, nothing is stored.
        fragment.arguments?.putBoolean("onlineStatus", online)
    }
}
