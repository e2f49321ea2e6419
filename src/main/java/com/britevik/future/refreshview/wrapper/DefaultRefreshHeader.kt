/*
 * Pull-down header counterpart of DefaultRefreshFooter. The same wrapper supplies the indicator
 * and the drag, release and finish behaviour, while this class maps header states onto indicator
 * visibility and keeps its own lookup cache.
 */
package com.britevik.future.refreshview.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.scwang.smart.refresh.layout.constant.RefreshState

import annotations.ApiOperation

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader

class DefaultRefreshHeader : DefaultRefreshWrapper, RefreshHeader {

    private val viewCache5 = mutableMapOf<Int, View>()

    @ApiOperation
    constructor(context: Context) : this(context, null)

    @ApiOperation
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun clearViewCache() {
        viewCache5.clear()
    }

    /**
     * Looks in viewCache5 first. On a miss it searches the view tree and stores only a found view,
     * so an absent id returns null and is searched again on the next call.
     */
    override fun getViewCached(viewId: Int): View? {
        viewCache5[viewId] ?: kotlin.run {
            findViewById<View>(viewId)?.let { viewCache5[viewId] = it }
        }
        return viewCache5[viewId]
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {
                mProgressLav.visibility = View.GONE
            }
            // Starting a pull shows the indicator with rotation reset to 0 before onMoving turns
            // it.
            RefreshState.PullDownToRefresh -> {
                mProgressLav.visibility = View.VISIBLE
                mProgressLav.rotation = 0f
            }
            RefreshState.Refreshing -> {
                mProgressLav.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }
}
