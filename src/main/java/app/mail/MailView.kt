/*
 * Service contract for sending mail, handling a mail action and switching accounts;
 * implementations that don't override the three state checks report sender view, no selection mode
 * and offline.
 */
package app.mail

import android.app.Activity
import app.router.BaseService
import com.britevik.components.module.MailDetail

interface MailView : BaseService {
    fun sendMail(
        activity: Activity,
        mailId: String?,
        subject: String,
        action: String?,
        mainData: MailDetail
    )

    fun handleMailAction(
        activity: Activity,
        mailId: String?,
        action: String?,
        isSender: Boolean,
        mainData: MailDetail
    )

    fun switchAccount(currentEmail: String?, activity: Activity?)
    fun isSenderView(): Boolean = true
    fun isInSelectionMode(): Boolean = false
    fun isOffline(): Boolean = true
}
