/*
 * Binds a mixed list of search filters into rows, picking what to show from the runtime class of
 * each item. Digits typed into the three input fields pass through a TextWatcher made by
 * inputWatcherFactory and are cleaned by emitInput before eventCallback.onInputChanged hears them.
 * Taps on the other rows, and on entries of the nested property list, go to
 * eventCallback.onItemClick with a row position and an item. The show-more row and the property
 * group item share one expand flag: a tap on the toggle flips both and rebinds both, so the nested
 * list is rebuilt with the new flag.
 */
package com.britevik.buyers.search.textsearch.result.filter.allpanel

import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.SearchEventCallback
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultFilterMore
import com.britevik.buyers.search.module.adapter.SearchResultInputFilter
import com.britevik.buyers.search.module.adapter.SearchResultInputFilterType
import com.britevik.buyers.search.module.adapter.SearchResultLocationFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilter
import com.britevik.buyers.search.module.adapter.SearchResultPropertyGroupFilter
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.utils.CommonUtil2
import java.util.WeakHashMap

/**
 * Items of any class not matched in convert still get the layout of their view type, but nothing
 * is written into it.
 */
class SearchResultAllFilterListAdapter(dataList: List<SearchResultFilterAdapterType>, private val eventCallback: SearchEventCallback)
    : BaseMultiItemQuickAdapter<SearchResultFilterAdapterType, BaseViewHolder>(dataList) {
    /**
     * Links each view-type id the items report to a row layout; five ids share the normal
     * name/value layout, so those rows differ only in what convert writes into them.
     */
    init {
        addItemType(9, R.layout.item_search_result_all_filter_input)
        addItemType(8, R.layout.item_search_result_all_filter_normal)
        addItemType(11, R.layout.item_search_result_all_filter_property_group)
        addItemType(6, R.layout.item_search_result_all_filter_normal)
        addItemType(7, R.layout.item_search_result_all_filter_normal)
        addItemType(3, R.layout.item_search_result_all_filter_normal)
        addItemType(2, R.layout.item_search_result_all_filter_normal)
        addItemType(12, R.layout.item_search_result_all_filter_more)
        addItemType(10, R.layout.item_search_result_all_filter_divider)
    }

    /**
     * Empty text is sent as an empty string; anything else is parsed as a Long and sent back as
     * text, so "007" becomes "7", while "12a" or a number too big for a Long becomes "0".
     */
    private fun emitInput(inputType: SearchResultInputFilterType, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            eventCallback.onInputChanged(inputType, "")
        } else {
            eventCallback.onInputChanged(inputType, inputContent.toLongOrNull()?.toString() ?: "0")
        }
    }

    override fun convert(helper: BaseViewHolder, item: SearchResultFilterAdapterType) {
        when (item) {
            is SearchResultInputFilter -> {
                helper.setText(R.id.filter_input_min_order, item.minOrder)
                // The cursor is moved only when there is text, so that a rebound field keeps
                // typing at its end.
                if (!TextUtils.isEmpty(item.minOrder)) {
                    CommonUtil2.setCursorToEnd(helper.getView(R.id.filter_input_min_order))
                }

                helper.setText(R.id.filter_input_min_price, item.minPrice)
                if (!TextUtils.isEmpty(item.minPrice)) {
                    CommonUtil2.setCursorToEnd(helper.getView(R.id.filter_input_min_price))
                }

                helper.setText(R.id.filter_input_max_price, item.maxPrice)
                if (!TextUtils.isEmpty(item.maxPrice)) {
                    CommonUtil2.setCursorToEnd(helper.getView(R.id.filter_input_max_price))
                }

                // Holders are recycled, so the watcher stored for this field on an earlier bind is
                // taken off first; without this, each rebind would add one more watcher and every
                // keystroke would be reported again for each of them.
                helper.getView<EditText>(R.id.filter_input_min_order).removeTextChangedListener(
                        inputWatchers.remove(helper.getView<EditText>(R.id.filter_input_min_order))
                )
                // Makes a fresh watcher for this holder and input type and records it against the
                // field, so the next bind can find and remove it.
                helper.getView<EditText>(R.id.filter_input_min_order).addTextChangedListener(
                        inputWatcherFactory.invoke(helper, SearchResultInputFilterType.INPUT_MIN_ORDER).also { inputWatchers[helper.getView<EditText>(R.id.filter_input_min_order)] = it }
                )

                helper.getView<EditText>(R.id.filter_input_min_price).removeTextChangedListener(
                        inputWatchers.remove(helper.getView<EditText>(R.id.filter_input_min_price))
                )
                helper.getView<EditText>(R.id.filter_input_min_price).addTextChangedListener(
                        inputWatcherFactory.invoke(helper, SearchResultInputFilterType.INPUT_MIN_PRICE).also { inputWatchers[helper.getView<EditText>(R.id.filter_input_min_price)] = it }
                )
                helper.getView<EditText>(R.id.filter_input_max_price).removeTextChangedListener(
                        inputWatchers.remove(helper.getView<EditText>(R.id.filter_input_max_price))
                )
                helper.getView<EditText>(R.id.filter_input_max_price).addTextChangedListener(
                        inputWatcherFactory.invoke(helper, SearchResultInputFilterType.INPUT_MAX_PRICE).also { inputWatchers[helper.getView<EditText>(R.id.filter_input_max_price)] = it }
                )
            }
            is SearchResultCategoryFilter -> {
                // The four name/value branches below follow one pattern: a fixed label, the
                // selected entry's name (or no text when nothing is selected), and a click that
                // reports the row.
                helper.setText(R.id.filter_name, mContext.getString(R.string.Category))
                helper.setText(R.id.filter_value, item.selectedItem?.name)
                // The position is stored on the view at bind time and read back on click; it stays
                // right only while every move or change of rows is followed by a rebind.
                helper.itemView.tag = helper.layoutPosition
                helper.itemView.setOnClickListener {
                    val pos = it.tag as Int
                    eventCallback.onItemClick(pos, getItem(pos))
                }
            }
            is SearchResultPropertyGroupFilter -> {
                // A new nested adapter is built on every bind, so a change to the expand flag
                // takes effect only through notifyItemChanged on this row; a null group shows as
                // an empty list.
                helper.getView<RecyclerView>(R.id.filter_property_group).layoutManager = LinearLayoutManager(mContext)
                val adapter = SearchResultAllFilterPropertyListAdapter(item.filterPropertyGroup
                        ?: arrayListOf(), item.isExpand)
                helper.getView<RecyclerView>(R.id.filter_property_group).adapter = adapter
                // Reports the outer row position together with the tapped property entry, not the
                // group item.
                adapter.setOnItemClickListener { _, _, position ->
                    eventCallback.onItemClick(helper.layoutPosition, adapter.getItem(position))
                }
            }
            is SearchResultLocationFilter -> {
                helper.setText(R.id.filter_name, mContext.getString(R.string.Location))
                helper.setText(R.id.filter_value, item.selectedItem?.name)
                helper.itemView.tag = helper.layoutPosition
                helper.itemView.setOnClickListener {
                    val pos = it.tag as Int
                    eventCallback.onItemClick(pos, getItem(pos))
                }
            }
            is SearchResultMemberFilter -> {
                helper.setText(R.id.filter_name, mContext.getString(R.string.Member_Type))
                helper.setText(R.id.filter_value, item.selectedItem?.name)
                helper.itemView.tag = helper.layoutPosition
                helper.itemView.setOnClickListener {
                    val pos = it.tag as Int
                    eventCallback.onItemClick(pos, getItem(pos))
                }
            }
            is SearchResultCompanyTypeFilter -> {
                helper.setText(R.id.filter_name, mContext.getString(R.string.Company_Type))
                helper.setText(R.id.filter_value, item.selectedItem?.name)
                helper.itemView.tag = helper.layoutPosition
                helper.itemView.setOnClickListener {
                    val pos = it.tag as Int
                    eventCallback.onItemClick(pos, getItem(pos))
                }
            }
            is SearchResultRDCapacityFilter -> {
                helper.setText(R.id.filter_name, mContext.getString(R.string.RXD_Capacity))
                helper.setText(R.id.filter_value, item.selectedItem?.name)
                helper.itemView.tag = helper.layoutPosition
                helper.itemView.setOnClickListener {
                    val pos = it.tag as Int
                    eventCallback.onItemClick(pos, getItem(pos))
                }
            }
            is SearchResultFilterMore -> {
                // The label and arrow show the action a tap will take: Show Less while expanded,
                // Show More while collapsed.
                if (item.isExpand) {
                    helper.setText(R.id.filter_more, R.string.Show_Less)
                    helper.setText(R.id.filter_more_arrow, R.string.icon_arrow_up)
                } else {
                    helper.setText(R.id.filter_more, R.string.Show_More)
                    helper.setText(R.id.filter_more_arrow, R.string.icon_arrow_down)
                }
                helper.itemView.tag = helper.layoutPosition
                helper.itemView.setOnClickListener {
                    val pos = it.tag as Int
                    val itemMore = getItem(pos) as SearchResultFilterMore
                    // The item itself is changed before the rebind, so convert reads the new state
                    // when it redraws this row.
                    itemMore.isExpand = !itemMore.isExpand
                    notifyItemChanged(pos)

                    // Update expand state of property group.
                    val index = data.indexOfFirst { it -> it is SearchResultPropertyGroupFilter }
                    // Only the first property group is synced; when the list has none, only the
                    // toggle row changes.
                    if (index >= 0) {
                        (getItem(index) as SearchResultPropertyGroupFilter).isExpand = itemMore.isExpand
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    //region TextWatcher

    private val inputWatchers = WeakHashMap<EditText, TextWatcher>()

    /**
     * Builds a watcher for one holder and input type; min order always reports its own text, while
     * the two price fields are checked against each other.
     */
    private val inputWatcherFactory = { helper: BaseViewHolder, type: SearchResultInputFilterType ->
        TextChangeListener({
            if (type == SearchResultInputFilterType.INPUT_MIN_PRICE || type == SearchResultInputFilterType.INPUT_MAX_PRICE) {
                val minPriceView = helper.getView<EditText>(R.id.filter_input_min_price)
                val maxPriceView = helper.getView<EditText>(R.id.filter_input_max_price)
                // Only when both prices are filled in are they compared; otherwise the field that
                // changed is reported on its own, as given by TextChangeListener.
                if (!TextUtils.isEmpty(minPriceView.text.toString()) && !TextUtils.isEmpty(maxPriceView.text.toString())) {
                    // Text that does not parse as a Long counts as 0 here.
                    val minPrice = minPriceView.text.toString().toLongOrNull() ?: 0L
                    val maxPrice = maxPriceView.text.toString().toLongOrNull() ?: 0L
                    // When min is above max, the values are sent swapped, but the fields keep what
                    // the user typed: min 500 and max 200 send MIN_PRICE "200" and MAX_PRICE
                    // "500".
                    if (minPrice > maxPrice) {
                        CommonUtil2.setCursorToEnd(minPriceView)
                        CommonUtil2.setCursorToEnd(maxPriceView)

                        emitInput(SearchResultInputFilterType.INPUT_MIN_PRICE, maxPrice.toString())
                        emitInput(SearchResultInputFilterType.INPUT_MAX_PRICE, minPrice.toString())
                    } else {
                        // When the order is right, both prices are sent each time either one
                        // changes, so the callback always gets the pair together.
                        emitInput(SearchResultInputFilterType.INPUT_MIN_PRICE, minPrice.toString())
                        emitInput(SearchResultInputFilterType.INPUT_MAX_PRICE, maxPrice.toString())
                    }
                } else {
                    emitInput(type, it?.toString() ?: "")
                }
            } else {
                emitInput(type, it?.toString() ?: "")
            }
        })
    }

    //endregion
}
