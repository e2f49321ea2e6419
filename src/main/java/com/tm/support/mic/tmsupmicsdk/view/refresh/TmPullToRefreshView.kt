/*
 * Sets up a SmartRefreshLayout with header and footer heights of 100 and both gestures off, then
 * ties each gesture to its listener. Attaching a listener enables refresh or load-more, and
 * passing null turns it back off.
 */
package com.tm.support.mic.tmsupmicsdk.view.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout as FutureRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class TmPullToRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FutureRefreshLayout(context, attrs) {

    init {
        setHeaderHeight(100f)
        setFooterHeight(100f)
        setEnableLoadMore(false)
        setEnableRefresh(false)
    }


    /**
     * The enable flag is set before delegating, so after this call the gesture is enabled exactly
     * when a listener is present.
     */
    override fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout {
        if (listener == null) {
            setEnableLoadMore(false)
        } else {
            setEnableLoadMore(true)
        }
        return super.setOnLoadMoreListener(listener)

    }

    override fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout {
        if (listener == null) {
            setEnableRefresh(false)
        } else {
            setEnableRefresh(true)
        }
        return super.setOnRefreshListener(listener)
    }
}
