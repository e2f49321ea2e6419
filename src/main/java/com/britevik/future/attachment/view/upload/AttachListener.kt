package com.britevik.future.attachment.view.upload

import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult
import com.britevik.future.attachment.model.MICAttachImageBean

/** The mail screens' names for the upload list's listener. */
typealias AttachmentUploadListener = AttachListener
typealias OnAttachListener = AttachListener

/** What the upload list tells its owner: a file chosen (or not), an upload's end, taps on the list. */
interface AttachListener {
    fun onSelectResult(result: FutureSelectAttachmentResult, attach: FutureAttachmentBean?, resultMessage: String? = null)

    /** result 100 is an upload done, -100 one failed. */
    fun onUploadResult(result: Int, attach: FutureAttachmentBean?, errorCode: String? = null, errorMsg: String? = null)

    /** The add cell was tapped: the user starts adding a file. */
    fun onUploadStart()

    fun onImageClick(adapter: FutureAttachmentAdapter, data: List<MICAttachImageBean>, position: Int)

    fun onDelete()
}
