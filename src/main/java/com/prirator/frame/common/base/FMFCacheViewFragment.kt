/*
 * Base fragment that builds its content view once, keeps it when the fragment's view is recreated,
 * and caches child-view lookups by id. onCreateView calls the subclass's createContentView only
 * while no content view is held. It then detaches the held view from any earlier parent and
 * returns it. viewCache fills lazily through findCachedViewById and is emptied in onDestroyView.
 * The other lifecycle callbacks log, or call the tracking and instrumentation helpers, around the
 * superclass calls.
 */
package com.prirator.frame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prirator.frame.common.util.Logger
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class FMFCacheViewFragment : Fragment() {
    /**
     * Maps view ids to views already found. As a JvmField it is a plain public field, so Java
     * subclasses and callers can read or clear it directly.
     */
    @JvmField
    var viewCache = mutableMapOf<Int, View>()
    /**
     * Root view handed out by onCreateView. onDestroyView does not null it, so later onCreateView
     * calls reuse the same view object instead of building a new one.
     */
    private var contentView: View? = null

    /**
     * 清空ViewCache
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 通过[FMFCacheViewFragment.viewCache]获取布局View
     */
    open fun findCachedViewById(id: Int): View? {
        // getOrPut stores only a view that was found. If the fragment has no view yet, or the id
        // is absent, the non-local return exits with null and caches nothing, so the next call
        // searches again. A found view stays cached until clearViewCache, even if it is later
        // removed from the hierarchy.
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }

    open fun getLogTag(): String = getPageName()

    open fun getPageName(): String = javaClass.simpleName

    /**
     * 创建内容布局View
     * @return View?
     */
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    protected fun getContentView(): View? {
        return contentView
    }

    protected fun setContentView(contentView: View?) {
        this.contentView = contentView
    }

    /**
     * onDestroyView()时清空viewCache
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached children belong to the view being torn down, so they are dropped here.
        // contentView itself is kept for the next onCreateView.
        clearViewCache()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i("========" + getLogTag() + "============", "=======onCreate=======")
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        // The begin and end calls must surround super.onStart in this order; the same pairing
        // wraps onResume and onCreateView.
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        ViewScreenTracker.trackFragmentResume(this)
        NBSFragmentSession.fragmentResumeEnd(this)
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
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onDestroy() {
        Logger.i("========" + getLogTag() + "============", "=======onDestroy=======")
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        Logger.i("========" + getLogTag() + "============", "=======onCreateView=======")
        // createContentView runs on the first call, or again only after setContentView(null). A
        // subclass can also supply the view in advance through setContentView, and then
        // createContentView is skipped.
        if (contentView == null) {
            contentView = createContentView(inflater, container, savedInstanceState)
        }
        // A reused view may still sit in the container from an earlier view creation. Android
        // allows a view only one parent and throws when a view that has one is added again, so it
        // is detached before being returned.
        val parent = contentView?.parent
        if (parent is ViewGroup) {
            parent.removeView(contentView)
        }
        var ret = contentView
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return ret
    }
}
