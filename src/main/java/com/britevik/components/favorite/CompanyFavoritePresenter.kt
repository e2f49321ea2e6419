/*
 * Sends add and remove requests for a company favorite and reports the outcome to an attached
 * FavoriteView. On success, each path first records the new state in the local producthistory
 * table through updateFavoriteState. It then notifies the view, passing back the same displayView
 * the caller gave, so the view knows which control to refresh.
 */
package com.britevik.components.favorite

import android.view.View
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.FavouriteType

class CompanyFavoritePresenter : FavoriteContract.BaseFavoritePresenter() {
    override fun addFavorite(sourceId: String?, subjectName: String?, displayView: View?) {
        ComponentsRequestCenter.addFavoriteData(object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                // The local state is written before the attachment check, so it changes even when
                // the view is no longer attached.
                updateFavoriteState(true, sourceId)
                //回调
                if (!isViewAttached()) return
                (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteChanged(true, displayView)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                if (!isViewAttached()) return
                // Error code 10014 on add goes to onFavoriteDuplicate, and every other code goes
                // to onFavoriteError.
                if ("10014" == (errorCode)) {
                    (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteDuplicate(displayView)
                } else {
                    (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteError(errorCode, failedMsg)
                }
            }
        }, FavouriteType.Company.toString(), sourceId, "0", "", subjectName, "1")
    }

    override fun removeFavorite(sourceId: String?, displayView: View?) {
        ComponentsRequestCenter.delFavoriteData(object : DefaultCallback<BaseResponse>() {
            override fun onFailure(errorCode: String, failedMsg: String?) {
                if (!isViewAttached()) return
                // On remove, code 10014 is not reported as an error; instead an empty BaseResponse
                // is handed to this callback's own onSuccess. This happens only while the view is
                // attached.
                if (errorCode == "10014") {
                    // 按成功处理，本地的状态改为false
                    onSuccess(BaseResponse())
                } else {
                    (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteError(errorCode, failedMsg)
                }
            }

            override fun onMicSuccess(rspObj: BaseResponse) {
                updateFavoriteState(false, sourceId)
                if (!isViewAttached()) return
                (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteChanged(false, displayView)
            }
        }, sourceId, FavouriteType.Company.toString())
    }
}
