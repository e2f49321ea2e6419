package com.prirator.britevik.business.update

import com.prirator.britevik.business.db.MobDBManager
import com.prirator.frame.httpclient.HttpClientConfigHelper
import download.DownloadCallback
import java.io.RandomAccessFile
import okhttp3.Request

/**
 * Fetches an APK into its file through the app's HTTP client, from where its record says it stopped
 * (a Range request), keeping the record's progress and telling the callback.
 */
internal class ApkDownloadTask(
    private val downloadUrl: String,
    private val downloadPath: String,
    private val contentLength: Long,
    private val callback: DownloadCallback?,
) : Runnable {

    @Volatile
    private var downloading = true

    fun isDownloading() = downloading

    fun stopDownloading() {
        downloading = false
    }

    override fun run() {
        val record = MobDBManager.getInstance().selectDownload(downloadUrl)
        var position = (record?.let { it.startPos + it.completeSize } ?: 0).toLong()
        try {
            val request = Request.Builder().url(downloadUrl).header("Range", "bytes=$position-").build()
            HttpClientConfigHelper.ClientFactory().createOkHttpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")
                if (response.code != 206) position = 0
                val total = if (contentLength > 0) contentLength else position + response.body!!.contentLength()
                RandomAccessFile(downloadPath, "rw").use { file ->
                    file.seek(position)
                    val input = response.body!!.byteStream()
                    val buffer = ByteArray(8192)
                    while (downloading) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        file.write(buffer, 0, read)
                        position += read
                        record?.let { it.completeSize = (position - it.startPos).toInt(); MobDBManager.getInstance().updateDownload(it) }
                        callback?.onProgress(position, total)
                    }
                }
            }
            if (downloading) {
                MobDBManager.getInstance().deleteDownload(downloadUrl)
                callback?.onComplete(downloadPath)
            }
        } catch (e: Exception) {
            callback?.onFailed(e)
        } finally {
            downloading = false
        }
    }
}
