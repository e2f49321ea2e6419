/*
 * Wraps a RequestBody while streaming the file itself to the sink in 2048-byte chunks, taking
 * length and type from the wrapped body. Progress is posted to the main looper and reaches the
 * callback under keyCode.
 */
package com.prirator.frame.httpclient.upload

import android.os.Handler
import android.os.Looper
import app.net.RequestCallback
import java.io.File
import java.io.FileInputStream
import kotlin.io.use
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class UploadRequestBody<T>(
    private val keyCode: String,
    private var file: File,
    private var requestBody: RequestBody,
    var callback: RequestCallback<T>?
) : RequestBody() {

    /**
     * This is set only after a full writeTo, so the first write of this instance posts no progress
     * and only later writes do.
     */
    private var hasWritten: Boolean = false

    override fun contentLength(): Long = requestBody.contentLength()

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun writeTo(sink: BufferedSink) {
        val bytes = ByteArray(BUFFER_SIZE)
        FileInputStream(file).use {
            val handler = Handler(Looper.getMainLooper())
            var uploaded = 0L
            var read = it.read(bytes)

            while (read != -1) {
                // progress is only reported from the second write on
                if (hasWritten) {
                    // The posted count is the total before this chunk. For a 5000-byte file, the
                    // posts are 0, 2048 and 4096, each with contentLength() as the total.
                    handler.post(UploadProgressRunnable(uploaded, contentLength()))
                }
                uploaded += read.toLong()
                sink.write(bytes, 0, read)
                read = it.read(bytes)

            }
        }
        hasWritten = true
    }

    companion object UploadRequestBodyCompanion {
        private const val BUFFER_SIZE = 2048
    }

    private inner class UploadProgressRunnable(private val mUploaded: Long, private val mTotal: Long) : Runnable {
        override fun run() {
            // This runs on the main thread, and nothing happens if callback has been set to null.
            callback?.onUpLoading(keyCode, mUploaded, mTotal)
        }
    }

}
