/*
 * Shows popular products for a category in a vertical list, fetching them page by page from
 * AdvertApi and appending each page as the user scrolls near the end. newInstance packs the
 * arguments, and onCreate reads the country name back. setupPullToRefresh resets paging to page 1
 * and wires the empty-page button, while setupRecyclerView installs the item wrapper and a scroll
 * listener that calls updateAdapterData. The loading flag is shared between the scroll listener
 * and the request callbacks, so one page request runs at a time. currentPosition holds the next
 * page number to request and advances only after a non-empty page.
 */
package com.britevik.buyers.activity.home.home.popularproducts

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.special.home.HomeSpecialFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.module.MainSpecialResponse
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.senierr.adapter.internal.MultiTypeAdapter
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2

class MostPopularProductsFragment : HomeSpecialFragment() {

    /**
     * Kept as a field so the scroll listener can read the last visible position; the listener
     * returns early while it is null.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Set by the scroll listener before a request and cleared in both onFailure and onMicSuccess;
     * while it is true, further scrolling starts no new request.
     */
    private var loading = false

    private var countryName: String? = null

    // Throws a NullPointerException when the view is missing
    private val progressBar by lazy { view?.findViewById<View>(R.id.progressbar_layout) as BuyerProgressBar }

    /**
     * Like progressBar, this is looked up once, on first use after the view exists.
     */
    private val emptyPage by lazy { view?.findViewById<View>(R.id.broadcast_page_status) as BuyerPageEmptyView }

    companion object {
        private const val COUNTRY_NAME_KEY = "countryName"
        /**
         * countryName is stored under COUNTRY_NAME_KEY and read back in onCreate; the other keys
         * are written under literal names and are not read in this class.
         */
        fun newInstance(countryName: String?, cateCode: String?, cateName: String?, index: Int, max: Int): MostPopularProductsFragment {
            val fragment = MostPopularProductsFragment()
            val bundle = Bundle().apply {
                putString(COUNTRY_NAME_KEY, countryName)
                putString("cateCode", cateCode)
                putString("cateName", cateName)
                putInt("index", index)
                putInt("max", max)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getString with a default returns "" when the key is missing or maps to null, so
        // countryName stays null only when there are no arguments at all.
        countryName = arguments?.getString(COUNTRY_NAME_KEY, "")
    }

    override fun setupPullToRefresh() {
        super.setupPullToRefresh()
        // Paging restarts at page 1, so the next updateAdapterData shows the progress bar.
        currentPosition = 1
        rvProductList.mode = PullToRefreshBase.Mode.DISABLED
        emptyPage.setButtonOnClickListener {
            // After an empty result the button opens the post route with fixed behavior params;
            // after a failure it retries the same page.
            if (emptyPage.status == BuyerPageEmptyView.EmptyStatus.SearchNoResult) {
                Router.open(context, RouteRequest.Builder()
                    .path("Rfq/RfqPost")
                    .param("behaviorRecordPlate", "P")
                    .param("behaviorType", "S")
                    .build())
            } else {
                updateAdapterData()
            }
        }
    }

    override fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        rvProductList.refreshableView.layoutManager = layoutManager

        // Receives the country name and this fragment; item clicks are passed on by position to
        // onItemClick.
        val itemWrapper: b_2<SearchProduct> = PopularProductsAdapter(activity, countryName, this)
        itemWrapper.s(object : b_2.f_2 {
            override fun a(viewHolder: RVHolder?, position: Int) {
                onItemClick(position)
            }
        })
        adapter?.m(SearchProduct::class.java, itemWrapper)
        rvProductList.refreshableView.adapter = adapter

        var lastVisibleItemPos = -1

        rvProductList.refreshableView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val llmLayoutManager = layoutManager ?: return
                lastVisibleItemPos = llmLayoutManager.findLastVisibleItemPosition()

                // Load the next page once the list is scrolled near its end
                if (!loading) {
                    // Example: with 20 items, a last visible position of 18 gives 20 <= 20, so the
                    // next page starts loading two items before the end.
                    if (llmLayoutManager.itemCount <= lastVisibleItemPos + 2) {
                        loading = true
                        // Posting defers the call until the current layout pass has finished.
                        if (recyclerView.isComputingLayout) {
                            recyclerView.post { updateAdapterData() }
                        } else {
                            updateAdapterData()
                        }
                    }
                }
            }
        })
    }

    override fun updateAdapterData() {
        // Only the first page shows the progress bar; later pages load without it.
        if (currentPosition == 1) {
            progressBar.visibility = View.VISIBLE
        }
        emptyPage.visibility = View.GONE
        val popularActivity = activity as? MostPopularProductsActivity
        // Falls back to an empty string when the host is not MostPopularProductsActivity or has no
        // country code.
        val countryCode = popularActivity?.countryCode
        AdvertApi.getPopularProducts(cateCode, countryCode
                ?: "", currentPosition.toString(), object : DefaultCallback<MainSpecialResponse>() {

            override fun onFailure(errorCode: String, failedMsg: String?) {
                // A failure is tracked with cateCode as the list value, while a success uses
                // countryCode.
                FasTrackViewScreenHelper
                        .trackFragmentViewScreen(
                                this@MostPopularProductsFragment,
                                FASDataManager.buildPageContentJson(
                                        FasEventParams(productListType = "sys_popular", productListValue = cateCode)
                                )
                        )
                progressBar.visibility = View.GONE
                emptyPage.visibility = View.VISIBLE
                emptyPage.setErrorTip(failedMsg)
                // currentPosition is left unchanged, so a retry requests the same page.
                loading = false
            }

            override fun onMicSuccess(rspObj: MainSpecialResponse) {
                FasTrackViewScreenHelper
                        .trackFragmentViewScreen(
                                this@MostPopularProductsFragment,
                                FASDataManager.buildPageContentJson(
                                        FasEventParams(productListType = "sys_popular", productListValue = countryCode)
                                )
                        )
                progressBar.visibility = View.GONE
                emptyPage.visibility = View.GONE
                // Copy data object
                dataList.clear()
                // A null or empty content leaves dataList empty; otherwise each item is converted
                // into a SearchProduct.
                rspObj.content?.takeIf { it.isNotEmpty() }?.forEach {
                    dataList.add(SearchProduct().copyHotProductsAndLowMoqSpecial(it))
                }
                // Update current position
                if (dataList.isNotEmpty()) {
                    // An empty page keeps the page number, so the next scroll near the end
                    // requests the same page again.
                    currentPosition = currentPosition + 1
                }

                // After a non-empty first page currentPosition is already 2 and its items are
                // appended, so this branch runs only when page 1 came back empty.
                if (currentPosition == 1) {
                    adapter?.n()?.clear()
                    adapter?.n()?.addAll(dataList)
                } else {
                    adapter?.n()?.addAll(dataList)
                }
                // Show the empty page when the list has no items
                if (adapter?.n()?.isEmpty() == true) {
                    emptyPage.visibility = View.VISIBLE
                    // This status makes the empty page button open the post route instead of
                    // retrying.
                    emptyPage.showStatus(BuyerPageEmptyView.EmptyStatus.SearchNoResult)
                } else {
                    // The list is redrawn only when it has items.
                    adapter?.notifyDataSetChanged()
                    emptyPage.visibility = View.GONE
                }
                loading = false
            }

        })
    }
}
