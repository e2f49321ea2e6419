/*
 * Sends the request and checks the response's Proxy-Connection header. If it equals Close,
 * ignoring case, the OkHttp RealConnection is marked to accept no new exchanges, so it is not
 * reused.
 */
package com.britevik.components.http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.connection.RealConnection

/**
 * 响应头里Proxy-Connection为close时, 该连接不再承载新的请求
 *
 */
internal class ProxyConnectionInterceptor: Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if ("Close".equals(response.headers["Proxy-Connection"], true)){
            // 关闭该连接从连接池中
            (chain.connection() as? RealConnection)?.
                apply {
                    noNewExchanges = true
                }
        }

        return response
    }
}
