package com.britevik.future.attachment.model

import com.britevik.future.attachment.view.upload.AttachListener
import com.britevik.future.common.model.FutureBaseBean

/** How the upload list is set up: its limits, where files go, and who hears of them. Sizes in bytes. */
class FutureUploadAttachmentBean : FutureBaseBean() {
    var fileListSpanCount: Int = 4
    var fileListLimitNum: Int? = null
    var fileSingleSizeLimit: Long? = null
    var fileAllSizeLimit: Long? = null
    var selectFiles: List<MICAttachMultiBean>? = null
    var attachListener: AttachListener? = null
    var showSelectFileDialog: (() -> Unit)? = null
    var uploadNetUrl: String? = null
    var commonUploadNetParams: ((FutureAttachmentBean) -> Map<String, String>?)? = null
    var createFileParamsListener: ((FutureAttachmentBean) -> Map<String, String>?)? = null
    var notSupportedFileType: List<String>? = null
    /** Whether the album picker is the kit's own (true) or the system's. */
    var userFuture: Boolean = true
}
