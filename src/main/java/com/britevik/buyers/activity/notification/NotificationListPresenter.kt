/*
 * Fetches one page of service-type broadcasts for the current company and operator in the app
 * language, then hands the result to the attached view. loadData starts the request.
 * LoadDataCallback remembers which page was asked for, so only an empty first page switches to the
 * empty state. Failures pass their code and message through to showError.
 */
package com.britevik.buyers.activity.notification

import com.prirator.frame.common.util.AppUtils
import com.prirator.britevik.business.http.BroadCastApi
import com.prirator.britevik.business.module.BroadCastRsp
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.manager.UserManager
import com.britevik.components.module.NotifyType
import com.britevik.buyers.activity.notification.NotificationListContract.NotificationListPresenterBase
import com.britevik.buyers.activity.notification.NotificationListContract.NotificationListView

class NotificationListPresenter: NotificationListPresenterBase() {

    /**
     * Every request asks for 20 records per page.
     */
    private var pageSize = 20

    override fun loadData(pageIndex: Int) {

        BroadCastApi.getBroadCastList(UserManager.getCompanyId(), UserManager.getOperatorId(), AppUtils.getLanguage(), NotifyType.Service.value, pageIndex, pageSize,
            LoadDataCallback(pageIndex, this@NotificationListPresenter))
    }

    /**
     * This is a nested class rather than an inner one, so it reaches the presenter only through
     * the reference passed to its constructor.
     */
    class LoadDataCallback(private val pageIndex: Int, private val presenter: NotificationListPresenter) : DefaultCallback<BroadCastRsp>() {
        override fun onMicSuccess(rspObj: BroadCastRsp) {
            // For example, page 1 with null or empty content calls showEmpty and stops there. Page
            // 2 with empty content still goes to showList. If the view is missing or of another
            // type, the safe cast drops the call.
            if (pageIndex == 1) {
                if (rspObj.content.isNullOrEmpty()) {
                    (presenter.getMvpView() as? NotificationListView)?.showEmpty()
                    return
                }
            }
            (presenter.getMvpView() as? NotificationListView)?.showList(rspObj.content)
        }

        override fun onFailure(errorCode: String, errorMsg: String?) {
            (presenter.getMvpView() as? NotificationListView)?.showError(errorCode, errorMsg)
        }

    }

}
