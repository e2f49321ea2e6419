/*
 * Sends a share record to the server through ComponentsRequestCenter.shareProduct and ignores the
 * success response.
 */
package com.britevik.components.utils

import com.britevik.components.module.ShareProductRecord
import com.britevik.components.http.ComponentsRequestCenter

/**
 * Description: 分享记录上报
 */
object ShareRecordUploader {

    /**
     * 上报分享记录
     */
    fun uploadShareRecord(share: ShareProductRecord) {
        // A new ShareRecordCallback is made for each upload.
        ComponentsRequestCenter.shareProduct(share, ShareRecordCallback())
    }

}
