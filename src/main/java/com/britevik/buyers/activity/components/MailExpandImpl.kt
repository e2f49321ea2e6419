/*
 * Configures the mail view as a sender-side, online view that is not in selection mode, and turns
 * mail actions into activity launches. Switching accounts goes back to login and finishes the
 * current activity. Opening a profile and replying each build an intent from the mail detail,
 * choosing sender or receiver fields by a flag or by the action code.
 */
package com.britevik.buyers.activity.components

import android.app.Activity
import android.content.Intent
import app.mail.MailView
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.inquiry.module.MailSendTarget
import com.britevik.buyers.inquiry.profile.MailPersonalActivity
import com.britevik.buyers.inquiry.send.MailSendActivity
import com.britevik.components.module.MailDetail
import router.Router

class MailExpandImpl: MailView {
    override fun isSenderView(): Boolean {
        return true
    }

    override fun isInSelectionMode(): Boolean {
        return false
    }

    override fun isOffline(): Boolean {
        return false
    }

    override fun switchAccount(currentEmail: String?, activity: Activity?) {
        Router.getInstance().buildRouteMeta("LoginActivity")
            .putString("currentEmail", currentEmail)
            .putBoolean("newRegister", true)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigateActivity(activity)
        // Finishing after navigating takes the mail screen off the back stack. The call is skipped
        // when activity is null.
        activity?.finish()
    }

    override fun handleMailAction(
        activity: Activity,
        mailId: String?,
        action: String?,
        isSender: Boolean,
        mailData: MailDetail
    ) {
        activity.startActivity(Intent(activity, MailPersonalActivity::class.java).apply {
            putExtra("action", action)
            // When isSender is true the sender's company id is used; otherwise the receiver's is
            // used.
            putExtra("companyId", if (isSender) mailData.senderCompanyId else mailData.receiverCompanyId)
            putExtra("mailId", mailId)
        })
    }

    override fun sendMail(activity: Activity, mailId: String?, subject: String, action: String?, mailData: MailDetail) {
        // Both flags are written before the launch, so they are already stored by the time the
        // send screen starts.
        FMFSharedPreferenceManager.putBoolean("isNeedToAdddReply", true)
        FMFSharedPreferenceManager.putBoolean("isAddProductName", false)
        activity.startActivity(Intent(activity, MailSendActivity::class.java).apply {
            putExtra("mailSendTarget", MailSendTarget.getValue(MailSendTarget.Reply))
            putExtra("mailId", mailId)
            putExtra("productId", mailData.prodId)
            putExtra("subject", subject)
            putExtra("mailContent", mailData.mailContent)
            putExtra("mailDate", mailData.date)
            putExtra("action", action)
            // Action "1" swaps roles: the original sender becomes the receiver, and the company id
            // is the receiver's. Action "0" keeps the roles as they are. Any other action adds
            // none of these extras.
            if (action == "1") {
                putExtra("receiverCompanyName", mailData.senderCompanyName)
                putExtra("receiverFullName", mailData.senderFullName)
                putExtra("senderCompany", mailData.receiverCompanyName)
                putExtra("senderFullName", mailData.receiverFullName)
                putExtra("companyId", mailData.receiverCompanyId)
            } else if (action == "0") {
                putExtra("receiverCompanyName", mailData.receiverCompanyName)
                putExtra("receiverFullName", mailData.receiverFullName)
                putExtra("senderCompany", mailData.senderCompanyName)
                putExtra("senderFullName", mailData.senderFullName)
                putExtra("companyId", mailData.senderCompanyId)
            }
        })
    }
}
