/*
 * Checks the trademark typed on the edit screen and sends it to the server as a company-info edit.
 * On success it writes the trademark into the cached company info and closes the screen. loadData
 * fills the view from that same cache. Every view call reads getMvpView again and casts it with
 * as?, so a missing or differently typed view turns that call into a no-op, even when the callback
 * arrives later.
 */
package com.britevik.buyers.person.member.edit.trademark

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2

class EditTrademarkPresenter : EditTrademarkContract.TrademarkPresenter() {

    override fun loadData() {
        val companyInfo = UserManager.getCompanyInfo()
        companyInfo?.let {
            (getMvpView() as? EditTrademarkContract.TrademarkView)?.showCompanyInfo(it)
        }
    }

    override fun save() {
        val newTrademark = (getMvpView() as? EditTrademarkContract.TrademarkView)?.getTrademarkText()
        // The empty check runs before the ASCII check, so an empty field gets the "enter your
        // trademark" error, not the language error. Each failure returns before any loading
        // indicator or request.
        if (newTrademark.isNullOrEmpty()) {
            (getMvpView() as? EditTrademarkContract.TrademarkView)?.showError(R.string.Please_enter_your_trademarkX)
            return
        }

        if (!CommonUtil2.isAsciiOnly(newTrademark)) {
            (getMvpView() as? EditTrademarkContract.TrademarkView)?.showError(R.string.Please_enter_in_EnglishX)
            return
        }
        val params = HashMap<String, String>()
        // newTrademark is smart-cast to String here because isNullOrEmpty returned false.
        params["tradeMark"] = newTrademark
        (getMvpView() as? EditTrademarkContract.TrademarkView)?.showLoading(true)
        PersonRequestCenter.editCompanyInfo(params, object : DefaultCallback<BaseResponse>() {
            // Both failure paths hide loading and toast the message, which may be null, and leave
            // the screen open for another try.
            override fun onFailure(errorCode: String, failedMsg: String?) {
                (getMvpView() as? EditTrademarkContract.TrademarkView)?.showLoading(false)
                (getMvpView() as? EditTrademarkContract.TrademarkView)?.showToast(failedMsg)


            }

            override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                (getMvpView() as? EditTrademarkContract.TrademarkView)?.showLoading(false)
                (getMvpView() as? EditTrademarkContract.TrademarkView)?.showToast(errorMsg)


            }

            override fun onMicSuccess(rspObj: BaseResponse) {
                (getMvpView() as? EditTrademarkContract.TrademarkView)?.showLoading(false)
                // Only the local cache changes here. If getCompanyInfo returns null, nothing is
                // written or stored, yet the screen still finishes.
                val companyInfo = UserManager.getCompanyInfo()
                companyInfo?.let {
                    it.trademark = newTrademark
                    UserManager.saveUserToStorage(UserManager.getCurrentUser())
                }
                (getMvpView() as? EditTrademarkContract.TrademarkView)?.finishWithResult()
            }

        })

    }
}
