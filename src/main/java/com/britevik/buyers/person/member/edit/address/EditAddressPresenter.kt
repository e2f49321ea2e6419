/*
 * Drives the edit-address screen: loadData fills the view from the cached company info, and
 * submitAddress validates the three address fields and sends them to the server. Every view call
 * goes through a safe cast of mvpView, so a missing or differently typed view turns the call into
 * a no-op. On success the cached company info is updated and stored before the view finishes; on
 * failure loading is cleared and the message is toasted.
 */
package com.britevik.buyers.person.member.edit.address

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditAddressPresenter : EditAddressContract.BaseEditAddressPresenter() {
    override fun loadData() {
        // With no cached company info nothing is shown and no country lookup starts.
        UserManager.getCompanyInfo()?.let { companyInfo ->
            (mvpView as? EditAddressContract.EditAddressView)?.showCompanyInfo(companyInfo)
            // Look up the country off the main thread, then show it on the main thread
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The country is matched by the company's countryKey, and a null result is
                    // still passed to showCountry.
                    val bean = CountryManager.findCountryByValue(companyInfo.countryKey)
                    withContext(Dispatchers.Main) {
                        (mvpView as? EditAddressContract.EditAddressView)?.showCountry(bean)
                    }
                }
            }
        }
    }

    /**
     * Reads all three fields first, then reports every invalid one before deciding whether to
     * send, so the user sees all errors at once.
     */
    override fun submitAddress() {
        val streetAddress = (mvpView as? EditAddressContract.EditAddressView)?.getStreet()
        val city = (mvpView as? EditAddressContract.EditAddressView)?.getCity()
        val province = (mvpView as? EditAddressContract.EditAddressView)?.getProvince()

        // Stays true only if no field fails; each check below can clear it, but none sets it back.
        var isValidInfo = true
        // The empty check runs before the character check, so each field shows at most one error;
        // an empty street, for example, gets the enter-address message and not the English-only
        // one.
        if (streetAddress.isNullOrEmpty()) {
            isValidInfo = false
            (mvpView as? EditAddressContract.EditAddressView)?.showStreetError(R.string.Please_enter_your_company_addressX)
        } else if (!CommonUtil2.isAsciiOnly(streetAddress)) {
            isValidInfo = false
            (mvpView as? EditAddressContract.EditAddressView)?.showStreetError(R.string.Please_enter_in_EnglishX)
        }

        if (city.isNullOrEmpty()) {
            isValidInfo = false
            (mvpView as? EditAddressContract.EditAddressView)?.showCityError(R.string.Please_enter_your_cityXtownX)
        } else if (!CommonUtil2.isAsciiOnly(city)) {
            isValidInfo = false
            (mvpView as? EditAddressContract.EditAddressView)?.showCityError(R.string.Please_enter_in_EnglishX)
        }

        if (province.isNullOrEmpty()) {
            isValidInfo = false
            (mvpView as? EditAddressContract.EditAddressView)?.showProvinceError(R.string.Please_enter_your_provinceXstateX)
        } else if (!CommonUtil2.isAsciiOnly(province)) {
            isValidInfo = false
            (mvpView as? EditAddressContract.EditAddressView)?.showProvinceError(R.string.Please_enter_in_EnglishX)
        }

        // Any failed field stops here, before the loading indicator or the request.
        if (!isValidInfo) {
            return
        }
        val map = HashMap<String, String>()
        // All three values are non-empty by this point, so these empty-string fallbacks only
        // satisfy the non-null map type.
        map["street"] = streetAddress ?: ""
        map["city"] = city ?: ""
        map["province"] = province ?: ""

        (mvpView as? EditAddressContract.EditAddressView)?.showLoading(true)
        PersonRequestCenter.editUserInfo(map, object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                (mvpView as? EditAddressContract.EditAddressView)?.showLoading(false)
                // Without cached company info the local copy stays unchanged, but the screen still
                // finishes.
                UserManager.getCompanyInfo()?.let {
                    // These values are the ones that were validated and sent, not read from the
                    // view again.
                    it.companyAddress = streetAddress
                    it.city = city
                    it.province = province

                    // Writes the current user to storage after the company fields change.
                    UserManager.saveUserToStorage(UserManager.getCurrentUser())
                }

                (mvpView as? EditAddressContract.EditAddressView)?.finishWithResult()
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                (mvpView as? EditAddressContract.EditAddressView)?.showLoading(false)
                (mvpView as? EditAddressContract.EditAddressView)?.showToast(failedMsg)
            }

            // Network errors are handled the same way as server failures: loading is turned off
            // and the message is toasted.
            override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                (mvpView as? EditAddressContract.EditAddressView)?.showLoading(false)
                (mvpView as? EditAddressContract.EditAddressView)?.showToast(errorMsg)
            }
        })
    }

}
