package com.britevik.widget.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fixed fragments, each with its title (paired by index); each page hears setUserVisibleHint as it comes into view (the search entry's pages show their ranking then). */
class CommonFragmentPagerAdapter(
    private val titles: List<String>,
    private val fragments: List<Fragment>,
    fragmentManager: FragmentManager,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
