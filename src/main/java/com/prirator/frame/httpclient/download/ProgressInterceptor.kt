/*
 * Wraps every response body that passes through the OkHttp chain in a ProgressResponseBody, so the
 * given callback hears download progress as the body is read.
 */
package com.prirator.frame.httpclient.download

import app.net.RequestCallback
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor<K>(private val callback: RequestCallback<K>?) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
            .body(ProgressResponseBody(originalResponse.body, callback))
            .build()
    }

}
