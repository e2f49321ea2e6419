/*
 * Loads a company's products page by page and feeds them to the list view, choosing between a
 * keyword search and a group- or video-filtered request. init sets page 1 and a page size of 20,
 * loadNextPage and refresh move pageIndex, and loadProducts routes the call. Both request paths
 * share handleSearchResult, which keeps the accumulated products and the total that decide when
 * paging is finished. restoreState rebuilds the filter map from an Intent and reloads the first
 * page.
 */
package com.britevik.buyers.activity.company.advance

import android.content.Intent
import android.text.TextUtils
import app.launch.analytics.AppLaunchAnalytics
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.http.CompanyRequestCenter
import com.britevik.buyers.activity.company.module.ProductGroup
import com.britevik.buyers.activity.company.module.ProductGroups
import com.britevik.components.module.search.SearchProduct
import com.britevik.buyers.activity.module.search.SearchProducts
import java.util.ArrayList
import java.util.HashMap

class CompanyProductListPresenter : CompanyProductListContract.Presenter() {
    private val searchType = "2"
    private var memberType: String? = null
    private var companyId: String? = null
    private var isSearch = false
    private var keyword: String? = null
    private var pageIndex = 0
    private var pageSize = 0
    private var resultNum: Long = 0
    private var products: ArrayList<SearchProduct>? = null
    private var groupsLoaded = false
    private var productGroups: ProductGroups? = null
    private var selectedGroup: ProductGroup? = null
    private var siftMap: HashMap<String, String>? = null
    private var selectedVideo = false

    override fun getResultNumber(): Long {
        return resultNum
    }

    private val view: CompanyProductListContract.View2?
        get() = mvpView as? CompanyProductListContract.View2

    /**
     * Drops results once the view or its context is gone. Otherwise page 1 replaces the stored
     * products and later pages append; null content means no results on page 1, or no more results
     * on later pages.
     */
    private fun handleSearchResult(searchProducts: SearchProducts) {
        if (mvpView == null || mvpView?.getContext() == null) {
            return
        }
        ensureProducts()
        if (searchProducts.content != null) {
            if (!isLoadMore) {
                if (!TextUtils.isEmpty(searchProducts.resultNum)) {
                    // The total is only stored when a product list view receives it
                    view?.showResultNumber(searchProducts.getResultNum().also { resultNum = it })
                }
                products?.clear()
            }
            products?.addAll(searchProducts.content)
            view?.showProducts(searchProducts.content, isAllDataLoaded, isLoadMore)
        } else {
            if (!isLoadMore) {
                view?.showEmptyResult()
            } else {
                view?.onAllDataLoaded()
            }
        }
        // The screen-loaded mark is made only while no loaded_end_time event exists for this
        // fragment, so later results do not mark it again.
        if (!AppLaunchAnalytics.hasEvent(CompanyProductListFragment::class.java.name, "loaded_end_time")) {
            AppLaunchAnalytics.markScreenLoaded(view?.getContext() as? CompanyDetailActivity, CompanyProductListFragment::class.java.name)
        }
    }

    private val isAllDataLoaded: Boolean
        private get() {
            ensureProducts()
            // Example: 40 products stored against a total of 45 gives false; after the next page
            // adds 5, 45 >= 45 gives true. An empty list never counts as complete.
            return products?.isNotEmpty() == true && (products?.size ?: 0) >= resultNum
        }
    private val isLoadMore: Boolean
        private get() = pageIndex > 1

    private fun ensureProducts() {
        if (products == null) {
            products = ArrayList()
        }
    }

    private fun ensureSiftMap() {
        if (siftMap == null) {
            siftMap = HashMap()
            // A new map gets an empty keyword entry and no groupId, which routes loadProducts to
            // the keyword search.
            siftMap?.set("keyword", "")
        }
    }

    private fun searchProductsRequest() {
        if (isAllDataLoaded) {
            view?.onAllDataLoaded()
            // On a complete list only a next-page request stops here; a page-1 request still goes
            // out, so refresh reloads from the top.
            if (pageIndex > 1) {
                return
            }
        }

        // 骨架屏
        if (!isLoadMore) {
            view?.showSkeleton()
        }
        CompanyRequestCenter.searchProducts(object : DefaultCallback<SearchProducts>() {
            override fun onMicSuccess(rspObj: SearchProducts) {
                view?.hideAllSkeletons()
                handleSearchResult(rspObj)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                super.onFailure(errorCode, errorMsg)
                view?.hideAllSkeletons()
                // Stepping pageIndex back makes the next loadNextPage ask for the failed page
                // again, e.g. page 3 fails, pageIndex returns to 2, and the retry requests 3.
                if (isLoadMore) pageIndex--
                view?.showNetworkError(errorMsg)
            }
        }, keyword, "", companyId, searchType, pageIndex.toString(), pageSize.toString(), "0", "0")
    }

    private fun groupedProductsRequest() {
        if (isAllDataLoaded) {
            view?.onAllDataLoaded()
        }

        // 骨架屏
        if (!isLoadMore) {
            view?.showSkeleton()
        }
        val groupId = siftMap?.get("groupId")
        val groupLevel = siftMap?.get("groupLevel")
        CompanyRequestCenter.getGroupedProducts(object : DefaultCallback<SearchProducts>() {
            override fun onMicSuccess(rspObj: SearchProducts) {
                view?.hideAllSkeletons()
                handleSearchResult(rspObj)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                super.onFailure(errorCode, errorMsg)
                view?.hideAllSkeletons()
                if (isLoadMore) pageIndex--
                view?.showNetworkError(errorMsg)
            }
        }, companyId, groupId, groupLevel, pageIndex.toString(), pageSize.toString(), searchType, selectedVideo)
    }

    private fun loadProducts() {
        ensureSiftMap()
        val groupId = siftMap?.get("groupId")
        // A missing or empty groupId with video unselected uses keyword search; a group or the
        // video filter uses the grouped request, which reads groupId and groupLevel from siftMap.
        if (TextUtils.isEmpty(groupId) && !selectedVideo) {
            searchProductsRequest()
        } else {
            groupedProductsRequest()
        }
    }

    override fun loadGroups() {
        // Only a successful response sets productGroups and groupsLoaded, so isGroupsLoaded stays
        // false until then.
        CompanyRequestCenter.getCompanyGroup(object : DefaultCallback<ProductGroups>() {
            override fun onMicSuccess(rspObj: ProductGroups) {
                productGroups = rspObj
                groupsLoaded = true
            }
        }, companyId)
    }

    override fun isGroupsLoaded(): Boolean {
        return groupsLoaded
    }

    override fun init(companyId: String?, memberType: String?, isSearch: Boolean) {
        this.companyId = companyId
        this.memberType = memberType
        this.isSearch = isSearch
        keyword = ""
        pageIndex = 1
        pageSize = 20
        // The default selection is an All group with an empty id, which saveState writes as
        // selectedGroup.
        selectedGroup = ProductGroup()
        selectedGroup?.groupId = ""
        selectedGroup?.groupName = "All"
    }

    override fun loadNextPage() {
        // In search mode with no keyword nothing is requested, and the view is told all data is
        // loaded; refresh applies the same rule.
        if (isSearch && TextUtils.isEmpty(keyword)) {
            view?.onAllDataLoaded()
            return
        }
        pageIndex++
        loadProducts()
    }

    override fun saveState(intent: Intent?) {
        intent?.putExtra("companyId", companyId)
        intent?.putExtra("memberType", memberType)
        // The group list and selection are written only when present, while companyId, memberType
        // and the video flag are written whenever an Intent is given, possibly as null.
        if (productGroups != null && intent != null) {
            intent.putParcelableArrayListExtra("productGroup", productGroups?.content)
        }
        if (selectedGroup != null && intent != null) {
            intent.putExtra("selectedGroup", selectedGroup)
        }
        intent?.putExtra("selectedVideo", selectedVideo)
    }

    override fun refresh() {
        if (isSearch && TextUtils.isEmpty(keyword)) {
            view?.onAllDataLoaded()
            return
        }
        pageIndex = 1
        loadProducts()
    }

    override fun restoreState(dataIntent: Intent?) {
        // A missing or non-map siftMap extra leaves siftMap null, and ensureSiftMap then supplies
        // a fresh one; refresh at the end reloads page 1 with the restored filters.
        siftMap = dataIntent?.getSerializableExtra("siftMap") as? HashMap<String, String>
        ensureSiftMap()
        selectedGroup = dataIntent?.getParcelableExtra("selectedGroup")
        selectedVideo = dataIntent?.getBooleanExtra("selectedVideo", false) ?: false
        refresh()
    }

    override fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }
}
