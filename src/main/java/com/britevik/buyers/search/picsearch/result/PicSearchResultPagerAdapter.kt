/*
 * Builds one content fragment per category of a picture search result, passing each category's
 * number and code together with the result's image id and feature.
 */
package com.britevik.buyers.search.picsearch.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.britevik.buyers.search.module.pic.PicSearchResultContent
import com.britevik.buyers.search.picsearch.result.content.PicSearchResultContentFragment

/**
 * Pages the picture search result, one page per result category.
 */
class PicSearchResultPagerAdapter(data: PicSearchResultContent, var isTradeSearch: Boolean, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var data: PicSearchResultContent = data

    /**
     * Since getItemPosition returns POSITION_NONE, the notify call recreates every fragment from
     * the new categories.
     */
    fun updateData(newDate: PicSearchResultContent) {
        this.data = newDate
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // An empty category list shows no pages.
        return data.category.size
    }

    override fun getItem(position: Int): Fragment {
        return PicSearchResultContentFragment.newInstance(data.category[position].num, data.category[position].code, "", data.imgId, data.imgFeature, isTradeSearch)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return data.category[position].name
    }

    // Rebuild all pages whenever the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
