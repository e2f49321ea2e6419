/*
 * Validates and submits a gender and full name edit. loadData fills the view from the cached user.
 * save reads both values from the view and rejects an empty name or one that
 * CommonUtil2.isAsciiOnly turns down, then sends them through PersonRequestCenter. The view is
 * reached by casting mvpView to two interfaces: EditNameView for input and errors, and InfoView
 * for loading, toasts and finishing; a failed cast silently skips that call. On success the cached
 * user is updated and stored before the screen finishes with a result.
 */
package com.britevik.buyers.person.member.edit.name

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2

import java.util.HashMap

/**
 * Presenter for editing the user's gender and full name.
 */
class EditNamePresenter : EditNameContract.EditNamePresenter() {
    /**
     * Does nothing if no user is cached or the view is not an EditNameView.
     */
    override fun loadData() {
        UserManager.getUserInfo()?.run {
            (mvpView as? EditNameContract.EditNameView)?.showUserInfo(this)
        }
    }

    override fun save() {
        val gender = (mvpView as? EditNameContract.EditNameView)?.getGender()
        val fullName = (mvpView as? EditNameContract.EditNameView)?.getFullName()
        // A null fullName, as when no view is attached, also lands here. Past this check Kotlin
        // treats fullName as a non-null String.
        if (fullName.isNullOrEmpty()) {
            (mvpView as? EditNameContract.EditNameView)?.showNameError(R.string.Please_enter_your_full_nameX)
            return
        }
        // Runs only after the emptiness test, so an empty name gets the missing-name message,
        // never the English-only one.
        if (!CommonUtil2.isAsciiOnly(fullName)) {
            (mvpView as? EditNameContract.EditNameView)?.showNameError(R.string.Please_enter_in_EnglishX)
            return
        }
        val params = HashMap<String, String>()
        // A missing gender becomes an empty string rather than blocking the save, so the map
        // always has both keys. For example, gender null and name "Ann Lee" give {gender="",
        // userName="Ann Lee"}.
        params["gender"] = gender ?: ""
        params["userName"] = fullName
        (mvpView as? InfoContract.InfoView)?.showLoading(true)
        // Both failure callbacks clear the loading indicator and toast the message, leaving the
        // cached user unchanged so the user can try again.
        PersonRequestCenter.editUserInfo(params, object : DefaultCallback<BaseResponse>() {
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
                // Gender and name are the ones that were sent, not read from the view again when
                // the response arrives. Then the current user is saved, so the stored copy matches
                // the cached one.
                UserManager.getUserInfo()?.let {
                    it.gender = gender
                    it.fullName = fullName
                    // The whole current user is persisted, not only the two edited fields. If
                    // getUserInfo returns null this is skipped, but the screen still finishes.
                    UserManager.saveUserToStorage(UserManager.getCurrentUser())
                }
                (mvpView as? InfoContract.InfoView)?.finishWithResult()
            }
        })
    }
}
