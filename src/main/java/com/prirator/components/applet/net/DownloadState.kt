/*
 * The three outcomes a download can report: progress so far, a failure cause, or the finished
 * file's Uri.
 */
package com.prirator.components.applet.net

import android.net.Uri

sealed class DownloadState {
    class Progress(val currentLength: Long, val length: Long, val process: Float) : DownloadState()
    class Failure(val t: Throwable) : DownloadState()
    class Completed(val uri: Uri) : DownloadState()
}
