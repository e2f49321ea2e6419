/*
 * Binds the vertical list of ways to earn points inside one holder. It feeds the list through an
 * inner PointsMainGainAdapter and forwards child clicks to a caller-supplied listener.
 */
package com.britevik.buyers.activity.home.points.main

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.points.GainPointsList

class GainSection(context: Context, helper: BaseViewHolder) {
    private val gainRecycler by lazy {
        helper.getView<RecyclerView>(R.id.rv_gain_way)
    }

    private val gainAdapter by lazy {
        PointsMainGainAdapter(mutableListOf())
    }

    init {
        gainRecycler.layoutManager = LinearLayoutManager(context)
        gainRecycler.adapter = gainAdapter
    }

    fun setGainList(gainList: GainPointsList) {
        // Unlike the exchange section there is no empty state. The list is handed over as is, cast
        // to the adapter's element type.
        gainAdapter.setNewData(gainList.gainList as List<MultiItemEntity>?)
    }

    fun setOnGainItemClick(listener: ((PointsMainGainAdapter, View, Int) -> Unit)?) {
        // The adapter passed to the callback is this section's inner adapter, so the position
        // indexes its gain items.
        gainAdapter.setOnItemChildClickListener { adapter, view, position ->
            listener?.invoke(adapter as PointsMainGainAdapter, view, position)
        }
    }
}
