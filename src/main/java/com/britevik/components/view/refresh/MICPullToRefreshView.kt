/*
 * Wraps SmartRefreshLayout with the MIC header and footer already installed, each given a height
 * of 100. Pull-to-refresh and load-more both stay off until a listener is attached.
 */
package com.britevik.components.view.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout as FutureRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MICPullToRefreshView(
    context: Context, attrs: AttributeSet?
) : FutureRefreshLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    init {
        super.setRefreshHeader(MICPullToRefreshHeader(context))
        super.setHeaderHeight(100f)

        super.setRefreshFooter(MICPullToRefreshFooter(context))
        super.setFooterHeight(100f)

        // Both gestures start disabled, so a view with no listeners cannot be dragged open.
        super.setEnableLoadMore(false)
        super.setEnableRefresh(false)
    }

    override fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout {
        // Passing null turns load-more off again, so setting or clearing the listener is the only
        // switch a caller needs. A non-null listener turns it on.
        if (listener == null) {
            super.setEnableLoadMore(false)
        } else {
            super.setEnableLoadMore(true)
        }
        return super.setOnLoadMoreListener(listener)
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout {
        if (listener == null) {
            super.setEnableRefresh(false)
        } else {
            super.setEnableRefresh(true)
        }
        return super.setOnRefreshListener(listener)
    }

}
