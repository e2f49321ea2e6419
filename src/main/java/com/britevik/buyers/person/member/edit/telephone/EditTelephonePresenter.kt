/*
 * Lets the user edit a telephone number made of country code, area code and number. loadData fills
 * the view from the cached company info. save checks the input, sends it to the server, and on
 * success writes it into the cached company info, builds the combined telephone string, saves the
 * current user and finishes the view. No request is sent when validation fails.
 */
package com.britevik.buyers.person.member.edit.telephone

import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.UserManager

class EditTelephonePresenter : EditTelephoneContract.EditTelephonePresenter() {

    /**
     * Looked up again on each access, so it is null once the view is detached or is not an
     * EditTelephoneView; each view call is then skipped without error.
     */
    private val view get() = getMvpView() as? EditTelephoneContract.EditTelephoneView

    override fun loadData() {
        UserManager.getCompanyInfo()?.apply {
            view?.showUserInfo(this)
        }
    }

    override fun save() {
        val countryCode = view?.getCountryCode()
        val areaCode = view?.getAreaCode()
        val number = view?.getNumber()
        // Both checks always run, so the country code error and the number error can appear
        // together; the area code is optional and never checked.
        var allowRequest = true
        if (countryCode.isNullOrEmpty()) {
            view?.showCountryCodeError(ActivityStackManager.top()?.getString(R.string.Please_enter_telephone_country_codeX))
            allowRequest = false
        }
        if (number.isNullOrEmpty()) {
            view?.showNumberError(ActivityStackManager.top()?.getString(R.string.Please_enter_telephone_numberX))
            allowRequest = false
        }
        if (allowRequest) {
            val map = HashMap<String, String>()
            // Only the area code can still be null or empty here, since the other two passed
            // validation; a null value is sent as an empty string.
            map["countryCode"] = countryCode ?: ""
            map["areaCode"] = areaCode ?: ""
            map["phoneNumber"] = number ?: ""
            // The loading indicator is turned off in each of the three callbacks below.
            view?.showLoading(true)
            PersonRequestCenter.editUserInfo(map, object : DefaultCallback<BaseResponse>(){
                override fun onFailure(errorCode: String, failedMsg: String?) {
                    view?.showLoading(false)
                    view?.showToast(failedMsg)
                }

                override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                    view?.showLoading(false)
                    view?.showToast(errorMsg)
                }

                override fun onMicSuccess(rspObj: BaseResponse) {
                    view?.showLoading(false)
                    UserManager.getCompanyInfo()?.apply {
                        // These values are the ones that were sent, not ones read from the view
                        // again when the response arrives.
                        this.countryCode = countryCode
                        this.areaCode = areaCode
                        phoneNumber = number
                        // The combined string starts with the country code. For example, country
                        // code "86", area code "10" and number "1234" give "86-10-1234", and the
                        // same values with an empty area code give "86-1234". Without a country
                        // code, the string starts with the area code instead.
                        telephone = this.countryCode
                        if (!this.countryCode.isNullOrEmpty()) {
                            if (!this.areaCode.isNullOrEmpty()) {
                                telephone += "-" + this.areaCode
                            }
                            if (!this.phoneNumber.isNullOrEmpty()) {
                                telephone += "-" + this.phoneNumber
                            }
                        } else {
                            telephone = this.areaCode
                            if (!this.phoneNumber.isNullOrEmpty()) {
                                telephone += "-" + this.phoneNumber
                            }
                        }
                        // The cache is written to storage before the view finishes.
                        UserManager.saveUserToStorage(UserManager.getCurrentUser())
                    }
                    // The view finishes with a result even when there is no cached company info to
                    // update.
                    view?.finishWithResult()
                }
            })
        }

    }
}
