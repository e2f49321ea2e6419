/*
 * Base fragment that caches child-view lookups by id and reports lifecycle and visibility changes
 * to logging, analytics and instrumentation helpers. It neither creates nor keeps a root view, so
 * subclasses supply their own onCreateView. findCachedViewById fills viewCache lazily from the
 * current view. onDestroyView empties it, so the next view gets fresh lookups.
 */
package com.prirator.frame.common.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prirator.frame.common.util.Logger
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class FMFFragment : Fragment() {
    /**
     * Id-to-view cache; its entries are meant to point only into the fragment's current view.
     */
    @JvmField
    var viewCache = mutableMapOf<Int, View>()
    /**
     * 清空ViewCache
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun getLogTag(): String = getFragmentName()

    open fun getFragmentName(): String = javaClass.simpleName

    /**
     * 通过viewCache获取布局View
     */
    open fun findCachedViewById(id: Int): View? {
        // Returns null early and caches nothing when the view does not exist yet or lacks the id.
        // For example, a call made before onCreateView returns yields null, and a later call
        // searches again.
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tag defaults to the class's simple name, so each subclass logs under its own name
        // unless it overrides getLogTag or getFragmentName.
        Logger.i("========" + getLogTag() + "============", "=======onCreate=======")
        super.onCreate(savedInstanceState)

    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        ViewScreenTracker.trackFragmentResume(this)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ViewScreenTracker.trackFragmentHidden(this, hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The superclass call runs first, so both trackers see the already updated hint.
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onDestroy() {
        Logger.i("========" + getLogTag() + "============", "=======onDestroy=======")
        super.onDestroy()

    }

    /**
     * onDestroyView()时清空viewCache
     */
    override fun onDestroyView() {
        // Clearing after super keeps cached views from outliving the hierarchy they were found in.
        super.onDestroyView()
        clearViewCache()
    }
}
