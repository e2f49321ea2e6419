/*
 * Shows a quick-filter panel listing either research-and-development-capacity or
 * company-business-type options, chosen by the filterAdapterType set before the view is built.
 * onViewCreated reads the option list and current selection from that type, builds the list
 * adapter, and wires item taps and the reset button to selectionListener. Each callback passes the
 * chosen item, or null for reset, together with its class. The fragment keeps no selection of its
 * own, and selectionListener is read at click time, so it can be set or swapped later.
 */
package com.britevik.buyers.search.textsearch.result.filter.quickpanel

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.components.module.search.SearchCompanyBusinessType
import com.britevik.components.module.search.SearchRdCapacity
import com.britevik.widget.common.fragment.BaseFragment
import callback.FilterSelectCallback

class SearchResultQuickFilterPanelFragment : BaseFragment() {

    var filterAdapterType: SearchResultFilterAdapterType? = null

    /**
     * Lookups run on first use, which must come after the view exists; if view is null the cast
     * throws.
     */
    private val quickFilterList by lazy { view?.findViewById<RecyclerView>(R.id.quick_filter_list) as RecyclerView }
    private val btnReset by lazy { view?.findViewById<TextView>(R.id.btn_reset) as TextView }

    var selectionListener: FilterSelectCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result_quick_filter_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listAdapter: SearchResultQuickFilterListAdapter<*>?
        val layoutManager = LinearLayoutManager(activity)
        quickFilterList.layoutManager = layoutManager
        // With no filterAdapterType this whole block is skipped and the list gets no adapter.
        filterAdapterType?.apply {
            when (this) {
                is SearchResultRDCapacityFilter -> {

                    val selectItem = selectedItem
                    // TextUtils.isEmpty treats a null key as empty, so the button is shown only
                    // for a real selection; otherwise it keeps its layout visibility.
                    if (!TextUtils.isEmpty(selectItem?.key)) {
                        btnReset.visibility = View.VISIBLE
                    }
                    btnReset.setOnClickListener {
                        // Reset sends null with the class so the receiver knows which filter to
                        // clear.
                        selectionListener?.onSelect(null, SearchRdCapacity::class.java)
                    }

                    // A null option list becomes an empty one, so the panel shows no rows instead
                    // of failing.
                    listAdapter = SearchResultQuickFilterListAdapter<SearchRdCapacity>(
                            filterRdCapacity ?: arrayListOf(), selectedItem)
                }
                is SearchResultCompanyTypeFilter -> {

                    val selectItem = selectedItem
                    if (!TextUtils.isEmpty(selectItem?.key)) {
                        btnReset.visibility = View.VISIBLE
                    }
                    btnReset.setOnClickListener {
                        selectionListener?.onSelect(null, SearchCompanyBusinessType::class.java)
                    }

                    listAdapter = SearchResultQuickFilterListAdapter<SearchCompanyBusinessType>(
                            filterComBusinessType ?: arrayListOf(), selectedItem)
                }
                else -> listAdapter = null
            }

            // Items come back untyped from the adapter, so the type checks below pick which class
            // to report.
            listAdapter?.setOnItemClickListener { adapter, _, position ->

                val item = adapter.getItem(position)
                if (item is SearchRdCapacity) {

                    selectionListener?.onSelect(item, SearchRdCapacity::class.java)
                } else if (item is SearchCompanyBusinessType) {

                    selectionListener?.onSelect(item, SearchCompanyBusinessType::class.java)
                }
            }

            // For an unknown filter type this assigns null, leaving the list without rows.
            quickFilterList.adapter = listAdapter
        }
    }
}
