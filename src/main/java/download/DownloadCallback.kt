package download

/** What a download reports: bytes so far of the whole, the finished file, or the failure. */
interface DownloadCallback {
    fun onProgress(completeSize: Long, contentLength: Long)

    fun onComplete(filePath: String)

    fun onFailed(e: Exception)
}
