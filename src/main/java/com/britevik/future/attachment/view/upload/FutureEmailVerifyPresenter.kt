package com.britevik.future.attachment.view.upload

import android.content.Context
import com.britevik.future.attachment.model.FutureAttachmentBean

/** The upload list's view and the presenter that sends its files. */
interface FutureEmailVerifyPresenter {
    interface View {
        fun getViewContext(): Context?
        fun onUploadSuccess(attach: FutureAttachmentBean?, uploadFileId: String?)
        fun onUploadFailed(attach: FutureAttachmentBean?, errorCode: String?, errorMsg: String?)
        fun onUploadProgress(attach: FutureAttachmentBean?, uploadedBytes: Long, totalBytes: Long)
    }

    interface Presenter {
        fun attachView(view: View)
        fun detachView()

        /** Sends the file parts (field -> path) with the form fields to url. */
        fun uploadFile(attach: FutureAttachmentBean, url: String?, commonParams: Map<String, String>?, fileParams: Map<String, String>?)
    }
}
