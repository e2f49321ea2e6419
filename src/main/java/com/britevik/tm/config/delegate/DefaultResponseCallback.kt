/*
 * Response callback for base responses, built with a null lambda argument.
 */
package com.britevik.tm.config.delegate

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse

internal class DefaultResponseCallback: LambdaCallback<BaseResponse>(null)
