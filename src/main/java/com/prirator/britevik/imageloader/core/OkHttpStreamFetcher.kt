/*
 * Fetches one GlideUrl with OkHttp and hands the response body to Glide as an InputStream.
 * loadData builds the request from the model's headers plus a Cookie header, stores Glide's
 * callback and enqueues the call. OkHttp then calls onResponse or onFailure on its own thread, and
 * these report to the stored callback. cleanup closes the stream and body kept by onResponse and
 * drops the callback, so later results are not passed on. cancel only aborts the pending call.
 */
package com.prirator.britevik.imageloader.core

import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpStreamFetcher(
    private var client: OkHttpClient,
    private val url: GlideUrl
) : DataFetcher<InputStream>, Callback {
    private var callback: DataFetcher.DataCallback<in InputStream>? = null

    @Volatile
    private var call: Call? = null

    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder = Request.Builder()
            .url(url.toStringUrl())
        for ((key, value) in url.headers) {
            requestBuilder.addHeader(key, value)
        }

        //添加请求的Cookie
        // Add Cookies
        val parsed: HttpUrl? = url.toStringUrl().toHttpUrlOrNull()
        val host: String? = parsed?.host
        // If the URL parses, only cookies stored for its host are sent, joined as name=value pairs
        // with ';' (for example a=1;b=2), and none if the host has none. If it does not parse, the
        // manager's general cookie header is sent instead.
        if (host != null) {
            if (!FMFCookieManager.getCookiesForHost(host).isEmpty()) {
                val strCookies: String = TextUtils.join(";", FMFCookieManager.getCookiesForHost(host).map { it.name + "=" + it.value })
                requestBuilder.addHeader("Cookie", strCookies)
            }
        } else {
            requestBuilder.addHeader("Cookie", FMFCookieManager.getCookieHeader())
        }
        // build the request
        val request = requestBuilder.build()
        this.callback = callback
        call = client.newCall(request)
        // This object is the Callback, so the result arrives in onResponse or onFailure.
        call?.enqueue(this)
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            // ignored
        }
        responseBody?.close()
        callback = null
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.log(TAG, "OkHttp failed to obtain result $e")
        callback?.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // Stored before the success check so that cleanup also closes a failed response's body.
        responseBody = response.body
        if (response.isSuccessful) {
            responseBody?.let { body ->
                stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength())
                callback?.onDataReady(stream)
            } ?: callback?.onLoadFailed(HttpException(response.message, response.code))
        } else {
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }

    companion object {
        private const val TAG = "FMFGlide"
    }
}
