package com.britevik.future.attachment.util

import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureSelectAttachmentResult

/** How choosing one file ended: the file, or why there is none. */
interface ChooseResultListener {
    fun onSuccess(resultCode: FutureSelectAttachmentResult, result: FutureAttachmentBean?)

    fun onError(resultCode: FutureSelectAttachmentResult, resultMessage: String?)
}
