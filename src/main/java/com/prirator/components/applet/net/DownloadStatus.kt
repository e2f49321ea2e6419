package com.prirator.components.applet.net

import android.net.Uri

/** A loader's download outcome: the downloaded file, or why it failed. */
sealed class DownloadStatus : DownloadState() {
    class DownloadSuccess(val uri: Uri) : DownloadStatus()
    class Failure(val throwable: Throwable) : DownloadStatus()
}
