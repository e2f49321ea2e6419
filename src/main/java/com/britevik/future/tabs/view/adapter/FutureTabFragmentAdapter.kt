/*
 * Feeds a ViewPager2 from a list of tab entries that each carry their own Fragment, through
 * FragmentStateAdapter. The page count and the fragment for each position both read tabData, which
 * the constructor fills through setTabData. setTabData only swaps the list and notifies nothing,
 * so callers must refresh the adapter themselves. The secondary constructors take the manager and
 * lifecycle from an activity or from a parent fragment's child manager.
 */
package com.britevik.future.tabs.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.britevik.future.tabs.model.FutureTabFragmentAdapterData

/**
 * 主要服务于顶部具有TABLAyout+TabViewpager2的场景的适配器
 */
open class FutureTabFragmentAdapter<T : FutureTabFragmentAdapterData>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    data: List<T>
) : FragmentStateAdapter(fragmentManager, lifecycle),
    CustomViewHost<FutureTabFragmentAdapter<T>, T> {

    private var tabData: List<T> = listOf()
    /**
     * getSelf returns this until setSelf points it at another adapter.
     */
    private var self: FutureTabFragmentAdapter<T> = this

    constructor(
        fragmentActivity: FragmentActivity,
        data: List<T>
    ) : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle, data)

    constructor(
        fragment: Fragment,
        data: List<T>
    ) : this(fragment.childFragmentManager, fragment.lifecycle, data)

    init {
        setTabData(data)
    }

    override fun createFragment(position: Int): Fragment {
        // An out-of-range position or a null fragment yields an empty Fragment instead of
        // throwing.
        return getTabData().getOrNull(position)?.fragment ?: Fragment()
    }

    override  fun getTabData(): List<T> {
        return tabData
    }

    override fun setTabData(tabData: List<T>){
        this.tabData = tabData
    }

    override fun getSelf(): FutureTabFragmentAdapter<T> {
        return self
    }

    override fun setSelf(self: FutureTabFragmentAdapter<T>) {
        this.self = self
    }

    override fun getItemCount(): Int {
        return getTabData().size
    }
}
