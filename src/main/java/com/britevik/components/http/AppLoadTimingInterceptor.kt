/*
 * Sends requests that carry an appLoadId query parameter without that parameter, then reports
 * timing and cache details of the response under that id. After the call, the Server-Timing
 * header, a cache-miss flag and the body size in kilobytes go to
 * FasImageLoadManager.updateLoadDetails, along with the time taken just before sending. Requests
 * without the parameter, or with an empty one, pass through unchanged.
 */
package com.britevik.components.http

import com.britevik.components.analytics.image.FasImageLoadManager
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class AppLoadTimingInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request().newBuilder().build()
        val appLoadId = originRequest.url.queryParameter("appLoadId")

        if(!appLoadId.isNullOrEmpty()) {
            // Remove the appLoadId parameter before sending the request
            val newUrl = originRequest.url.newBuilder().removeAllQueryParameters("appLoadId").build()
            val request = originRequest.newBuilder().url(newUrl).build()
            val start = System.currentTimeMillis()
            val response = chain.proceed(request)
            val st = response.headers["Server-Timing"] ?: ""
            val xCacheLookup = response.headers["x-cache-lookup"] ?: ""
            val cloudflareCacheStatus = response.headers["cf-cache-status"] ?: ""

            var miss = ""
            if (xCacheLookup.isNotEmpty()) {
                miss = if (xCacheLookup.equals("Cache Miss", true)) "1" else "0"
            }

            // This check runs after the x-cache-lookup check, so when both headers are present the
            // cf-cache-status result wins. When neither header is set, miss stays empty.
            if (cloudflareCacheStatus.isNotEmpty()) {
                miss = if (cloudflareCacheStatus.equals("BYPASS", true) || cloudflareCacheStatus.equals("MISS", true)) "1" else "0"
            }

            var responseSize = ""
            if (response.isSuccessful && response.body != null) {
                // Example: a contentLength of 2048 gives "2.00"; Locale.US keeps the dot as the
                // decimal separator.
                response.body?.contentLength()?.let { responseSize = String.format(Locale.US, "%.2f", (it.toFloat() / 1024f)) }
            }

            FasImageLoadManager.updateLoadDetails(appLoadId, st, miss, responseSize, start)
            return response
        }

        return chain.proceed(originRequest)
    }
}
