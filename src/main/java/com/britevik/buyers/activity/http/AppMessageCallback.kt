/*
 * Bundles an app-message success handler and error handler into a LambdaCallback for
 * AppMessageRsp, passing null as its first argument.
 */
package com.britevik.buyers.activity.http

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.module.worker.AppMessageRsp

class AppMessageCallback internal constructor(
    successHandler: AppMessageSuccessHandler,
    errorHandler: AppMessageErrorHandler
) : LambdaCallback<AppMessageRsp>(null, successHandler, errorHandler)
