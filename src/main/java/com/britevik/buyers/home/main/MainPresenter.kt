/*
 * Fills one shared MainDataContainer from several HomeRequestCenter requests and tells the view
 * through showBanner, showEmpty and showError. Each callback writes into dataContainer first and
 * then notifies the view. The view is cast with as?, so when it is not a MainView the data is
 * still stored but no UI call is made. showLoading starts every load at once, and hideLoading
 * resets the you-may-like section and reloads it. loadProducts wraps a callback request in a
 * coroutine so that removing the loading row and reporting status happen on Main only after the
 * request ends.
 */
package com.britevik.buyers.home.main

import android.text.TextUtils
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.buyers.home.module.ExpoBannerData
import com.britevik.buyers.home.module.ExpoBannerResponse
import com.britevik.buyers.home.module.HotProductsAndLowMOQResponse
import com.britevik.buyers.home.module.MainDataContainer
import com.britevik.buyers.home.module.MostPopularResponse
import com.britevik.buyers.home.module.TopRankResponse
import com.britevik.buyers.home.module.YouMayLikeResponse
import com.britevik.buyers.home.module.adapter.Banner
import com.britevik.buyers.home.module.adapter.ExpoBannerAdapterData
import com.britevik.buyers.home.module.adapter.HotProductsAdapterData
import com.britevik.buyers.home.module.adapter.LowMOQAdapterData
import com.britevik.buyers.home.module.adapter.MainAdapterType
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2 as CommonUtil
import com.britevik.widget.common.manager.ComponentsExpandManager
import app.home.HomeNavigator
import tracking.TrackingManager
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MainPresenter : MainContract.MainPresenter() {
    /**
     * Every callback below reads and writes this container, so replacing it mid-request sends late
     * results to the new instance.
     */
    var dataContainer: MainDataContainer = MainDataContainer()
    /**
     * Kept as a field so each showLoading call reuses one callback that stores the fetched profile
     * in UserManager.
     */
    private val userCallback = UserInfoCallback()
    /**
     * Adds the top rank only when content has a first element, and it passes the whole response,
     * not that element. Failures are ignored with no view update.
     */
    private fun loadTopRank() {
        HomeRequestCenter.getTopRankList(object : PresenterCallback<TopRankResponse>(this) {
            override fun handleSuccess(obj: TopRankResponse) {
                obj.content?.getOrNull(0)?.run {
                    dataContainer.addYouMayLikeTopRank(obj)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
            }
        })
    }

    override fun getAdapterTypes(): CopyOnWriteArrayList<MainAdapterType> {

        return dataContainer.initDataList()
    }

    /**
     * The banner is stored before the view sees it, so getBanner returns the same object that was
     * shown.
     */
    override fun loadData() {
        HomeRequestCenter.getBannerList(object : PresenterCallback<Banner>(this) {
            override fun handleSuccess(obj: Banner) {
                dataContainer.resetBanner(obj)
                (mvpView as? MainContract.MainView)?.showBanner(obj)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MainContract.MainView)?.showError(errorMsg)
            }

        })
    }

    override fun getBanner(): Banner {
        return dataContainer.banner
    }

    override fun loadBanners() {
        HomeRequestCenter.getExpoBanner(object : PresenterCallback<ExpoBannerResponse>(this) {
            override fun handleSuccess(obj: ExpoBannerResponse) {
                // Entries are added in a fixed order (ongoing, upcoming, conduct), and null
                // sections are skipped, giving 0 to 3 entries. For example, if only
                // warmUpExpoVenue is present, the list holds one Upcoming item. The expoType is
                // set on the response objects themselves.
                val datas = mutableListOf<ExpoBannerData>()
                obj.content?.getOnExpoVenue?.run {
                    this.expoType = ExpoBannerData.ExpoType.Ongoing
                    datas.add(this)
                }
                obj.content?.warmUpExpoVenue?.run {
                    this.expoType = ExpoBannerData.ExpoType.Upcoming
                    datas.add(this)
                }
                obj.content?.expoInfoDto?.run {
                    this.expoType = ExpoBannerData.ExpoType.Conduct
                    datas.add(this)
                }
                // The expo data is replaced even when the list is empty, and success always ends
                // in showEmpty.
                dataContainer.resetExpoData(ExpoBannerAdapterData().apply { this.expoDatas.addAll(datas) })
                (mvpView as? MainContract.MainView)?.showEmpty()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MainContract.MainView)?.showError(errorMsg)
            }

        })
    }

    override fun refreshList() {
        HomeRequestCenter.getHotProductsAndLowMOQ(object : PresenterCallback<HotProductsAndLowMOQResponse>(this) {
            override fun handleSuccess(obj: HotProductsAndLowMOQResponse) {
                // Hot products and low MOQ both come from one response, so null content sets both
                // to null.
                dataContainer.resetHotProducts(HotProductsAdapterData().apply {
                    this.hotProducts = obj.content?.hotProducts
                })
                dataContainer.resetLowMOQ(LowMOQAdapterData().apply {
                    this.lowMOQ = obj.content?.lowMOQ
                })
                (mvpView as? MainContract.MainView)?.showEmpty()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MainContract.MainView)?.showError(errorMsg)
            }

        })
    }

    override fun selectCountry(countryKey: String?) {
        // countryKey goes as the trailing request argument, and the returned content is stored as
        // is, even if null.
        HomeRequestCenter.getMostPopular(object : PresenterCallback<MostPopularResponse>(this) {
            override fun handleSuccess(obj: MostPopularResponse) {
                dataContainer.resetMostPopular(obj.content)
                (mvpView as? MainContract.MainView)?.showEmpty()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MainContract.MainView)?.showError(errorMsg)
            }

        }, countryKey)
    }

    override fun loadProducts(prodIds: String) {
        GlobalScope.launch {
            val navListener = ComponentsExpandManager.findExpandListener(HomeNavigator::class.java)
            val lastProdIds = navListener.fetchData()
            // Stays "" on success. On failure it takes errorMsg, which may be null, and
            // TextUtils.isEmpty treats null as empty, so a null failure message still ends in
            // showEmpty.
            var resultMsg: String? = ""
            withContext(Dispatchers.IO) {
                // Suspends until one callback calls resume, so the Main block below waits for the
                // request. If neither callback fires, the coroutine never continues.
                suspendCoroutine<Unit> { cont ->
                HomeRequestCenter.getYouMayLike(object : PresenterCallback<YouMayLikeResponse>(this@MainPresenter) {
                    override fun handleSuccess(obj: YouMayLikeResponse) {
                        obj.content?.products?.run {
                            // Top rank is fetched only with two or more products: one product
                            // means no top rank request.
                            if (this.size >= 2) {
                                loadTopRank()
                            }
                        }
                        // The request was made with the navigator's last ids, the container's
                        // current page index and prodIds. Ids are cached before products are
                        // appended.
                        dataContainer.cacheYouMayLikeIds(obj.content?.prodIds)
                        dataContainer.addYouMayLike(obj.content?.products)
                        cont.resume(Unit)
                    }

                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        resultMsg = errorMsg
                        cont.resume(Unit)
                    }

                }, lastProdIds, dataContainer.currentYouMayLikePageIndex, prodIds)
                }
            }
            withContext(Dispatchers.Main) {
                // The loading row is removed on both success and failure.
                dataContainer.removeYouMayLikeLoading()
                (mvpView as? MainContract.MainView)?.run {
                    if (TextUtils.isEmpty(resultMsg)) {
                        showEmpty()
                    } else {
                        showError(resultMsg)
                    }
                }
            }
        }


    }

    /**
     * Returns the container's next-page ids, not a stored country key.
     */
    override fun getCountryKey(): String {
        return dataContainer.getYouMayLikeNextPageIds()
    }

    override fun isLoggedIn(): Boolean {
        // The stored value is a millisecond timestamp. With stored time T, the window is 30 × 24 ×
        // 60 × 60 × 1000 = 2,592,000,000 ms, so at T+29 days show is true and at T+31 days it is
        // false.
        val dchsNewTime = FMFSharedPreferenceManager.getString("PicSearchNewTagShowTime", "")
        var show = false
        // The tag stays shown for 30 days after it was first recorded
        if (dchsNewTime.isNullOrEmpty() ||
                dchsNewTime.toLong() + 30 * 24L * 60L * 60L * 1000L >
                Calendar.getInstance(CommonUtil.getAppLocale()).timeInMillis) {
            show = true
        }
        // isRegionEnabled runs on every call because it is on the left of ||. On the first call it
        // stores the current time, so later calls use the 30-day window.
        return isRegionEnabled() || show
    }

    override fun isRegionEnabled(): Boolean {
        // Returns true only while the key is empty, and it writes now at that moment, so a second
        // call returns false.
        return if (TextUtils.isEmpty(FMFSharedPreferenceManager.getString("PicSearchNewTagShowTime", ""))) {
            FMFSharedPreferenceManager.putString("PicSearchNewTagShowTime", Calendar.getInstance(CommonUtil.getAppLocale()).timeInMillis.toString())
            true
        } else {
            false
        }
    }

    override fun showLoading() {
        // The staff profile is requested only when a current user exists.
        UserManager.getCurrentUser()?.run {
            ComponentsRequestCenter.requestStaffProfile(userCallback)
        }
        // All five loads start without waiting for one another, so their callbacks may arrive in
        // any order.
        loadData()
        loadBanners()
        refreshList()
        selectCountry(dataContainer.countryKey)
        loadProducts("")
    }

    override fun hideLoading() {
        // The you-may-like data is reset before requesting it again with empty prodIds.
        dataContainer.refreshYouMayLike()
        loadProducts("")
    }

    override fun trackExposure() {
        // Clears the tracking state, then resets every section in the container.
        TrackingManager.instance.clear()
        dataContainer.resetAllData()
    }

    override fun onRetry() {
        // Only adds the loading row and does not start a request itself.
        dataContainer.addYouMayLikeLoading()
    }

    private class UserInfoCallback : DefaultCallback<User>() {
        /**
         * Stores the fetched user as the current user.
         */
        override fun onMicSuccess(rspObj: User) {
            UserManager.setUser(rspObj)
        }
    }
}
