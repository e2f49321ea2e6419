/*
 * Response callback for the share record request that does nothing on success.
 */
package com.britevik.components.utils

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse

class ShareRecordCallback : DefaultCallback<BaseResponse>() {
    override fun onMicSuccess(rspObj: BaseResponse) {
        //do nothing
    }


}
