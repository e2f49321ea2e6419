/*
 * Declares the view and presenter pair for the company detail screen. The presenter loads company
 * detail, online status and meeting info, and reports each outcome back through the view's
 * callbacks.
 */
package com.britevik.buyers.activity.company

import androidx.lifecycle.LifecycleCoroutineScope
import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.britevik.components.module.meeting.MeetingStartContent
import mvp.MvpPresenter
import mvp.MvpView

interface CompanyDetailContract {

    interface View2 : MvpView {

        fun onCompanyDetailLoaded(company: CompanyDetailContent?)

        fun onCompanyDetailFailed(errorCode: String?, failedMsg: String?)

        /**
         * isAutoCheck comes back unchanged from the loadMeetingStart call that produced the
         * result, so the view can tell which kind of request it answers.
         */
        fun onMeetingStartFailed(errMsg: String?, isAutoCheck: Boolean?)

        fun onMeetingStartLoaded(content: MeetingStartContent?, isAutoCheck: Boolean?)

        fun onOnlineStatusLoaded(onlineStatus: Boolean)

        fun isViewFinishing(): Boolean

        fun showLoading()

        fun hideLoading()
    }

    abstract class Presenter : MvpPresenter() {

        abstract fun loadCompanyDetail(lifecycleScope: LifecycleCoroutineScope, companyId: String?)

        abstract fun getCompanyDetail(): CompanyDetailContent?

        abstract fun loadMeetingStart(companyId: String?, isAutoCheck: Boolean?)
    }
}
