package com.britevik.devtools.testmode

import com.britevik.devtools.model.OpenTestDataCacheRequestMsg
import okhttp3.Interceptor
import okhttp3.Response

/**
 * While test mode is on (the host's test-data headers are cached), every request carries those headers and is kept,
 * with the headers it got back, for the test-data screen (TestDataCacheRequestActivity).
 */
class TestDataInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!TestDataCacheStore.hasHeaderCache()) return chain.proceed(chain.request())
        val builder = chain.request().newBuilder()
        TestDataCacheStore.headerCache?.forEach { (name, value) -> builder.header(name, value) }
        val request = builder.build()
        val response = chain.proceed(request)
        TestDataCacheStore.addRequest(OpenTestDataCacheRequestMsg(request.url.toString(), request.headers.toString(), response.headers.toString()))
        return response
    }
}
