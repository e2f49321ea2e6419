package com.britevik.buyers.inquiry.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The quick inquiry screen's tabs (shortcuts, recent inquiries): one titled fragment a page. */
class MailShortCutPagerAdapter(fm: FragmentManager, private val pageItems: List<PageItem>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    class PageItem {
        @JvmField var title: String? = null
        @JvmField var fragment: Fragment? = null
    }

    override fun getItem(position: Int): Fragment = pageItems[position].fragment!!

    override fun getCount() = pageItems.size

    override fun getPageTitle(position: Int): CharSequence? = pageItems[position].title
}
