/*
 * Builds a fresh ProductInfoRsp holding only the error code and nullable message, so failures
 * reach consumers as the same type as successes through sendAndClose.
 */
package com.britevik.components.http

import com.britevik.components.module.product.ProductInfoRsp
import kotlinx.coroutines.channels.ProducerScope

class ProductErrorHandler(private val channel : ProducerScope<ProductInfoRsp>) : (String, String?) -> Unit {
    override fun invoke(code: String, message: String?) {
        val response = ProductInfoRsp().apply {
            this.code = code
            this.err = message
        }
        channel.sendAndClose(response)
    }
}
