/*
 * Declares the two sides of the mail-sending screen's MVP split. The view hands over what the user
 * entered: the supplier company id, receiver name, subject and the concerned list. It also reacts
 * to loading, empty content, network errors, send results and complement prompts. The presenter
 * takes a send either as one SendMailInfo or as separate fields, and it holds the company and
 * product ids and a send status.
 */
package com.britevik.buyers.inquiry.send

import com.britevik.buyers.inquiry.module.PreSendMailContent
import com.britevik.buyers.inquiry.module.SendMailInfo
import com.britevik.buyers.inquiry.module.complement.ComplementContent
import com.britevik.buyers.inquiry.module.complement.ComplementInfo
import com.britevik.components.module.RFQContentFiles
import mvp.MvpPresenter
import mvp.MvpView

interface MailSendContract {

    /**
     * The view only shows results and supplies input, and the presenter decides when each callback
     * runs.
     */
    interface View2 : MvpView {
        fun onMailIdReceived(mailId: String?)
        fun showContentEmpty()
        fun showNetworkError()
        fun showLoading()
        fun hideLoading()
        fun showPreSendContent(content: PreSendMailContent?)
        fun showSendSuccess()
        fun showSendFailed(errorCode: String?, failedMsg: String?)
        fun getSupplierCompanyId(): String?
        fun getReceiverName(): String?
        fun getSubject(): String?
        fun clearInput()
        fun getConcernedList(): MutableList<String>?
        fun dismissDialog()
        fun showComplementInfo(complementInfo: ComplementInfo)
        /**
         * Along with the ids from the complement step, the view is told whether the receiver was
         * changed.
         */
        fun onComplementSubmitted(mailId: String?, svrMsgId: String?, tmUserId: String?, receiverChanged: Boolean)
        /**
         * Unlike showSendSuccessDialog, this result also carries the account type and whether the
         * email is verified.
         */
        fun showSendResult(showRate: String?, accountType: String?, emailVerified: Boolean, canUpBuyerStar: Boolean, mailId: String?, afterComplement: Boolean)
        fun showSendSuccessDialog(
            showRate: String?,
            canUpBuyerStar: Boolean,
            mailId: String?,
            afterComplement: Boolean
        )
    }

    abstract class Presenter : MvpPresenter() {
        abstract fun submitMail(info: SendMailInfo)
        abstract fun getCompanyId(): String?
        abstract fun getProductId(): String?
        abstract fun getAccountType(): Int
        abstract fun showSendError(errorCode: String?, errorMessage: String?)
        abstract fun setComplementContent(complementContent: ComplementContent)
        /**
         * Every field is passed one by one and may be null, so the implementation decides how to
         * handle missing values.
         */
        abstract fun sendMail(
            attachments: List<RFQContentFiles>?,
            subject: String?,
            content: String?,
            mailSource: String?,
            receiverCompanyName: String?,
            receiverName: String?,
            mailId: String?,
            productId: String?,
            receiverId: String?
        )

        /**
         * Turns the attachment list into a JSON string. The result is nullable, so callers must
         * handle a null.
         */
        abstract fun buildAttachmentsJson(attachments: List<RFQContentFiles>?): String?
        abstract fun setCompanyId(companyId: String?)
        /**
         * The status comes back as a plain Int, and its meaning is set by the implementation.
         */
        abstract fun getSendStatus(): Int
    }
}
