/*
 * Acts as the pull-up footer. It inherits the centered loading indicator and the drag, release and
 * finish handling from DefaultRefreshWrapper, and adds only footer state handling and its own view
 * lookup cache. The refresh layout calls onStateChanged as the load gesture moves between states,
 * and that call shows or hides the indicator.
 */
package com.britevik.future.refreshview.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.scwang.smart.refresh.layout.constant.RefreshState

import annotations.ApiOperation

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter

class DefaultRefreshFooter : DefaultRefreshWrapper, RefreshFooter {

    private val viewCache4 = mutableMapOf<Int, View>()

    @ApiOperation
    constructor(context: Context) : this(context, null)

    @ApiOperation
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns true on every call and touches no view.
     */
    override fun setNoMoreData(noMoreData: Boolean) = true

    override fun clearViewCache() {
        viewCache4.clear()
    }

    override fun getViewCached(viewId: Int): View? {
        viewCache4[viewId] ?: kotlin.run {
            findViewById<View>(viewId)?.let { viewCache4[viewId] = it }
        }
        return viewCache4[viewId]
    }

    /**
     * Idle hides the indicator, and a new pull shows it with rotation reset to 0 so the angle from
     * onMoving starts from zero. Any state not listed leaves the indicator as it is.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {
                mProgressLav.visibility = View.GONE
            }
            RefreshState.PullUpToLoad -> {
                mProgressLav.visibility = View.VISIBLE
                mProgressLav.rotation = 0f
            }
            RefreshState.Loading -> {
                mProgressLav.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }
}
