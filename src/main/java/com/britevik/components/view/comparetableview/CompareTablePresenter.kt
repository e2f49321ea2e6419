/*
 * Loads the compare list and moves a CompareTableActivity view between loading, content and empty
 * states. A refresh skips the loading indicator; success picks content or empty from the response,
 * and failure shows empty.
 */
package com.britevik.components.view.comparetableview

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.comparetable.CompareTableResonse

class CompareTablePresenter : Contract.Presenter() {

    override fun load(isRefresh: Boolean) {
        // The safe casts make every view call a no-op when the attached view is not a
        // CompareTableActivity.
        if (isViewAttached() && !isRefresh) {
            (getMvpView() as? CompareTableActivity)?.showLoading()
        }
        ComponentsRequestCenter.getCompareList(object : PresenterCallback<CompareTableResonse>(this) {
            override fun handleSuccess(obj: CompareTableResonse) {
                if (!isRefresh) {
                    (getMvpView() as? CompareTableActivity)?.hideLoading()
                }
                // Content needs a non-null body with compareCount above zero; null content or a
                // zero count shows empty.
                if (obj.content != null && obj.content.compareCount > 0) {
                    (getMvpView() as? CompareTableActivity)?.showContent(obj.content)
                } else {
                    (getMvpView() as? CompareTableActivity)?.showEmpty()
                }
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                super.onFailure(errorCode, failedMsg)
                (getMvpView() as? CompareTableActivity)?.showEmpty()
            }


        })

    }

}
