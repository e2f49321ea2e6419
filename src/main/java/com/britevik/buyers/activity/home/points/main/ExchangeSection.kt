/*
 * Binds the exchange block of the points screen. The holder's grid RecyclerView shows gift items
 * two per row through its own PointsMainExchangeAdapter, and a separate empty view replaces the
 * grid when there is nothing to show. Views are looked up lazily from the holder given at
 * construction, so one instance stays tied to that holder.
 */
package com.britevik.buyers.activity.home.points.main

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.points.ExchangeList
import com.britevik.components.view.recycleview.RecyclerViewGridItemDecoration

class ExchangeSection(context: Context, helper: BaseViewHolder) {
    private val exchangeRecycler by lazy {
        helper.getView<RecyclerView>(R.id.rv_exchange)
    }

    private val emptyView by lazy {
        helper.getView<LinearLayout>(R.id.ll_points_exchange_empty)
    }

    private val exchangeAdapter by lazy {
        PointsMainExchangeAdapter(mutableListOf())
    }

    /**
     * Runs on construction, so building a section forces the lazy lookups and attaches layout
     * manager, spacing and adapter once per instance. The span count 2 is passed to both the
     * layout manager and the decoration.
     */
    init {
        exchangeRecycler.layoutManager = GridLayoutManager(context, 2)
        exchangeRecycler.addItemDecoration(RecyclerViewGridItemDecoration(2, DensityUtil.dp2px(10f), 0))
        exchangeRecycler.adapter = exchangeAdapter
    }

    fun setExchangeList(exchangeList: ExchangeList) {
        // Null and empty lists both show the empty view. The adapter's old data is left in place
        // because the grid is hidden.
        if (exchangeList.exchangeList.isNullOrEmpty()) {
            emptyView.visibility = View.VISIBLE
            exchangeRecycler.visibility = View.GONE
        } else {
            exchangeAdapter.setNewData(exchangeList.exchangeList as List<MultiItemEntity>?)
            emptyView.visibility = View.GONE
            exchangeRecycler.visibility = View.VISIBLE
        }
    }

    fun setOnExchangeItemClick(listener: ((PointsMainExchangeAdapter, View, Int) -> Unit)?) {
        // Each call replaces the adapter's child-click listener. A null listener still installs a
        // handler, which then does nothing.
        exchangeAdapter.setOnItemChildClickListener { adapter, view, position ->
            listener?.invoke(adapter as PointsMainExchangeAdapter, view, position)
        }
    }
}
