package com.britevik.future.attachment.model

/** How choosing a file for upload ended. */
enum class FutureSelectAttachmentResult {
    SUCCESS, ERROR_NORMAL, ERROR_NO_CAMERA_PERMISSION, ERROR_NO_STORAGE_PERMISSION, ERROR_ATTACHMENTS_OVER_SIZE
}
