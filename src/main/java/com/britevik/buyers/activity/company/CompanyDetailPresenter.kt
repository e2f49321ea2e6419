/*
 * Implements the company detail presenter by sending requests through the request centers and
 * passing results to the attached view. Each callback casts mvpView to View2 with a safe cast, so
 * nothing is delivered when no such view is attached. loadCompanyDetail starts two independent
 * requests: a callback-based detail request and an online-status flow collected in the given
 * scope. Their results can therefore arrive in either order. The detail result is cached so
 * getCompanyDetail can return it later.
 */
package com.britevik.buyers.activity.company

import androidx.lifecycle.LifecycleCoroutineScope
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.company.http.CompanyRequestCenter
import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.britevik.buyers.activity.company.module.CompanyDetailRsp
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.meeting.MeetingStartResponse
import com.britevik.components.utils.isSuccess
import kotlinx.coroutines.launch

class CompanyDetailPresenter : CompanyDetailContract.Presenter() {

    /**
     * Stays null until the first successful detail response and is overwritten on each later
     * success, with null if that response has no content.
     */
    private var companyDetail: CompanyDetailContent? = null
    override fun loadCompanyDetail(lifecycleScope: LifecycleCoroutineScope, companyId: String?) {
        CompanyRequestCenter.getCompanyDetail(object : PresenterCallback<CompanyDetailRsp>(this){
            override fun handleSuccess(obj: CompanyDetailRsp) {
                (mvpView as? CompanyDetailContract.View2)?.hideLoading()
                companyDetail = obj.content
                // The tracking event fires only when the response actually carried content.
                if (companyDetail != null) AnalyticsManager.track("K", companyDetail?.companyId)
                (mvpView as? CompanyDetailContract.View2)?.onCompanyDetailLoaded(companyDetail)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? CompanyDetailContract.View2)?.hideLoading()
                (mvpView as? CompanyDetailContract.View2)?.onCompanyDetailFailed(errorCode, errorMsg)
            }
        }, companyId)
        // Collection runs in the caller's lifecycle scope and ends with it. Only successful
        // results reach the view; other results produce no callback, and hideLoading is not called
        // from this path.
        lifecycleScope.launch {
            ComponentsRequestCenter.getTmOnlineStatus(companyId, "").collect { result ->
                //有响应包装类
                if (result.isSuccess) {
                    (mvpView as? CompanyDetailContract.View2)?.onOnlineStatusLoaded(result.content)
                }
            }
       }
    }

    override fun getCompanyDetail(): CompanyDetailContent? {
        return companyDetail
    }

    /**
     * isAutoCheck is never read here; it is only handed back with whichever outcome arrives.
     */
    override fun loadMeetingStart(companyId: String?, isAutoCheck: Boolean?) {
        ComponentsRequestCenter.getMeetingInfo(companyId , object : PresenterCallback<MeetingStartResponse>(this){

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? CompanyDetailContract.View2)?.onMeetingStartFailed(errorMsg, isAutoCheck)
            }

            override fun handleSuccess(obj: MeetingStartResponse) {
                (mvpView as? CompanyDetailContract.View2)?.onMeetingStartLoaded(obj.content, isAutoCheck)
            }
        })
    }


}
