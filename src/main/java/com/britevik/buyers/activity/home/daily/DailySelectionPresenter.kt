/*
 * Loads the daily selection for the view: it reuses the response cached by DailySelectionHelper
 * when that data was fetched today, and otherwise clears the cache and requests fresh data from
 * AdvertApi. Results and errors reach the view only through mvpView cast to DailySelectionView, so
 * if no view of that type is attached, nothing is delivered.
 */
package com.britevik.buyers.activity.home.daily

import android.text.format.DateUtils
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.home.daily.DailySelectionRsp
import com.britevik.widget.common.util.launchCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 默认每日精选数据
 */
class DailySelectionPresenter : DailySelectionContract.DailySelectionPresenter() {

    /**
     * firstProdId may be null and is only forwarded to the server request; the cached branch
     * ignores it.
     */
    override fun onFirstProdIdLoaded(firstProdId: String?) {
        launchCoroutine(this) {
            val tempRsp = DailySelectionHelper.loadDailyData()
            // Cached data from today is shown directly, otherwise it is reloaded from the server
            if (DateUtils.isToday(DailySelectionHelper.lastDataTime) && tempRsp != null) {
                // The cached content is handed to the view inside a Main dispatcher context, so
                // the view is updated on the main thread.
                withContext(Dispatchers.Main) {
                    (mvpView as? DailySelectionContract.DailySelectionView)?.onDataLoaded(tempRsp.content)
                }
            } else {
                // The cache is cleared before the request, so a failed request leaves no stale
                // data for a later call.
                DailySelectionHelper.clearCachedData()
                AdvertApi.getDailySelection(DailySelectionHelper.unLikeCatCode, DailySelectionHelper.getRecentDailyExpo(),
                        firstProdId, object : PresenterCallback<DailySelectionRsp>(this@DailySelectionPresenter) {

                    override fun handleSuccess(obj: DailySelectionRsp) {
                        // The timestamp is updated on every success, even when the content is
                        // empty and nothing is saved.
                        DailySelectionHelper.lastDataTime = System.currentTimeMillis()
                        val items = obj.content
                        // Only a non-empty list is cached, but null or empty content is still
                        // passed to the view.
                        if (items?.isNotEmpty()==true) {
                            DailySelectionHelper.saveDailyData(obj)
                        }
                        (mvpView as? DailySelectionContract.DailySelectionView)?.onDataLoaded(obj.content)
                    }

                    // Server-side failures pass both code and message, while network errors below
                    // pass only the message.
                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        (mvpView as? DailySelectionContract.DailySelectionView)?.onServerError(errorCode, errorMsg)
                    }

                    override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                        (mvpView as? DailySelectionContract.DailySelectionView)?.onError(errorMsg)
                    }
                })
            }
        }
    }
}
