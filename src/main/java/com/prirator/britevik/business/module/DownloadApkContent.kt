package com.prirator.britevik.business.module

import java.io.Serializable

/** What DownloadService is asked to fetch: the APK's URL, its name, the file it goes to, its length and where to go on from. */
class DownloadApkContent(
    var downloadUrl: String?,
    var fileName: String?,
    var filePath: String?,
    var contentLength: Long,
    var startPos: Long,
) : Serializable
