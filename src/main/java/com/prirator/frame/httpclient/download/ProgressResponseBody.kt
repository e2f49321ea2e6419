/*
 * Reports download progress by wrapping a response body. Each read from its source goes through
 * ProgressSource, which adds the bytes read to a running total and hands that total and the
 * wrapped body's contentLength to the callback.
 */
package com.prirator.frame.httpclient.download

import app.net.RequestCallback
import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class ProgressResponseBody<T> @JvmOverloads constructor(
    /** 实际的待包装响应体  */
    var body: ResponseBody?,
    /** 进度回调接口  */
    var callback: RequestCallback<T>? = null
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    /** 重写调用实际的响应体的contentLength  */
    @Throws(IOException::class)
    override fun contentLength(): Long {
        return body!!.contentLength()
    }

    /** 重写调用实际的响应体的contentType  */
    override fun contentType(): MediaType? {
        return body!!.contentType()
    }

    /** 重写进行包装source  */
    @Throws(IOException::class)
    override fun source(): BufferedSource {
        // The source is built once and cached, so repeated source() calls share one stream and one
        // running total instead of restarting the count.
        if (bufferedSource == null) {
            bufferedSource = wrapSource(body!!.source()).buffer()
        }
        return bufferedSource!!
    }

    /** 读取，回调进度接口  */
    private fun wrapSource(source: Source): Source {
        return ProgressSource(source)
    }

    private inner class ProgressSource(source: Source) : ForwardingSource(source) {

        //当前读取字节数 默认0
        var totalBytesRead: Long = 0L

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            // A read at end of stream returns -1, which adds nothing to the total, but the
            // callback still fires once more with the final total.
            totalBytesRead += if (bytesRead != -1L) bytesRead else 0L

            callback?.apply {
                onDownLoading(totalBytesRead, body!!.contentLength())
            }
            return bytesRead
        }
    }
}
