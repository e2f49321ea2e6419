package com.britevik.buyers.person.member.edit.telephone

import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.UserManager

class EditTelephonePresenter : EditTelephoneContract.EditTelephonePresenter() {

    override fun loadData() {
        UserManager.getCompanyInfo()?.apply {
            mvpView?.showUserInfo(this)
        }
    }

    override fun save() {
        val countryCode = mvpView?.countryCode
        val areaCode = mvpView?.areaCode
        val number = mvpView?.number
        var allowRequest = true
        // Both checks run before returning, so a missing country code and a missing number are
        // reported together. The area code is optional and never checked.
        if (countryCode.isNullOrEmpty()) {
            mvpView?.showCountryCodeError(ActivityStackManager.currentContext?.getString(R.string.Please_enter_telephone_country_codeX))
            allowRequest = false
        }
        if (number.isNullOrEmpty()) {
            mvpView?.showNumberError(ActivityStackManager.currentContext?.getString(R.string.Please_enter_telephone_numberX))
            allowRequest = false
        }
        if (allowRequest) {
            val map = HashMap<String, Any>()
            // Country code and number are non-empty here, so only a null area code falls back to
            // an empty string.
            map["countryCode"] = countryCode ?: ""
            map["areaCode"] = areaCode ?: ""
            map["phoneNumber"] = number ?: ""
            mvpView?.showLoading(true)
            PersonRequestCenter.editUserInfo(map, object : DefaultCallback<BaseResponse>(){
                override fun onFailure(errorCode: String, failedMsg: String?) {
                    // The loading indicator is hidden on every outcome: failure, network error and
                    // success.
                    mvpView?.showLoading(false)
                    mvpView?.showToast(failedMsg)
                }

                override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                    mvpView?.showLoading(false)
                    mvpView?.showToast(errorMsg)
                }

                override fun onMicSuccess(rspObj: BaseResponse) {
                    mvpView?.showLoading(false)
                    UserManager.getCompanyInfo()?.apply {
                        // These values are read from the view again when the response arrives, not
                        // from the ones that were sent.
                        this.countryCode = mvpView?.countryCode
                        this.areaCode = mvpView?.areaCode
                        phoneNumber = mvpView?.number
                        // Builds a dash-joined display string that skips empty parts. For example,
                        // "86", "25", "1234567" gives "86-25-1234567", and with no country code,
                        // "25", "1234567" gives "25-1234567".
                        telephone = this.countryCode
                        if (this.countryCode.isNotEmpty()) {
                            if (this.areaCode.isNotEmpty()) {
                                telephone += "-" + this.areaCode
                            }
                            if (this.phoneNumber.isNotEmpty()) {
                                telephone += "-" + this.phoneNumber
                            }
                        } else {
                            telephone = this.areaCode
                            if (this.phoneNumber.isNotEmpty()) {
                                telephone += "-" + this.phoneNumber
                            }
                        }
                        // Writes the current user to storage after the company fields above are
                        // set.
                        UserManager.saveUserToStorage(UserManager.getCurrentUser())
                    }
                    // Runs even when there is no company info to update.
                    mvpView?.finishWithResult()
                }
            })
        }

    }
}
