/*
 * Loads and saves the company introduction. loadData pushes the cached CompanyInfo to the view.
 * save reads the text and checks, in order, that it is non-empty, at least 100 characters long and
 * accepted by CommonUtil2.isAsciiOnly, showing the message for the first rule that fails. Valid
 * text is sent as the profile field through PersonRequestCenter.editCompanyInfo while a loading
 * indicator shows. On success the cached company info is updated, the current user is stored and
 * the view finishes with a result. On failure the message is toasted and nothing cached changes.
 */
package com.britevik.buyers.person.member.edit.profile

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2

import java.util.HashMap

/**
 * Presenter for [EditProfileFragment].
 */
class EditProfilePresenter : EditProfileContract.EditProfileBasePresenter() {
    /**
     * Nothing is shown when no company info is cached or the view is not an EditProfileView.
     */
    override fun loadData() {
        UserManager.getCompanyInfo()?.run {
            (mvpView as? EditProfileContract.EditProfileView)?.showCompanyInfo(this)
        }
    }

    override fun save() {
        val introduction = (mvpView as? EditProfileContract.EditProfileView)?.getInputText()
        // A null result, as when no view is attached, is handled like empty text. Past this check
        // introduction is treated as non-null.
        if (introduction.isNullOrEmpty()) {
            (mvpView as? EditProfileContract.EditProfileView)?.showError(R.string.Please_enter_your_company_introductionX)
            return
        }
        // Only the minimum length is checked here: 99 characters fails and 100 passes.
        if (introduction.length < 100) {
            (mvpView as? EditProfileContract.EditProfileView)?.showError(R.string.Please_enter_your_company_introduction_of_100_to_4X000_charactersX)
            return
        }
        // This check runs last, so short non-English text gets the length message first.
        if (!CommonUtil2.isAsciiOnly(introduction)) {
            (mvpView as? EditProfileContract.EditProfileView)?.showError(R.string.Please_enter_in_EnglishX)
            return
        }
        val params = HashMap<String, String>()
        // The request map carries only this one field.
        params["profile"] = introduction
        (mvpView as? InfoContract.InfoView)?.showLoading(true)
        // Both failure paths hide the loading indicator and toast the server or network message,
        // leaving the input in place for another try.
        PersonRequestCenter.editCompanyInfo(params, object : DefaultCallback<BaseResponse>() {
            override fun onFailure(errorCode: String, failedMsg: String?) {
                (mvpView as? InfoContract.InfoView)?.showLoading(false)
                (mvpView as? InfoContract.InfoView)?.showToast(failedMsg)
            }

            override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                (mvpView as? InfoContract.InfoView)?.showLoading(false)
                (mvpView as? InfoContract.InfoView)?.showToast(errorMsg)
            }

            override fun onMicSuccess(rspObj: BaseResponse) {
                (mvpView as? InfoContract.InfoView)?.showLoading(false)
                // The cached description is set to the text that was sent. Then the current user
                // is saved, so storage reflects the edit before the screen finishes.
                UserManager.getCompanyInfo()?.let {
                    it.description = introduction
                    // If no company info is cached, storing is skipped but the screen still
                    // finishes.
                    UserManager.saveUserToStorage(UserManager.getCurrentUser())
                }
                (mvpView as? InfoContract.InfoView)?.finishWithResult()
            }
        })
    }
}
