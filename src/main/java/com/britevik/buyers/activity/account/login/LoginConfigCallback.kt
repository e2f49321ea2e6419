/*
 * Completes the configuration request started in the login page's onDestroy, storing any returned
 * content in UserManager before running the router's pending callback.
 */
package com.britevik.buyers.activity.account.login

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.BaseConfigResponse
import router.Router

class LoginConfigCallback :
    DefaultCallback<BaseConfigResponse>() {
    /**
     * A response with null content neither stores configuration nor runs the pending callback.
     */
    override fun onMicSuccess(rspObj: BaseConfigResponse) {
        if (rspObj.content != null) {
            UserManager.setConfig(rspObj.content)
            Router.getInstance().runPendingCallback()
        }
    }

    override fun onFailure(
        errorCode: String,
        errorMsg: String?
    ) {
        super.onFailure(errorCode, errorMsg)
        Router.getInstance().runPendingCallback()
    }
}
