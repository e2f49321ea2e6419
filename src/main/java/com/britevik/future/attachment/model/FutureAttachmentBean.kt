package com.britevik.future.attachment.model

import java.util.UUID

/** A file chosen for upload: where it is, what it is, and how its upload stands. */
open class FutureAttachmentBean {
    /** Tells this file apart in the list, before and after its upload. */
    var fileId: String = UUID.randomUUID().toString()
    var fileName: String? = null
    var fileOriginalName: String? = null
    var filePath: String? = null
    var fileSize: Long? = null
    var fileType: String? = null

    /** The id the server gave the uploaded file. */
    var uploadFileId: String? = null

    /** Upload progress in percent; 100 is done, -100 failed. */
    var progress: Int = 0

    val isUploading: Boolean
        get() = progress in 0..99

    val isUploadFail: Boolean
        get() = progress == -100
}
