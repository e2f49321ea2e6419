/*
 * Hosts the full filter panel: a list of filter groups, a secondary panel that slides in from the
 * right, and reset and done buttons. The presenter is created and attached in onCreate and
 * detached in onDestroy. onViewCreated builds the loading dialog and wires the listeners and
 * layout manager, and only then asks the presenter to load. Clicks, selections and text input from
 * both the list adapter and the secondary panel go through one shared callback into the presenter.
 * The overridden view methods either swap in a new adapter, refill it, or patch one row.
 */
package com.britevik.buyers.search.textsearch.result.filter.allpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.FilterCallback
import callback.SearchEventCallback
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultInputFilterType
import com.britevik.buyers.search.textsearch.result.filter.allpanel.sub.SearchResultSubFilterView
import com.britevik.components.view.IconFontTextView
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.widget.common.fragment.BaseFragment

/**
 * Description : 全部筛选面板
 */
class SearchResultAllFilterFragment : BaseFragment(), AllPanelFilter.FilterView {


    /**
     * Assigned in onCreate and never cleared, so it is null only before onCreate. Every use goes
     * through ?., so calls made earlier do nothing.
     */
    private var presenter: AllPanelFilter.FilterPresenter? = null
    /**
     * Stays null until showFilterList runs, so refresh calls made before then have no effect.
     */
    private var filterAdapter: SearchResultAllFilterListAdapter? = null

    // 加载中对话框
    override var loadingDialog: FutureLoadingDialog? = null
    /**
     * Each view is looked up on first access and then cached. If it is read while view is null,
     * the cast of null to a non-null type throws.
     */
    private val bottomNavContainer: LinearLayout by lazy { view?.findViewById<View>(R.id.filter_bottom_nav) as LinearLayout }
    private val btnReset: TextView by lazy { view?.findViewById<View>(R.id.btn_reset) as TextView }
    private val btnDone: TextView by lazy { view?.findViewById<View>(R.id.btn_done) as TextView }
    private val filterList: RecyclerView by lazy { view?.findViewById<View>(R.id.filter_list) as RecyclerView }

    private val subFilterContainer: SearchResultSubFilterView by lazy { view?.findViewById<View>(R.id.sub_filter_container) as SearchResultSubFilterView }
    private val btnCloseSubFilter: IconFontTextView by lazy { view?.findViewById<View>(R.id.btn_close_sub_filter) as IconFontTextView }

    /***
     *
     * lifecycleScope 作用域
     */
    override var lifecycleScope: LifecycleCoroutineScope = ownerLifecycleScope
    /**
     * Set by the owner and passed to load, reload and category selection. If it is null, Done
     * reports nothing.
     */
    var filterListener: FilterCallback? = null

    /**
     * The list adapter and the secondary panel share this callback, so both send their events to
     * the same presenter.
     */
    private val filterItemListener = object : SearchEventCallback {
        override fun <T> onItemClick(filterListPosition: Int, filterItem: T) {
            // 显示二级列表
            showSubFilter(filterListPosition, filterItem)
        }

        override fun <T> onFilterSelected(filterListPosition: Int, filterItem: T) {
            // Category filters go to selectCategoryFilter. Any other item must be a
            // SearchResultFilterAdapterType, or the cast below throws ClassCastException.
            if (filterItem is SearchResultCategoryFilter) {
                presenter?.selectCategoryFilter(filterListPosition, filterItem, filterListener)
            } else {
                // 更新 filter 选中效果
                presenter?.updateFilterItem(
                    filterListPosition,
                    filterItem as SearchResultFilterAdapterType
                )
            }
        }

        override fun onInputChanged(inputType: SearchResultInputFilterType, inputContent: String) {
            presenter?.applyInputFilter(inputType, inputContent)
        }
    }

    private fun <T> showSubFilter(filterListPosition: Int, filterItem: T) {
        // The panel opens only when it is gone. A click while it is open keeps the current
        // content.
        if (subFilterContainer.isGone) {
            subFilterContainer.visibility = VISIBLE
            subFilterContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.slide_right_in
                )
            )
            subFilterContainer.showSubFilter(
                filterListPosition,
                filterItem,
                filterItemListener
            )
        }
    }

    private fun hideSubFilter() {
        // The visibility check means the repeated calls from Done, close, back and updates do not
        // replay the exit animation. The view is set to GONE right after the animation starts.
        if (subFilterContainer.isVisible) {
            subFilterContainer.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.slide_right_out
                )
            )
            subFilterContainer.visibility = GONE
        }
    }

    /**
     * Only refreshes the list with the presenter's current items. The dialog itself is handed out
     * through loadingDialog.
     */
    override fun hideLoadingDialog() {
        // 刷新数据
        filterAdapter?.setNewData(presenter?.getFilterItems())
    }

    override fun updateFilterDataComplete(
        targetPosition: Int,
        filterItem: SearchResultFilterAdapterType,
        isNeedRefreshList: Boolean
    ) {
        // When the flag is true, only the row at targetPosition is replaced. The secondary panel
        // closes either way.
        if (isNeedRefreshList) {
            filterAdapter?.setData(targetPosition, filterItem)
        }
        hideSubFilter()
    }


    override val context2: Context?
        get() = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SearchResultAllFilterPresenter()
        presenter?.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_result_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 创建加载对话框
        val builder = context?.let {
            FutureLoadingDialog.Builder(it)
        }
        loadingDialog = builder?.setMessage(getString(R.string.loading))?.build()

        // 消费点击事件
        bottomNavContainer.setOnClickListener {  }
        subFilterContainer.setOnBackListener {
            hideSubFilter()
        }
        val layoutManager = LinearLayoutManager(activity)
        filterList.layoutManager = layoutManager
        btnReset.setOnClickListener {
            presenter?.reloadFilterData(filterListener)
        }
        btnDone.setOnClickListener {
            // Sends the presenter's current items to the listener, then closes only the secondary
            // panel.
            filterListener?.onFilterConfirmed(presenter?.getFilterItems())
            hideSubFilter()
        }
        btnCloseSubFilter.setOnClickListener {
            hideSubFilter()
        }
        // Loading starts last, after the listeners and the layout manager are in place.
        presenter?.loadFilterData(filterListener)
    }

    override fun showFilterList(dataList: List<SearchResultFilterAdapterType>) {
        // Each call builds a new adapter, which replaces the previous one.
        this.filterAdapter = SearchResultAllFilterListAdapter(dataList, filterItemListener)
        filterList.adapter = filterAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        loadingDialog = null
    }
}
