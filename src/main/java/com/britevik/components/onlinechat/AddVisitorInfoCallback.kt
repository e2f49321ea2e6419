/*
 * Wraps a success lambda and a failure lambda, which gets an error code and message, into a
 * LambdaCallback for AddVisitorInfoResp, passing null as the first argument.
 */
package com.britevik.components.onlinechat

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.module.tm.AddVisitorInfoResp

class AddVisitorInfoCallback(
    successHandler: (data: AddVisitorInfoResp) -> Unit,
    failureHandler: (errorCode: String?, errorMessage: String?) -> Unit,
) : LambdaCallback<AddVisitorInfoResp>(null, successHandler, failureHandler)
