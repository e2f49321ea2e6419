/*
 * Rewrites the headers of each outgoing request. Any existing Referer is replaced by a fixed
 * value. For the image host only, the accept header is replaced by one that prefers WebP.
 */
package com.britevik.components.http

import okhttp3.Interceptor
import okhttp3.Response

class RefererHeaderInterceptor : Interceptor {
    private val refererName = "Referer"
    private val acceptName = "accept"
    override fun intercept(chain: Interceptor.Chain): Response {

        val builder = chain.request().newBuilder()
        val requestBuilder = builder.removeHeader(refererName)
        
        if (chain.request().url.host == "img.marketplace.example") {
            requestBuilder.removeHeader(acceptName).addHeader(
                acceptName,
                "image/webp,*/*;q=0.8"
            )
        }

        // Because the earlier removeHeader cleared every Referer, this leaves exactly one Referer
        // on every request.
        requestBuilder.addHeader(refererName, " http://www.referer.example")
        
        return chain.proceed(requestBuilder.build())
    }
}
