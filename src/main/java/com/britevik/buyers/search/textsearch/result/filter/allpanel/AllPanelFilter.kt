/*
 * Declares the contract that pairs a filter presenter with its view. The presenter loads, reloads
 * and changes filter items, and some of those calls take an optional callback. The view renders
 * the list, reports per-item updates and hides its loading dialog.
 */
package com.britevik.buyers.search.textsearch.result.filter.allpanel

import androidx.lifecycle.LifecycleCoroutineScope
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultInputFilterType
import com.britevik.future.dialog.view.FutureLoadingDialog
import mvp.MvpPresenter
import mvp.MvpView
import callback.FilterCallback

interface AllPanelFilter {

    abstract class FilterPresenter : MvpPresenter() {

        abstract fun loadFilterData(filterCallback: FilterCallback?)

        abstract fun getFilterItems(): MutableList<SearchResultFilterAdapterType>

        abstract fun reloadFilterData(filterCallback: FilterCallback?)

        abstract fun selectCategoryFilter(targetPosition: Int, filterItem: SearchResultCategoryFilter, filterCallback: FilterCallback?)

        abstract fun updateFilterItem(targetPosition: Int, filterItem: SearchResultFilterAdapterType)

        abstract fun applyInputFilter(inputType: SearchResultInputFilterType, inputContent: String)

    }

    /**
     * Besides its callbacks, the view exposes a mutable coroutine scope and a nullable loading
     * dialog as properties, so any code holding the view can read or replace both.
     */
    interface FilterView : MvpView {
        var lifecycleScope: LifecycleCoroutineScope
        var loadingDialog: FutureLoadingDialog?

        fun showFilterList(dataList: List<SearchResultFilterAdapterType>)

        /**
         * When callers omit isNeedRefreshList, it defaults to true.
         */
        fun updateFilterDataComplete(
                targetPosition: Int,
                filterItem: SearchResultFilterAdapterType,
                isNeedRefreshList: Boolean = true
        )

        fun hideLoadingDialog()
    }
}
