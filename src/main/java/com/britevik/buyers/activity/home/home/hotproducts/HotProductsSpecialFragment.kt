/*
 * Shows a two-column grid of hot products for one category code. updateAdapterData shows the
 * progress bar and fetches products through AdvertApi. On success it replaces dataList and the
 * adapter's items with mapped SearchProduct entries. When at least four products arrive, it then
 * runs loadTopRank, which inserts a TopRankResponse card at index 4. An empty result shows the
 * no-result page, whose button opens the RFQ post route; any other empty-page state retries the
 * load. setupRecyclerView pairs each item class with its wrapper so products and the ranking card
 * render differently.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.util.DensityUtil
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.special.home.HomeSpecialFragment
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.buyers.home.module.TopRankInfo
import com.britevik.buyers.home.module.TopRankResponse
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.module.MainSpecialResponse
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.recycleview.RecyclerViewGridItemDecoration
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router

class HotProductsSpecialFragment : HomeSpecialFragment() {
    /**
     * Both views resolve on first use. If the fragment's view is null, the cast to a non-null type
     * throws, so they may only be touched after the view exists.
     */
    private val progressBar by lazy {
        view?.findViewById<View>(R.id.progressbar_layout) as BuyerProgressBar
    }
    private val emptyPage by lazy {
        view?.findViewById<View>(R.id.broadcast_page_status) as BuyerPageEmptyView
    }

    companion object {
        /**
         * Arguments go under the keys "cateCode", "cateName", "index" and "max"; null names are
         * stored as null.
         */
        fun newInstance(
                leafCateCode: String?,
                leafCateName: String?,
                index: Int,
                max: Int
        ): HotProductsSpecialFragment {
            val fragment = HotProductsSpecialFragment()
            val bundle = Bundle()
            bundle.putString("cateCode", leafCateCode)
            bundle.putString("cateName", leafCateName)
            bundle.putInt("index", index)
            bundle.putInt("max", max)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun onEmptyButtonClick() {
        // The status is whatever the last showStatus call left, so a failure after an earlier
        // empty result still routes to RFQ posting.
        if (emptyPage.getStatus() == BuyerPageEmptyView.EmptyStatus.SpecialDetailNoResult)
        {
            val request = RouteRequest.Builder()
                    .path("Rfq/RfqPost")
                    .param("behaviorRecordPlate", "P")
                    .param("behaviorType", "S")
                    .build()
            Router.navigate(context, request)
        }
        else {
            updateAdapterData()
        }
    }

    private fun loadTopRank() {
        // The card is added only when the ranking content is non-empty; nothing is done on failure
        // because only onMicSuccess is overridden.
        HomeRequestCenter.getTopRankListByCate(cateCode, object : DefaultCallback<TopRankResponse>() {
            override fun onMicSuccess(rspObj: TopRankResponse) {
                val content = rspObj.content
                if (!content.isNullOrEmpty()) {
                    // the ranking card goes to position 4, unless that position already holds one
                    if (adapter?.n()?.getOrNull(4) is TopRankResponse) {
                        return
                    }
                    // Callers run this only once at least four products are present, so index 4
                    // stays within bounds. With 6 products, the card sits at 4 and products 4 and
                    // 5 move to 5 and 6.
                    adapter?.n()?.add(4, rspObj)
                    adapter?.notifyItemInserted(4)
                }
            }
        })

    }

    override fun updateAdapterData() {
        // The empty page is hidden up front so a retry from it doesn't leave it covering the
        // progress bar.
        progressBar.visibility = View.VISIBLE
        emptyPage.visibility = View.GONE

        AdvertApi.getHotProductsSpecial(cateCode, object : DefaultCallback<MainSpecialResponse>() {
            override fun onMicSuccess(rspObj: MainSpecialResponse) {
                // The screen-view event is sent on both success and failure, tagged "sys_cate"
                // with the current category code.
                FasTrackViewScreenHelper.trackViewScreen(
                        this@HotProductsSpecialFragment,
                        FASDataManager.buildPageContentJson(
                                FasEventParams(null, null, null, null, null, "sys_cate", cateCode)
                        )
                )
                progressBar.visibility = View.GONE
                emptyPage.visibility = View.GONE
                // Both lists are cleared before refilling, so a refresh replaces items instead of
                // appending and drops any ranking card inserted earlier.
                dataList.clear()
                adapter?.n()?.clear()
                if (CommonUtil2.isNonEmptyList(rspObj.content))
                {
                    rspObj.content.forEach {
                        dataList.add(SearchProduct().copyHotProductsAndLowMoqSpecial(it))
                    }
                    adapter?.n()?.addAll(dataList)
                    adapter?.notifyDataSetChanged()
                    // With 3 products there is no slot 4 to insert into, so no ranking request is
                    // made.
                    if (dataList.size >= 4) {
                        loadTopRank()
                    }
                    updateRefreshMode()
                }
                else {
                    // The refresh mode is not updated on this branch, only in the non-empty case.
                    emptyPage.visibility = View.VISIBLE
                    emptyPage.showStatus(BuyerPageEmptyView.EmptyStatus.SpecialDetailNoResult)
                }
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                FasTrackViewScreenHelper.trackViewScreen(
                        this@HotProductsSpecialFragment,
                        FASDataManager.buildPageContentJson(
                                FasEventParams(null, null, null, null, null, "sys_cate", cateCode)
                        )
                )
                progressBar.visibility = View.GONE
                // No status is set here, so the button keeps the behaviour of the previous status.
                emptyPage.visibility = View.VISIBLE
            }
        })
    }

    override fun setupRecyclerView() {
        // The 7.5dp side padding plus the 7.5dp margins below frame the grid, with 10.5dp above
        // the first row.
        rvProductList.refreshableView.setPaddingRelative(DensityUtil.dp2px(7.5f), DensityUtil.dp2px(10.5f), DensityUtil.dp2px(7.5f), 0)
        rvProductList.refreshableView.layoutManager = GridLayoutManager(activity, 2)
        // Only the decoration at index 0 is removed, so calling setup again does not stack grid
        // spacing.
        if (rvProductList.refreshableView.itemDecorationCount > 0) {
            rvProductList.refreshableView.removeItemDecorationAt(0)
        }
        rvProductList.refreshableView.addItemDecoration(
                RecyclerViewGridItemDecoration(2,
                        DensityUtil.dp2px(5f),
                        DensityUtil.dp2px(10.5f)
                )
        )
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        lp.marginStart = DensityUtil.dp2px(7.5f)
        lp.marginEnd = DensityUtil.dp2px(7.5f)
        // The new params are RelativeLayout params, so they are applied only when the list already
        // uses that type.
        if (rvProductList.refreshableView.layoutParams is RelativeLayout.LayoutParams) {
            rvProductList.refreshableView.layoutParams = lp
        }

        val productItemWrapper = HotProductsSpecialItemWrapper(activity, true, cateName, fragment = this)
        // The adapter's m receives the item class with its wrapper; the TopRankResponse pairing
        // lets the inserted card render.
        adapter?.m(SearchProduct::class.java, productItemWrapper)
        val itemWrapper = TopRankItemWrapper(activity, fragment = this)
        adapter?.m(TopRankResponse::class.java, itemWrapper)
        rvProductList.refreshableView.adapter = adapter
    }

    override fun setupPullToRefresh() {
        super.setupPullToRefresh()
        // The empty page's button is bound after the base setup, so both retry and RFQ routing go
        // through onEmptyButtonClick.
        emptyPage.setButtonOnClickListener { onEmptyButtonClick() }
    }
}
