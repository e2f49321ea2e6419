/*
 * Adds one extern header to each request that passes through this interceptor, with the channel
 * name and version name joined by a slash as its value, and logs that value first.
 */
package com.britevik.buyers.activity.http

import com.prirator.frame.common.util.Logger
import com.britevik.components.utils.CommonUtil2
import com.prirator.frame.common.util.DeviceUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class ExternHeaderInterceptor : Interceptor {

    private val headerName = "extern"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        CommonUtil2.apply {
            Logger.e("EXTERN:", "${getChannelName()}/${DeviceUtils.getVersionName()}")
            // Removing first leaves exactly one extern header. Because apply is inline, this
            // return exits intercept.
            return chain.proceed(
                    chain.request().newBuilder()
                            .removeHeader(headerName)
                            .addHeader(headerName,"${getChannelName()}/${DeviceUtils.getVersionName()}")
                            .build())
        }
    }
}
