/*
 * Implements the home presenter with three independent network requests. Their callbacks report to
 * the attached view through a safe cast, so nothing is shown if the view is absent or of another
 * type. checkGdpr either asks the view for a GDPR dialog or applies default consent. loadHomeAd
 * stores the returned ad in AdvertHelper. loadInformationFlag sends the stored last-update time,
 * and a flag keeps only one such request in flight.
 */
package com.britevik.buyers.activity.home

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.advert.AdvertHelper
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.advert.AdvertHomeResponse
import com.britevik.buyers.activity.privacy.PrivacyConsentManager
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.buyers.home.module.flag.InformationFlagResponse
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.CurrentLocation
import com.britevik.components.module.CurrentLocationRsp

class HomePresenterImpl : HomeContract.HomePresenter() {

    /**
     * Set before the information-flag request and cleared in both its success and failure
     * callbacks; while it is true, further loadInformationFlag calls return at once.
     */
    private var isRequesting = false

    override fun checkGdpr() {
        ComponentsRequestCenter.getCurrentLocation(object : DefaultCallback<CurrentLocationRsp>() {
            override fun onMicSuccess(rspObj: CurrentLocationRsp) {
                val content: CurrentLocation? = rspObj.content
                // Null content or a region without GDPR support applies consent directly with the
                // same arguments a failed lookup uses, and no dialog is shown.
                if (content != null && content.isSupportGDPR) {
                    (mvpView as? HomeContract.HomeView)?.showGdprDialog()
                } else {
                    PrivacyConsentManager.applyConsent(true, false)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                super.onFailure(errorCode, errorMsg)
                PrivacyConsentManager.applyConsent(true, false)
            }
        })
    }

    override fun loadHomeAd(afterAction: (() -> Unit)?) {
        AdvertApi.requestAdvertHome(
            AdvertHelper.getFirstShowFlag(),
            AdvertHelper.getLastClickHomeAdId(),
            object : DefaultCallback<AdvertHomeResponse>() {
                override fun onMicSuccess(rspObj: AdvertHomeResponse) {
                    AdvertHelper.currentAdvert = rspObj.content
                    AdvertHelper.markFirstShowDone()
                    (mvpView as? HomeContract.HomeView)?.onHomeAdLoaded(afterAction)
                }

                // A failure still marks the first show done and runs afterAction here directly,
                // whereas on success afterAction is handed to the view's onHomeAdLoaded to run.
                override fun onFailure(errorCode: String, errorMsg: String?) {
                    AdvertHelper.markFirstShowDone()
                    afterAction?.invoke()
                }
            })
    }

    override fun loadInformationFlag() {
        if (isRequesting) return
        isRequesting = true
        HomeRequestCenter.getInformationFlag(FMFSharedPreferenceManager.getString("informationLastUpdateTime", ""),
            object : PresenterCallback<InformationFlagResponse>(this@HomePresenterImpl) {
                override fun handleSuccess(obj: InformationFlagResponse) {
                    isRequesting = false
                    (mvpView as? HomeContract.HomeView)?.onInformationFlagLoaded(obj.content)
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    isRequesting = false
                }
            })
    }

}
