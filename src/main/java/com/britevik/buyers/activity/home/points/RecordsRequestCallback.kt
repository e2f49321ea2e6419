/*
 * Wraps a success lambda taking a PointsRecordsRsp and an error lambda taking a code and message
 * in a LambdaCallback, passing null first.
 */
package com.britevik.buyers.activity.home.points

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.module.home.points.PointsRecordsRsp

class RecordsRequestCallback(
    successListener: ((response: PointsRecordsRsp) -> Unit)?,
    errorListener: ((code: String, errorMsg: String?) -> Unit)?
) :
    LambdaCallback<PointsRecordsRsp>(null, successListener, errorListener)
