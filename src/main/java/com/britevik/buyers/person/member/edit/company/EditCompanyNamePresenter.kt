/*
 * Loads the cached company info into the view and saves an edited company name. save reads the
 * view's text, rejects it with a localized inline error when empty or not ASCII-only, then sends
 * it as the companyName parameter with loading shown until the callback. On success it writes the
 * new name into the cached company info, persists the current user and finishes the view with a
 * result; on failure or a network error it hides loading and shows the returned message as a
 * toast.
 */
package com.britevik.buyers.person.member.edit.company

import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2

/**
 * 修改个人公司名Presenter
 */
class EditCompanyNamePresenter : EditCompanyNameContract.EditCompanyNameBasePresenter() {
    /**
     * Does nothing when no company info is cached, leaving the field empty.
     */
    override fun loadData() {
        UserManager.getCompanyInfo()?.let {
            (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showCompanyInfo(it)
        }
    }

    override fun save() {
        val mViewCompanyName = (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.getCompanyName()
        // Also true when no view is attached, since the name is then null; whitespace-only input
        // is not caught here.
        if (mViewCompanyName.isNullOrEmpty()) {
            (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showError(ActivityStackManager.top()?.getString(R.string.Please_enter_your_Company_NameX))
            return
        }

        if (!CommonUtil2.isAsciiOnly(mViewCompanyName)) {
            (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showError(ActivityStackManager.top()?.getString(R.string.Please_enter_in_EnglishX))
            return
        }

        val aparam = HashMap<String, String>()
        aparam["companyName"] = mViewCompanyName
        (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showLoading(true)

        PersonRequestCenter.editCompanyInfo(aparam, object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showLoading(false)
                // The cache is changed only after the server accepts; if no company info is cached
                // by then, nothing is stored locally but the view still finishes.
                val user = UserManager.getCompanyInfo()
                if (user != null) {
                    user.companyName = mViewCompanyName
                    UserManager.saveUserToStorage(UserManager.getCurrentUser())
                }
                (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.finishWithResult()
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showLoading(false)
                (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showToast(failedMsg)
            }

            override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showLoading(false)
                (getMvpView() as? EditCompanyNameContract.EditCompanyNameView)?.showToast(errorMsg)
            }
        })
    }

}
