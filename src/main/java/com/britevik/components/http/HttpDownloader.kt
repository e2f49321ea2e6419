package com.britevik.components.http

import android.net.Uri
import com.prirator.frame.httpclient.HttpClientConfigHelper
import config.AppConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import okhttp3.Request

/**
 * Downloads a file over the app's HTTP client, blocking the calling thread, and reports progress
 * as (bytes so far, total bytes or -1, percent). A failed download throws.
 */
object HttpDownloader {
    private val client by lazy { HttpClientConfigHelper.ClientFactory().createOkHttpClient() }

    @Throws(IOException::class)
    fun downloadToUri(url: String, uri: Uri, progress: (Long, Long, Int) -> Unit) {
        val out = AppConfig.ensureInit().contentResolver.openOutputStream(uri) ?: throw IOException("can't write $uri")
        out.use { download(url, it, progress) }
    }

    @Throws(IOException::class)
    fun downloadToFile(url: String, file: File, progress: (Long, Long, Int) -> Unit) {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { download(url, it, progress) }
    }

    private fun download(url: String, out: OutputStream, progress: (Long, Long, Int) -> Unit) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("no body for $url")
            val total = body.contentLength()
            var now = 0L
            val buffer = ByteArray(8192)
            body.byteStream().use { input ->
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    now += read
                    progress(now, total, if (total > 0) (now * 100 / total).toInt() else 0)
                }
            }
        }
    }
}
