/*
 * Loads one category's products into a two-column grid, as one tab of the low-MOQ screen.
 * newInstance stores the category code, name, fromOld, tab index and tab count in the arguments.
 * updateAdapterData requests products for cateCode and fromOld through AdvertApi and tracks a
 * screen view on either outcome. It then replaces the contents of dataList and the adapter with
 * converted SearchProduct items, or shows the empty page. setupRecyclerView builds the grid,
 * spacing and item wrapper, and item clicks go to onItemClick. The empty page's button either
 * opens RFQ posting or retries the load, depending on the page's status.
 */
package com.britevik.buyers.activity.home.home.lowmoq

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.home.home.hotproducts.HotProductsSpecialItemWrapper
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.home.HomeSpecialType
import com.britevik.buyers.activity.special.home.HomeSpecialFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.module.MainSpecialResponse
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.recycleview.RecyclerViewGridItemDecoration
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.router.RouteRequest
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2

class LowMoqSpecialFragment : HomeSpecialFragment() {
    /**
     * Looked up lazily on first use: the view must exist by then, because a null view makes the
     * non-null cast throw; the first view found stays cached.
     */
    private val progressBar: BuyerProgressBar by lazy {
        view?.findViewById<View>(R.id.progressbar_layout) as BuyerProgressBar
    }

    private val emptyPage: BuyerPageEmptyView by lazy {
        view?.findViewById<View>(R.id.broadcast_page_status) as BuyerPageEmptyView
    }

    override fun updateAdapterData() {
        // Loading state is shown before the request and hidden in both callbacks.
        progressBar.visibility = View.VISIBLE
        emptyPage.visibility = View.GONE
        AdvertApi.getSpecialProducts(cateCode, fromOld, object : DefaultCallback<MainSpecialResponse>() {
            override fun onMicSuccess(rspObj: MainSpecialResponse) {
                // The same screen-view event, module id "sys_lowmoq" with this tab's cateCode, is
                // sent on success and on failure.
                FasTrackViewScreenHelper.trackFragmentViewScreen(
                    this@LowMoqSpecialFragment,
                    FASDataManager.buildPageContentJson(
                        FasEventParams(
                            moduleId = "sys_lowmoq",
                            cateCode = cateCode
                        )
                    )
                )
                progressBar.visibility = View.GONE
                emptyPage.visibility = View.GONE
                // Both lists are cleared before refilling so a retry replaces items instead of
                // appending duplicates; on an empty response the grid stays cleared.
                dataList.clear()
                adapter?.n()?.clear()
                if (CommonUtil2.isNonEmptyList(rspObj.content)) {
                    rspObj.content.forEach {
                        dataList.add(SearchProduct().copyHotProductsAndLowMoqSpecial(it))
                    }
                    adapter?.n()?.addAll(dataList)
                    adapter?.notifyDataSetChanged()
                    updateRefreshMode()
                } else {
                    // The SpecialDetailNoResult status set here is what turns the empty-page
                    // button into an RFQ link.
                    emptyPage.visibility = View.VISIBLE
                    emptyPage.showStatus(BuyerPageEmptyView.EmptyStatus.SpecialDetailNoResult)
                }
            }

            // Status is not reset here, so the button retries unless an earlier empty success left
            // SpecialDetailNoResult set.
            override fun onFailure(errorCode: String, failedMsg: String?) {
                FasTrackViewScreenHelper.trackFragmentViewScreen(
                    this@LowMoqSpecialFragment,
                    FASDataManager.buildPageContentJson(
                        FasEventParams(
                            moduleId = "sys_lowmoq",
                            cateCode = cateCode
                        )
                    )
                )
                progressBar.visibility = View.GONE
                emptyPage.visibility = View.VISIBLE
            }
        })
    }

    override fun setupRecyclerView() {
        // Start and end padding of 7.5dp, 10.5dp at the top, none at the bottom.
        rvProductList.refreshableView.setPaddingRelative(
            DensityUtil.dpToPx(7.5f),
            DensityUtil.dpToPx(10.5f),
            DensityUtil.dpToPx(7.5f),
            0
        )
        rvProductList.refreshableView.layoutManager = GridLayoutManager(activity, 2)
        // Only the first decoration is removed, so calling this setup again does not stack grid
        // spacing.
        if (rvProductList.refreshableView.itemDecorationCount > 0) {
            rvProductList.refreshableView.removeItemDecorationAt(0)
        }
        rvProductList.refreshableView.addItemDecoration(
            RecyclerViewGridItemDecoration(2, DensityUtil.dpToPx(5f), DensityUtil.dpToPx(10.5f))
        )
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.marginStart = DensityUtil.dpToPx(7.5f)
        params.marginEnd = DensityUtil.dpToPx(7.5f)
        // The margins apply only when the current params are RelativeLayout params; otherwise the
        // view keeps its params.
        if (rvProductList.refreshableView.layoutParams is RelativeLayout.LayoutParams)
            rvProductList.refreshableView.layoutParams = params
        val itemWrapper = HotProductsSpecialItemWrapper(
            activity,
            false,
            cateName,
            HomeSpecialType.LOW_MOQ,
            this
        )
        // Item clicks pass the adapter position straight to onItemClick.
        itemWrapper.s(object : b_2.f_2{
            override fun a(viewHolder: RVHolder?, position: Int) {
                onItemClick(position)
            }
        })
        // Registered for SearchProduct, the only type updateAdapterData adds, so every row uses
        // this wrapper.
        adapter?.m(SearchProduct::class.java, itemWrapper)
        rvProductList.refreshableView.adapter = adapter
    }

    override fun setupPullToRefresh() {
        super.setupPullToRefresh()
        // With no results the button leads to posting an RFQ, otherwise it retries loading
        emptyPage.setButtonOnClickListener {
            // No results leads to RFQ posting; any other status, such as after a failed load,
            // reloads the list.
            if (emptyPage.status == BuyerPageEmptyView.EmptyStatus.SpecialDetailNoResult) {
                Router.navigate(
                    context,
                    RouteRequest.Builder()
                        .path("Rfq/RfqPost")
                        .param("behaviorRecordPlate", "P")
                        .param("behaviorType", "S")
                        .build()
                )
            } else {
                updateAdapterData()
            }
        }
    }

    companion object {
        /**
         * Null strings are stored as null; index and max come from buildTabData as this tab's
         * position and the total tab count.
         */
        fun newInstance(
            leafCateCode: String?,
            leafCateName: String?,
            fromOld: String?,
            index: Int,
            max: Int
        ): LowMoqSpecialFragment {
            return LowMoqSpecialFragment().also {
                it.arguments = Bundle().apply {
                    putString("cateCode", leafCateCode)
                    putString("cateName", leafCateName)
                    putString("fromOld", fromOld)
                    putInt("index", index)
                    putInt("max", max)
                }
            }
        }
    }
}
