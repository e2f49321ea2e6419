/*
 * Presenter for the loading screen that runs three independent launch tasks. On first launch it
 * connects to the Play install referrer service and reports the referrer with its click and
 * install-begin timestamps. When no country currency is stored it requests the current location
 * and saves the returned currency. stop() requests the base configuration and hands success or
 * failure to the attached view.
 */
package com.britevik.buyers.activity.loading

import android.content.Context
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.prirator.britevik.analytics.http.AnalyticsRequestCenter
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.LaunchStateManager
import com.britevik.components.module.CurrentLocationRsp
import com.britevik.components.module.user.BaseConfigResponse
import com.britevik.components.utils.CommonUtil2

/**
 * Loading screen initializer.
 *
 * Handles:
 * - Install referrer tracking (first launch attribution)
 * - Country/currency location detection
 * - Config fetching
 */
class LoadingInitializer : LoadingContract.LoadingPresenter() {

    /**
     * Attribution runs only when LaunchStateManager reports a first launch. startConnection is
     * asynchronous, so this returns at once and the report happens later in
     * InstallReferrerListener. Any exception from building or connecting is printed and swallowed,
     * so loading continues.
     */
    override fun start(context: Context) {
        val isFirstLaunch = LaunchStateManager.isFirstLaunch()
        if (isFirstLaunch) {
            try {
                val referrerClient = InstallReferrerClient.newBuilder(context).build()
                // The listener keeps the client so it can read the referrer details and close the
                // connection once setup reports OK.
                referrerClient.startConnection(InstallReferrerListener(referrerClient))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Skips the request when a country currency is already stored. Otherwise the result arrives in
     * LocationCallback, and no view update follows either way.
     */
    override fun loadConfig() {
        if (!CommonUtil2.hasCountryCurrency()) {
            ComponentsRequestCenter.getCurrentLocation(LocationCallback())
        }
    }

    /**
     * Issues the configuration request. The safe cast means the result is dropped when no attached
     * view implements LoadingView.
     */
    override fun stop() {
        // Fetch config and callback to fragment
        ComponentsRequestCenter.getConfigures(object : DefaultCallback<BaseConfigResponse>() {
            override fun onMicSuccess(rspObj: BaseConfigResponse) {
                (mvpView as? LoadingContract.LoadingView)?.showConfig(rspObj)
            }

            // Only the message is forwarded; errorCode is not passed to the view.
            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? LoadingContract.LoadingView)?.showError(errorMsg)
            }
        })
    }

    private class LocationCallback : DefaultCallback<CurrentLocationRsp>() {
        override fun onMicSuccess(rspObj: CurrentLocationRsp) {
            // A null content or currency is passed to setCurrency unchanged.
            CommonUtil2.setCurrency(rspObj.content?.countryCurrency)
        }
    }

    private class InstallReferrerListener(
        private val referrerClient: InstallReferrerClient
    ) : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            // Only OK is acted on; every other response code falls through to the empty branch.
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    try {
                        // Reading the details goes over the service connection and can throw
                        // RemoteException, which is printed instead of reporting.
                        val response = referrerClient.installReferrer
                        val referrer = response.installReferrer
                        // Both timestamps are Long seconds sent as decimal strings, e.g. 1234
                        // becomes "1234"; the fourth argument is always null.
                        AnalyticsRequestCenter.reportStartUp(
                            referrer,
                            response.referrerClickTimestampSeconds.toString(),
                            response.installBeginTimestampSeconds.toString(),
                            null
                        )
                        referrerClient.endConnection()
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                else -> {}
            }
        }

        /**
         * A disconnect is ignored and no reconnect is attempted.
         */
        override fun onInstallReferrerServiceDisconnected() {}
    }
}
