/*
 * Downloads a URL and streams the body either to a content URI or to a file, reporting progress
 * along the way. Each entry point builds a client per call with a 30000 ms timeout value and runs
 * the request synchronously, so the calling thread blocks for the whole transfer. A non-success
 * status is rejected. The body is wrapped so that reads drive the progress listener, copied in
 * 1024-byte chunks, and the source, destination and response are closed in a finally block through
 * closeQuietly.
 */
package com.britevik.future.components.utils.download

import android.net.Uri
import com.prirator.frame.httpclient.HttpClientConfigHelper
import com.prirator.frame.httpclient.download.ProgressResponseBody
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.future.common.utils.AppContext
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.OutputStream
import okhttp3.Request
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

object FileDownloader {

    private const val TIMEOUT_MILLIS = (30 * 1000).toLong()

    /**
     * Drops checked exceptions from close so that cleanup does not replace the original failure,
     * but runtime exceptions still propagate.
     */
    fun closeQuietly(c: Closeable?) {
        c?.let {
            try {
                it.close()
            } catch (rethrown: RuntimeException) {
                throw rethrown
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * @param callback receives (total, current, progress) while the response is read
     *
     * @throws IOException
     */
    @JvmStatic
    @Throws(IOException::class)
    fun download(
        url: String, uri: Uri,
        callback: ((total: Long, current: Long, progress: Int) -> Unit)? = null
    ) {
        val httpClient = HttpClientConfigHelper
            .ClientFactory()
            .createClient(false, TIMEOUT_MILLIS)
        // execute blocks until the response arrives. The finally block closes this response on
        // every path after this line.
        val response = httpClient.newCall(
            Request.Builder().get().url(url).build()
        ).execute()
        var inputSource: BufferedSource? = null
        var outputStream: OutputStream? = null
        try {
            if (!response.isSuccessful) {
                throw IOException("Unexpected HTTP status ${response.code}")
            }
            inputSource = run {
                val responseBody =
                    response.body ?: throw IOException("ResponseBody is null!")
                // The listener's (cur, total) values are reordered into the callback's (total,
                // current, progress). Progress is a whole percent: for example, 512 of 2048 bytes
                // gives 25, and a total of zero or less gives 0.
                ProgressResponseBody(
                    responseBody,
                    object : LambdaCallback<Any>(null, downloadingListener = { cur, total ->
                        callback?.invoke(total, cur, (if (total > 0) cur * 100 / total else 0L).toInt())
                    }) {}
                )
                    .byteStream()
                    .source()
                    .buffer()
            }

            // When there is no context or no output stream for the URI, the method returns early
            // without an error and nothing is written. The response is still closed.
            val context = AppContext.getContext() ?: return

            outputStream = context.contentResolver?.openOutputStream(uri) ?: return

            val data = ByteArray(1024)
            var count = inputSource.read(data)
            while (count != -1) {
                outputStream?.write(data, 0, count)
                count = inputSource.read(data)
            }
            outputStream?.flush()
        } finally {
            closeQuietly(inputSource)
            closeQuietly(outputStream)
            closeQuietly(response)
        }

    }

    /**
     * @param file create dirs and files also will delete.
     * @param callback receives (total, current, progress) while the response is read.
     *
     * @throws Exception exceptions are classified into the following:
     * <br></br>
     * [IOException] for response
     * <br></br>
     * [FileNotFoundException] if there is a problem accessing the file
     * <br></br>
     * [SecurityException] if a security manager exists and its `checkWrite` method denies
     * write access to the file
     *
     */
    @JvmStatic
    @Throws(Exception::class)
    fun downloadToFile(
        url: String, file: File,
        callback: ((total: Long, current: Long, progress: Int) -> Unit)? = null
    ) {
        val fileDir = file.parentFile
        val fileName = file.name

        val httpClient = HttpClientConfigHelper
            .ClientFactory()
            .createClient(false, TIMEOUT_MILLIS)

        val response = httpClient.newCall(
            Request.Builder().get().url(url).build()
        ).execute()

        var inputSource: BufferedSource? = null
        var outputSink: BufferedSink? = null
        try {
            // The status is checked before any directory or file is touched, so a failed request
            // leaves an existing file in place.
            if (!response.isSuccessful) {
                throw IOException("Unexpected HTTP status ${response.code}")
            }
            if (!fileDir.exists()) {
                var mkdirs = fileDir.mkdirs()
                if (!mkdirs) {
                    throw Exception("${fileDir.path} create failed!")
                }
            }
            // This resolves to the same path as file. Any existing file there is deleted before
            // the body is written, and a failed delete aborts with an exception.
            val targetFile = File(fileDir, fileName)
            if (targetFile.exists()) {
                if (!targetFile.delete()) {
                    throw Exception("${targetFile.path} delete failed!")
                }
            }
            inputSource = run {
                val responseBody =
                    response.body ?: throw IOException("ResponseBody is null!")

                ProgressResponseBody(
                    responseBody,
                    object : LambdaCallback<Any>(null, downloadingListener = { curL, totalL ->
                        callback?.invoke(totalL, curL, (if (totalL > 0) curL * 100 / totalL else 0L).toInt())
                    }) {}
                )
                    .byteStream()
                    .source()
                    .buffer()
            }
            // sink creates the file. The loop stops when read returns -1, and flush pushes the
            // remaining buffered bytes before the finally block closes the sink.
            outputSink = targetFile.sink().buffer()
            val buffer = ByteArray(1024)
            var len = 0
            do {
                len = inputSource.read(buffer)
                if (len != -1) {
                    outputSink.write(buffer, 0, len)
                } else {
                    break
                }
            } while (true)
            outputSink.flush()
        } finally {
            closeQuietly(inputSource)
            closeQuietly(outputSink)
            closeQuietly(response)
        }
    }
}
