/*
 * Validates the typed website, sends it as a company-info edit, and on success stores it in the
 * cached company info's homepage and finishes the screen. loadData pushes the cached company info
 * to the view. View calls go through getMvpView with as? and ?., so with no matching view they do
 * nothing.
 */
package com.britevik.buyers.person.member.edit.website

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2

class EditWebsitePresenter : EditWebsiteContract.EditWebsiteBasePresenter() {

    override fun saveWebsite() {
        val newWebsite = (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.getWebsite()
        // Empty input is reported before the ASCII check. Either failure returns before loading is
        // shown or a request is sent.
        if (newWebsite.isNullOrEmpty()) {
            (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showError(R.string.Please_enter_your_websiteX)
            return
        }
        if (!CommonUtil2.isAsciiOnly(newWebsite)) {
            (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showError(R.string.Please_enter_in_EnglishX)
            return
        }
        val params = HashMap<String, String>()
        // Sent under the key "website" but stored locally in homepage on success.
        params["website"] = newWebsite
        (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showLoading(true)
        PersonRequestCenter.editCompanyInfo(params, object : DefaultCallback<BaseResponse>() {
            // Both failure paths hide loading and toast the message, which may be null; the screen
            // stays open for another try.
            override fun onFailure(errorCode: String, failedMsg: String?) {
                (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showLoading(false)
                (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showToast(failedMsg)


            }

            override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showLoading(false)
                (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showToast(errorMsg)


            }

            override fun onMicSuccess(rspObj: BaseResponse) {
                (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showLoading(false)
                // If no company info is cached, nothing is updated or saved, yet finishWithResult
                // still runs.
                val companyInfo = UserManager.getCompanyInfo()
                companyInfo?.let {
                    it.homepage = newWebsite
                    UserManager.saveUserToStorage(UserManager.getCurrentUser())
                }
                (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.finishWithResult()
            }

        })
    }

    override fun loadData() {
        val companyInfo = UserManager.getCompanyInfo()
        companyInfo?.let {
            (getMvpView() as? EditWebsiteContract.EditWebsiteView)?.showCompanyInfo(it)
        }
    }

}
