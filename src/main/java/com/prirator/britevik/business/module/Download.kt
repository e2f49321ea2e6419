package com.prirator.britevik.business.module

import com.prirator.britevik.business.db.DBData

/** A download's record (MobDBManager): from where, to which file, its length and how far it got. */
class Download : DBData() {
    @JvmField var url: String? = null
    @JvmField var localFilePath: String? = null
    @JvmField var contentLength: Int = 0
    @JvmField var startPos: Int = 0
    @JvmField var completeSize: Int = 0

    fun getUrl() = url
    fun getLocalFilePath() = localFilePath
    fun getContentLength() = contentLength
    fun getStartPos() = startPos
    fun getCompleteSize() = completeSize
}
