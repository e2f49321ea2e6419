/*
 * Defines both sides of the attachment screen. The view receives loaded content, a network error
 * or an image preview request from the presenter. The presenter base has load and download hooks
 * that do nothing unless a subclass overrides them.
 */
package com.britevik.components.attachment

import com.britevik.components.module.download.Attachment
import com.britevik.components.module.download.AttachmentListContent
import mvp.MvpPresenter
import mvp.MvpView

interface AttachmentDownloadContract {
    interface View2 : MvpView {
        fun showAttachments(attachments: AttachmentListContent)
        fun showNetworkError()
        fun openImagePreview(url: String, type: String)
    }

    abstract class Presenter : MvpPresenter() {
        open fun loadAttachmentList(inquiryId: String, box: String) {}
        open fun downloadAttachment(senderMsgId: String, box: String, serviceId: String, senderComId: String, attachment: Attachment) {}
    }
}
