/*
 * Passes a successful ProductInfoRsp unchanged to sendAndClose on the producer scope; errors
 * arrive through ProductErrorHandler instead.
 */
package com.britevik.components.http

import com.britevik.components.module.product.ProductInfoRsp
import kotlinx.coroutines.channels.ProducerScope

class ProductSuccessHandler(private val channel : ProducerScope<ProductInfoRsp>) : (ProductInfoRsp) -> Unit {
    override fun invoke(it: ProductInfoRsp) {
        channel.sendAndClose(it)
    }
}
