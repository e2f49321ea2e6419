/*
 * Builds the tab-and-pager navigation block of a widget home list and keeps a second, floating
 * copy of its tab strip in step with the inline one. bind() fills the pager with one empty
 * fragment per navigation entry and attaches both strips to the same ViewPager. When a page is
 * selected, bind() hands that page's item list to notifyData rather than showing it in the
 * fragment. Per-page lists, loaders, the floating strip, listeners and the current index live on
 * contentData, so a later bind reuses them. buildPageItems() turns a navigation entry's sub data
 * into list items and appends a loading item.
 */
package com.britevik.buyers.rubik.block.nav

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.Logger
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.block.WidgetLoadingItem
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetNavCompanyData
import com.britevik.buyers.rubik.module.WidgetNavLiveData
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.setAlpha
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.PagerSlidingTabStrip
import com.britevik.widget.common.adapter.CommonFragmentPagerAdapter
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import org.jetbrains.anko.support.v4.onPageChangeListener

class NavContent(fragment: BaseCacheViewFragment,
                     contentData: WidgetNavFirstContent,
                     helper: BaseViewHolder,
                     scrollTo: () -> Unit) : BlockViewHolder(fragment, contentData.context, helper) {

    var contentData = contentData

    override var helper: BaseViewHolder = helper

    var scrollTo: () -> Unit = scrollTo

    /**
     * Cleared once the initial page selection has been handled, so only later selections can call
     * scrollTo.
     */
    var firstLoad = true

    fun bind(notifyData: (ArrayList<WidgetHomeAdapterType>, Boolean) -> Unit) {

        val tab_s = helper.getView<PagerSlidingTabStrip>(R.id.pager_tab)
        val viewPager = helper.getView<ViewPager>(R.id.view_pager)

        val titles = ArrayList<String>()
        val fragmentList = ArrayList<Fragment>()
        // The per-page lists and loaders are created only on the first bind; later binds keep the
        // pages and loaders already stored.
        val isFirst = contentData.blockDatasList.size == 0
        val adapterDefaultData = contentData.data.adapterData?.defaultData
        if (adapterDefaultData != null && adapterDefaultData.isNotEmpty()) {

            adapterDefaultData.forEachIndexed{ index, d ->
                titles.add(d.navigationName?.content ?: "")
                // Each page gets an empty fragment; its items reach the list through notifyData
                // instead.
                fragmentList.add(WidgetNavFirstContent.EmptyFragment())

                if (isFirst) {
                    contentData.blockDatasList.add(ArrayList())
                    contentData.pageLoadMore.add(NavBlockLoader(index,
                            contentData.data.adapterData?.apiAddress ?: "",
                            contentData.data.adapterData?.releaseBlockId ?: ""))
                }
            }
        }

        // The floating strip is cached per block config hash, so a rebind reuses it rather than
        // inflating and adding another view; a null config uses key 0.
        val key  = contentData.data.blockConfig?.hashCode() ?: 0

        var tabFloat = contentData.floatTabMap[key] as? PagerSlidingTabStrip

        if (tabFloat == null) {
            val inflate = LayoutInflater.from(contentData.context).inflate(R.layout.widget_home_float_nav_tab, contentData.relativeLayout, false)
            tabFloat = inflate as PagerSlidingTabStrip
            contentData.relativeLayout.addView(inflate)
            contentData.floatTabMap[key] = inflate
        }

        // Removing the listener left by an earlier bind keeps listeners from piling up on each
        // rebind.
        if (contentData.scrollChangedListener != null) {
            tabFloat.viewTreeObserver?.removeOnScrollChangedListener(contentData.scrollChangedListener)
        }
        contentData.scrollChangedListener = object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // The floating strip is skipped once it has been attached to a different pager.
                if (tabFloat.viewPager != viewPager) {
                    return
                }
                if (tabFloat.scrollX != tab_s.scrollX) {
                    // While the floating strip is visible the inline strip follows its scroll;
                    // otherwise the floating strip follows the inline one.
                    if (tabFloat.visibility == View.VISIBLE) {
                        tab_s.scrollTo(tabFloat.scrollX, tab_s.scrollY)
                    } else {
                        Logger.log("onScroll:","scrollX from ${tabFloat.scrollX} to ${tab_s.scrollX}" )
                        tabFloat.scrollTo(tab_s.scrollX, tabFloat.scrollY)
                    }
                }
            }
        }
        tabFloat.viewTreeObserver?.addOnScrollChangedListener(contentData.scrollChangedListener)

        // Stores the visibility at bind time as the baseline that syncTabVisibility compares
        // against.
        tabFloat.setTag(R.id.widget_home_visible, tabFloat.visibility)

        var layoutListener = contentData.layoutListener

        // The old layout listener is removed only while the observer is alive, since a dead
        // observer cannot be used.
        if (layoutListener != null && tabFloat.viewTreeObserver.isAlive) {
            tabFloat.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }

        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            syncTabVisibility(tabFloat, viewPager, tab_s)
        }
        contentData.layoutListener = layoutListener

        tabFloat.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)


        val fragmentManager = contentData.fm

        viewPager.adapter = CommonFragmentPagerAdapter(titles, fragmentList, fragmentManager)

        // Drops page listeners left from earlier binds, so a selection is not handled twice.
        viewPager.clearOnPageChangeListeners()

        tab_s.setTabScroll(false)
        tabFloat.setTabScroll(false)

        tab_s.setViewPager(viewPager)
        tabFloat.setViewPager(viewPager)

        tab_s.setCurrentTabTextColor(ContextCompat.getColor(contentData.context, R.color.color_1890ff))
        tabFloat.setCurrentTabTextColor(ContextCompat.getColor(contentData.context, R.color.color_1890ff))

        // On each selection, the index is saved for later binds and that page's items are pushed
        // to the list.
        viewPager.onPageChangeListener {
            onPageSelected {
                contentData.currentIndex = it

                notifyData.invoke(buildPageItems(it),false)

                // The list is scrolled only when the floating strip is showing and this is not the
                // selection made by the initial currentItem call.
                if (tabFloat.visibility == View.VISIBLE && !firstLoad) {
                    scrollTo.invoke()
                }

                firstLoad = false
            }
        }
        viewPager.currentItem = contentData.currentIndex

        // Setting currentItem to 0 on a fresh adapter fires no selection, so firstLoad must be
        // cleared here; for index 2 the listener fires and clears it instead.
        if (contentData.currentIndex == 0) {
            firstLoad = false
        }

        val pageItems = buildPageItems(contentData.currentIndex)
        notifyData.invoke(pageItems, false)

        val endColor = contentData.data.adapterData?.endColorObj
        if (endColor != null) {
            val color = ComponentsUtils.parseColorSafe(endColor.color)
            val alpha = endColor.opacity?.toFloatOrNull() ?: 1.0f
            val setAlpha = setAlpha(color, alpha)
            // Rebuilding from red, green and blue alone drops the alpha channel, so both strips
            // get an opaque background.
            val final = Color.rgb(Color.red(setAlpha), Color.green(setAlpha), Color.blue(setAlpha))
            tab_s.setBackgroundColor(final)
            tabFloat.setBackgroundColor(final)
        }

        val selectColor = contentData.data.adapterData?.selectColorObj
        if (selectColor != null) {
            val color = ComponentsUtils.parseColorSafe(selectColor.color)
            val alpha = selectColor.opacity?.toFloatOrNull() ?: 1.0f
            val setAlpha = setAlpha(color, alpha)
            tab_s.setCurrentTabTextColor(setAlpha)
            tabFloat.setCurrentTabTextColor(setAlpha)
            tab_s.setIndicatorColor(setAlpha)
            tabFloat.setIndicatorColor(setAlpha)
        }

        val fontColor = contentData.data.adapterData?.fontDefaultColorObj
        if (fontColor != null) {
            val color = ComponentsUtils.parseColorSafe(fontColor.color)
            val alpha = fontColor.opacity?.toFloatOrNull() ?: 1.0f
            val setAlpha = setAlpha(color, alpha)
            tab_s.setTextColor(setAlpha)
            tabFloat.setTextColor(setAlpha)
        }

        // Posted so it runs after layout, copying the floating strip's scroll position onto the
        // inline strip.
        tab_s.post {
            syncTabScroll(tab_s, tabFloat)
        }
        helper.itemView.setBackgroundColor(ContextCompat.getColor(contentData.context, R.color.transparent))
        // Background images are turned off on the adapter data before setBackground is called with
        // it.
        contentData.data.adapterData?.enableBgImg = false
        setBackground(contentData.data.adapterData, true)
    }

    /**
     * The index must already exist in blockDatasList and pageLoadMore, which bind creates on first
     * use.
     */
    private fun buildPageItems(index: Int): ArrayList<WidgetHomeAdapterType> {
        val datas = contentData.blockDatasList[index]
        // A page holding any item other than type 108 is returned as already built; an empty list,
        // or one with only type-108 items, falls through.
        if (datas.any { it.itemType != 108 }) return datas//  非 更多 按钮

        val loader = contentData.pageLoadMore[index]
        // With the loader disabled the stored list is returned unchanged, even if empty.
        if (loader.isEnabled) {

            //page还有数据
            val pageItems = ArrayList<WidgetHomeAdapterType>()

            // Only one of the three navigation kinds is used, checked in order product, company,
            // live; an entry matching none gives just the loading item.
            val nav = contentData.data.adapterData?.defaultData?.get(index)
            when {
                nav?.isProdNav == true -> {
                    val subItems = nav.subDefaultDataList

                    // Only the first element's type is checked before the list is mapped into
                    // product items.
                    if (subItems != null && subItems.isNotEmpty() && subItems[0] is WidgetProdDefaultData) {
                        pageItems.addAll(subItems.map { p -> NavProdItem(contentData.data.blockId, p as WidgetProdDefaultData).apply{
                            blockIndex = contentData.data.blockIndex
                        }})
                    }
                }
                nav?.isCompanyNav == true -> {
                    val subItems = nav.subDefaultDataList

                    if (subItems != null && subItems.isNotEmpty() && subItems[0] is WidgetNavCompanyData) {
                        pageItems.addAll(subItems.map { p -> NavCompanyItem(contentData.data.blockId,
                                p as WidgetNavCompanyData,
                                nav.showVideo ?: false).apply{
                                blockIndex = contentData.data.blockIndex
                            } })
                    }
                }
                nav?.isLiveNav == true -> {
                    val subItems = nav.subDefaultDataList

                    if (subItems != null && subItems.isNotEmpty() && subItems[0] is WidgetNavLiveData) {
                        pageItems.addAll(subItems.map { p -> NavLiveItem(contentData.data.blockId, p as WidgetNavLiveData).apply{
                            blockIndex = contentData.data.blockIndex
                        } })
                    }
                }
            }
            //more
            val loadMoreItem = WidgetLoadingItem(contentData.data.blockId, contentData.data.adapterData?.releaseBlockId ?: "", index,
                    contentData.data.blockConfig?.hashCode() ?: 0,
                    if (contentData.data.adapterData?.enableBgColor == true) {
                        contentData.data.adapterData?.backgroundColor ?: 0
                    } else ContextCompat.getColor(contentData.context, R.color.transparent))

            pageItems.add(loadMoreItem)

            // The built list replaces the stored one, so the next call for this page returns it
            // through the early check.
            contentData.blockDatasList[index] = pageItems

            return contentData.blockDatasList[index]
        } else {
            return contentData.blockDatasList[index]
        }
    }

    companion object {

        /**
         * Called on every global layout, but acts only when the floating strip's visibility
         * differs from the value stored in its tag.
         */
        private fun syncTabVisibility(floatTab: PagerSlidingTabStrip, viewPager: ViewPager, tabStrip: PagerSlidingTabStrip) {
            if (floatTab.viewPager != viewPager) {
                return
            }
            val visible = floatTab.visibility
            // Relies on bind having set this tag before the layout listener was registered.
            val preVisible = floatTab.getTag(R.id.widget_home_visible) as Int
            if (preVisible != visible) {
                floatTab.setTag(R.id.widget_home_visible, floatTab.visibility)
                // When the floating strip has just become visible, it jumps to the inline strip's
                // scroll offset so both show the same tabs.
                if (floatTab.visibility == View.VISIBLE && floatTab.scrollX != tabStrip.scrollX) {
                    floatTab.scrollTo(tabStrip.scrollX, floatTab.scrollY)
                }
            }
        }

        /**
         * Copies both scroll coordinates from the floating strip onto the inline strip.
         */
        private fun syncTabScroll(tabStrip: PagerSlidingTabStrip, floatTab: PagerSlidingTabStrip) {
            tabStrip.scrollTo(floatTab.scrollX, floatTab.scrollY)
        }
    }
}
