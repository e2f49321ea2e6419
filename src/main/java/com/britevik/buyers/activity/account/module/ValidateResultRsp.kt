package com.britevik.buyers.activity.account.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.module.user.User

/**
 * The answer to an email or phone verification code: the verified state, the step the buyer goes on to, and the
 * signed-in profile when the code completed a sign-in.
 */
class ValidateResultRsp : BaseResponse() {
    var content: ValidateResult? = null

    class ValidateResult {
        var emailVerified: Boolean? = null
        var starForwardStep: String? = null
        var profile: User? = null
    }
}
