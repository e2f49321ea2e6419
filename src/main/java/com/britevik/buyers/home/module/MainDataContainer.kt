/*
 * Holds the ordered rows for a list adapter plus the paging state for the YouMayLike section. The
 * base list is Menu, hot products and most popular. The reset methods refresh the row objects and
 * insert expo just after Menu, and low MOQ just after most popular, when those anchor rows exist.
 * The row objects in the companion are shared by every instance, so data set through one container
 * shows in all of them. Product ids are handed out from a cache in pages of 20, and both
 * refreshYouMayLike and resetAllData clear the list before rebuilding it.
 */
package com.britevik.buyers.home.module

import android.text.TextUtils
import com.britevik.buyers.home.module.adapter.Banner
import com.britevik.buyers.home.module.adapter.ExpoBannerAdapterData
import com.britevik.buyers.home.module.adapter.HotProductsAdapterData
import com.britevik.buyers.home.module.adapter.Loading
import com.britevik.buyers.home.module.adapter.LowMOQAdapterData
import com.britevik.buyers.home.module.adapter.MainAdapterType
import com.britevik.buyers.home.module.adapter.Menu
import com.britevik.buyers.home.module.adapter.YouMayLikeTitle
import java.util.concurrent.CopyOnWriteArrayList

class MainDataContainer {

    companion object {
        var hotProducts = HotProductsAdapterData()
        var lowMOQ = LowMOQAdapterData()
        var mostPopular = MostPopularDataContent()
        var expoAdapterData = ExpoBannerAdapterData()
    }

    /**
     * A copy-on-write list, so the scans below can iterate it while other calls add or remove rows
     * without a concurrent-modification error.
     */
    private val dataList = CopyOnWriteArrayList<MainAdapterType>()

    var banner = Banner()

    var countryKey: String? = null

    /**
     * Filled by cacheYouMayLikeIds and read in pages of 20 by getYouMayLikeNextPageIds.
     */
    private var youMayLikeCacheIds = ArrayList<String>()

    /**
     * One-based number of the next page to hand out; it goes back to 1 whenever the id cache is
     * cleared.
     */
    var currentYouMayLikePageIndex = 1

    fun resetExpoData(data: ExpoBannerAdapterData?) {
        // Null or empty data drops the shared expo row. Otherwise the shared object takes the new
        // list and is inserted right after Menu, only if Menu is present and no expo row is
        // already there.
        if (data == null || data.expoDatas == null || data.expoDatas!!.isEmpty()) {
            dataList.remove(expoAdapterData)
        } else {
            expoAdapterData.expoDatas = data.expoDatas
            if (findMenuShowPosition() != -1 && isHaveExpo().not()) {
                dataList.add(findMenuShowPosition() + 1, expoAdapterData)
            }
        }
    }

    fun resetLowMOQ(data: LowMOQAdapterData?) {
        if (data == null || data.lowMOQ == null || data.lowMOQ!!.isEmpty()) {
            dataList.remove(lowMOQ)
        } else {
            lowMOQ.lowMOQ = data.lowMOQ
            // Same pattern as expo, anchored on most popular: with no expo row, Menu, hot products
            // and most popular sit at 0 to 2, so low MOQ goes in at 3.
            if (findMostPopularShowPosition() != -1 && isHaveLowMOQ().not()) {
                dataList.add(findMostPopularShowPosition() + 1, lowMOQ)
            }
        }
    }

    fun resetHotProducts(data: HotProductsAdapterData?) {
        // Null or empty input keeps the previous products; no insertion is needed because
        // initDataList already holds this object.
        if (data?.hotProducts != null && data.hotProducts!!.isNotEmpty()) {
            hotProducts.hotProducts = data.hotProducts
        }
    }

    fun resetMostPopular(data: MostPopularDataContent?) {
        // The country key is copied even when data is null, which sets it to null, while items are
        // replaced only by a non-empty list.
        mostPopular.countryKey = data?.countryKey
        countryKey = data?.countryKey
        if (data?.items != null && data.items!!.isNotEmpty()) {
            mostPopular.items = data.items
        }
    }

    fun resetBanner(data: Banner?) {
        if (data?.content != null && data.content!!.isNotEmpty()) {
            banner.content = data.content
        }
    }

    fun addYouMayLike(youMayLikeList: ArrayList<YouMayLike>?) {
        if (youMayLikeList.isNullOrEmpty())
            return

        // The title row is added at most once; each batch is then appended to the end of the list.
        addYouMayLikeTitle()

        dataList.addAll(youMayLikeList)
    }

    fun addYouMayLikeTopRank(obj: TopRankResponse){
        // item type 9 is the top rank item; only one is added
        var topRankPicsAdapterPosition: Int? = null
        // The labelled return only moves on to the next element, so this scan ends on the last
        // type 9 index; only whether it is non-null matters.
        dataList.forEachIndexed { index, mainAdapterType ->
            if(mainAdapterType.getItemType() == 9){
                topRankPicsAdapterPosition = index
                return@forEachIndexed
            }
        }
        if(null != topRankPicsAdapterPosition){
            return
        }else{
            // insert two places after the first item of type 6
            var youMayLikeTitlePosition: Int? = null
            dataList.forEachIndexed { index, mainAdapterType ->
                if(youMayLikeTitlePosition == null && mainAdapterType.getItemType() == 6){
                    youMayLikeTitlePosition = index
                    return@forEachIndexed
                }
            }
            // Example: a type 6 row at index 3 gives index 5; with no such row, -1 + 2 puts the
            // item at index 1.
            dataList.add((youMayLikeTitlePosition?:-1)+2,obj)
        }
    }
    /**
     * 增加youmaylike title
     */
    private fun addYouMayLikeTitle() {
        var youMayLikeTitle: MainAdapterType? = null
        dataList.forEach {
            if (it is YouMayLikeTitle) {
                youMayLikeTitle = it
                return@forEach
            }
        }

        if (youMayLikeTitle == null) {
            dataList.add(YouMayLikeTitle())
        }
    }

    fun addYouMayLikeLoading() {
        // A loading row is appended only when at least one YouMayLike row exists.
        if (isHaveYouMayLike()) {
            dataList.add(Loading())
        }
    }

    fun removeYouMayLikeLoading() {
        var removePosition = -1
        // The -1 check keeps the first Loading index, so only that row is removed.
        dataList.forEachIndexed { index, mainAdapterType ->
            if (removePosition == -1 && mainAdapterType is Loading) {
                removePosition = index
                return@forEachIndexed
            }
        }

        if (removePosition != -1) {
            dataList.removeAt(removePosition)
        }
    }

    fun refreshYouMayLike() {
        // Clearing first matters because initDataList appends; without it the base rows would be
        // duplicated. Expo, low MOQ and YouMayLike rows stay out until they are added again.
        dataList.clear()
        initDataList()

        youMayLikeCacheIds.clear()
        currentYouMayLikePageIndex = 1
    }

    fun cacheYouMayLikeIds(prodIds: ArrayList<String>?){
        if (prodIds.isNullOrEmpty())
            return

        youMayLikeCacheIds.addAll(prodIds)
    }

    /**
     * 获取下一页可使用的productid,自动滚动页数
     */
    fun getYouMayLikeNextPageIds(): String {
        var ids = ""
        // A page is served only when the cache holds all 20 of its ids. With 45 ids on page 2, 40
        // <= 45, so indices 20 to 39 are joined with commas and the page becomes 3. The next call
        // sees 60 > 45 and returns an empty string without advancing.
        if (youMayLikeCacheIds.isNotEmpty() && currentYouMayLikePageIndex * 20 <= youMayLikeCacheIds.size) {
            youMayLikeCacheIds.forEachIndexed { index, item ->
                if(index >= (currentYouMayLikePageIndex - 1) * 20 && index < currentYouMayLikePageIndex * 20) {
                    ids = if (TextUtils.isEmpty(ids)) {
                        item
                    } else {
                        "$ids,$item"
                    }
                }
            }

            currentYouMayLikePageIndex++
        }
        return ids
    }

    /**
     * Hot products and most popular get new shared objects, while the banner, low MOQ and expo
     * lists are emptied in place; initDataList then adds the new objects.
     */
    fun resetAllData() {
        // clean banner
        this.banner.content?.clear()
        // clean low moq
        lowMOQ.lowMOQ?.clear()
        // clean hot products
        hotProducts = HotProductsAdapterData()
        // clean most popular
        mostPopular = MostPopularDataContent()
        expoAdapterData.expoDatas?.clear()
        this.dataList.clear()
        initDataList()

        youMayLikeCacheIds.clear()
        currentYouMayLikePageIndex = 1
    }

    /**
     * Appends the three base rows instead of replacing the list, and returns the live list itself,
     * so callers see later insertions.
     */
    fun initDataList(): CopyOnWriteArrayList<MainAdapterType> {
        // menu
        this.dataList.add(Menu())
        // hot products
        this.dataList.add(hotProducts)

        this.dataList.add(mostPopular)

        return this.dataList
    }

    private fun findMenuShowPosition(): Int {
        // The return inside the inline lambda leaves the whole function at the first Menu row; -1
        // means there is none.
        dataList.forEachIndexed { index, data ->
            if (data is Menu) {
                return index
            }
        }

        return -1
    }

    private fun isHaveExpo(): Boolean {
        // Returns true at the first expo row, because a found index is never -1.
        dataList.forEachIndexed { index, data ->
            if (data is ExpoBannerAdapterData) {
                return index != -1
            }
        }

        return false
    }

    private fun isHaveLowMOQ(): Boolean {
        dataList.forEachIndexed { index, data ->
            if (data is LowMOQAdapterData) {
                return index != -1
            }
        }

        return false
    }

    private fun isHaveYouMayLike(): Boolean {
        dataList.forEachIndexed { index, data ->
            if (data is YouMayLike) {
                return index != -1
            }
        }

        return false
    }

    private fun findMostPopularShowPosition(): Int {
        dataList.forEachIndexed { index, data ->
            if (data is MostPopularDataContent) {
                return index
            }
        }

        return -1
    }
}
