/*
 * When onMicSuccess fires, this invokes the callback stored in EditPosterPresenter's companion, or
 * does nothing if none is set.
 */
package com.britevik.buyers.person.favorite.poster.edit

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse

class DeletePosterCallback : DefaultCallback<BaseResponse>() {

    override fun onMicSuccess(rspObj: BaseResponse) {
        EditPosterPresenter.getCallback()?.invoke()
    }
}
