/*
 * Keeps at most one mail detail dialog and one visitor mail detail dialog per activity, in two
 * maps keyed by the activity. Each fragment is built with its string arguments and shown only
 * while the activity is not finishing or destroyed. A show call does nothing while the activity
 * already has an entry, so the matching remove method must run before another dialog can be shown
 * for that activity. dismissDialog closes the dialog but leaves its entry in place.
 */
package com.britevik.buyers.inquiry.detail

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import annotations.PublicApi
import java.util.HashMap

object MailDetailDialogManager {

    // At most one mail detail dialog is kept per activity
    private val mailDetailDialogs = HashMap<Activity, DialogFragment>()

    // At most one visitor mail detail dialog is kept per activity
    private val visitorDialogs = HashMap<Activity, DialogFragment>()

    @PublicApi
    @JvmStatic
    fun dismissDialog(activity: Activity?) {
        // dismissAllowingStateLoss lets this dismiss even after the activity's state is saved. The
        // map entry is kept, so removeMailDetailDialog is still needed before a new dialog can be
        // shown.
        if (mailDetailDialogs.containsKey(activity)) {
            mailDetailDialogs[activity]?.dismissAllowingStateLoss()
        }
    }

    fun removeMailDetailDialog(activity: Activity?) {
        mailDetailDialogs.remove(activity)
    }

    fun showMailDetailDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        mailId: String,
        action: String,
        messageId: String,
        msgSvrId: String? = ""
    ) {
        if (!mailDetailDialogs.containsKey(activity) || mailDetailDialogs[activity] == null) {
            mailDetailDialogs[activity] = MailDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("mailId", mailId)
                    putString("action", action)
                    putString("messageId", messageId)
                    putString("msgSvrId", msgSvrId)
                }
            }
            // The fragment is stored before this check. Even when the activity is finishing and
            // nothing is shown, later calls for that activity stay blocked until the entry is
            // removed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                mailDetailDialogs[activity]?.show(fragmentManager, "MailDetailDialogFragment")
            }
        }
    }

    fun showVisitorMailDetailDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        mailId: String,
        action: String,
        visitorId: String,
        toDomainUserId: String
    ) {
        if (!visitorDialogs.containsKey(activity) || visitorDialogs[activity] == null) {
            visitorDialogs[activity] = MailDetailDialogForVisitorFragment().apply {
                arguments = Bundle().apply {
                    putString("mailId", mailId)
                    putString("action", action)
                    putString("visitorId", visitorId)
                    putString("toDomainUserId", toDomainUserId)
                }
            }
            if (!activity.isFinishing && !activity.isDestroyed) {
                visitorDialogs[activity]?.show(fragmentManager, "MailDetailDialogForVisitorFragment")
            }
        }
    }

    fun removeVisitorMailDetailDialog(activity: Activity?) {
        visitorDialogs.remove(activity)
    }
}
