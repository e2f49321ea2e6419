/*
 * Fetches one page of order notifications and passes its content to the attached view, or the
 * error message on failure.
 */
package com.britevik.buyers.activity.order

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.order.MyOrderRsp
import com.britevik.components.module.NotifyType

/**
 *MyOrders主页面的presenter
 */
class MyOrdersPresenter : MyOrdersContract.Presenter() {
    override fun loadPage(pageIndex: Int) {
        // Both callbacks reach the view through a safe cast, so a missing view or one of another
        // type drops the result.
        AdvertApi.getMyOrderList(pageIndex, NotifyType.MyOrder.value, object : PresenterCallback<MyOrderRsp>(this) {
            override fun handleSuccess(obj: MyOrderRsp) {
                (mvpView as? MyOrdersContract.View2)?.showOrders(obj.content)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MyOrdersContract.View2)?.showError(errorMsg)
            }
        })
    }
}
