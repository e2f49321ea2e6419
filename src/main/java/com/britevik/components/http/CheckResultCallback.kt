/*
 * Wires the CheckResult success and error handlers into LambdaCallback, passing null as its first
 * constructor argument.
 */
package com.britevik.components.http

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.module.CheckResult

class CheckResultCallback(
    successHandler: CheckResultSuccessHandler,
    errorHandler: CheckResultErrorHandler
) : LambdaCallback<CheckResult>(
    null,
    successHandler,
    errorHandler
)
