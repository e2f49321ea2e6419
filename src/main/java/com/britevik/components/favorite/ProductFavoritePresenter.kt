/*
 * Sends add and remove requests for a product favorite, using a PresenterCallback bound to this
 * presenter. On success it updates the local producthistory flag before calling the view. Unlike
 * the company presenter, it makes no attachment check of its own. On both success and failure, the
 * caller's displayView is passed back to the view.
 */
package com.britevik.components.favorite

import android.view.View
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.FavouriteType

class ProductFavoritePresenter : FavoriteContract.BaseFavoritePresenter() {
    override fun addFavorite(sourceId: String?, subjectName: String?, displayView: View?) {
        ComponentsRequestCenter.addFavoriteData(object : PresenterCallback<BaseResponse>(this) {
            override fun handleSuccess(obj: BaseResponse) {
                //数据库改变
                updateFavoriteState(true, sourceId)
                //回调
                (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteChanged(true, displayView)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                // Code 10014 on add is reported to the view as a duplicate rather than as an
                // error.
                if ("10014" == (errorCode)) {
                    (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteDuplicate(displayView)
                } else {
                    (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteError(errorCode, failedMsg)
                }
            }
        }, FavouriteType.Product.toString(), sourceId, "0", "", subjectName, "1")
    }

    override fun removeFavorite(sourceId: String?, displayView: View?) {
        // The arguments here are sourceId first and the type second, the reverse of the type-first
        // order that addFavorite uses.
        ComponentsRequestCenter.delFavoriteData(object : PresenterCallback<BaseResponse>(this) {
            override fun handleSuccess(obj: BaseResponse) {
                //本地数据库改变
                updateFavoriteState(false, sourceId)
                //回调
                (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteChanged(false, displayView)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                // Code 10014 on remove produces no error callback; an empty BaseResponse is handed
                // to this callback's onSuccess instead.
                if (errorCode == "10014") {
                    // 按成功处理，本地的状态改为false
                    onSuccess(BaseResponse())
                } else {
                    (getMvpView() as? FavoriteContract.FavoriteView)?.onFavoriteError(errorCode, failedMsg)
                }
            }
        }, sourceId, FavouriteType.Product.toString())
    }
}
