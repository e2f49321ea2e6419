/*
 * Binds the ProductInfoRsp success and error handlers to LambdaCallback, passing null as its first
 * argument.
 */
package com.britevik.components.http

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.module.product.ProductInfoRsp

class ProductInfoCallback(
    successHandler: ProductSuccessHandler,
    errorHandler: ProductErrorHandler
) : LambdaCallback<ProductInfoRsp>(null, successHandler, errorHandler)
