/*
 * Manages paged loading for the tabs of a navigation block. It keeps one item list per tab in
 * blockDatasList and one NavBlockLoader per tab in pageLoadMore, both indexed by tab position.
 * bind stores the adapter callback, hands the holder to NavContent, and starts loads for the
 * product tabs other than the selected one. loadMoreData picks the request by tab kind, drops
 * results already present by id, puts new items before the load-more footer and advances the
 * loader's page. Each refresh is posted to the view and reaches notifyData only if that tab is
 * still selected when it runs.
 */
package com.britevik.buyers.rubik.block.nav

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeComsRsp
import com.britevik.buyers.rubik.module.WidgetHomeLivesRsp
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.buyers.rubik.module.WidgetNavFirstAdapterData
import com.britevik.buyers.rubik.block.nav.NavProdItem as MultiProduct
import com.britevik.buyers.rubik.block.nav.NavCompanyItem as MultiCompany
import com.britevik.buyers.rubik.block.nav.NavLiveItem as MultiLive
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import app.util2.ToastUtil

/**
 * Holds the per-tab state for one navigation block; relativeLayout is the view whose post queue
 * carries the loads started from bind.
 */
class WidgetNavFirstContent(val fragment: BaseCacheViewFragment, var context: Context, var fm: FragmentManager, val data: WidgetNavFirstAdapterData, var floatTabMap: HashMap<Int, View>,
                       var relativeLayout: RelativeLayout) {
    var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Position of the selected tab; results for any other tab are stored but not pushed to the
     * adapter.
     */
    var currentIndex = 0
    var lastScrollY = 0
    /**
     * Adapter callback that gets a tab's full list and whether the load added items; it is null
     * until bind runs.
     */
    var notifyData: ((ArrayList<WidgetHomeAdapterType>, Boolean) -> Unit)? = null
    var itemView: View? = null

    /**
     * Item lists by tab position; loads change them in place, so a list passed to notifyData is
     * the same object that later loads change.
     */
    var blockDatasList = ArrayList<ArrayList<WidgetHomeAdapterType>>()
    /**
     * Loaders by tab position; a tab whose index is not below this list's size never loads more.
     */
    var pageLoadMore: ArrayList<NavBlockLoader> = ArrayList()

    fun bind(notifyData: (ArrayList<WidgetHomeAdapterType>, Boolean) -> Unit, scrollTo: () -> Unit, helper: BaseViewHolder) {
        this.notifyData = notifyData
        NavContent(fragment, this, helper, scrollTo).bind(notifyData)
        //再次滑动vp后可能需要加载数据
        data.adapterData?.defaultData?.forEachIndexed { index, navData ->
            if (navData.isProdNav && (index != currentIndex)) {
                // The selected tab is skipped here, and only product tabs are loaded.
                loadMore(context, relativeLayout, index)
            }

        }
        itemView = helper.itemView
    }

    fun loadMore(mContext: Context, view: View, index: Int) =
        loadMoreData(mContext, view, index)

    // Item types: 108 load-more footer, 109 product, 110 company, 111 live
    fun loadMoreData(mContext: Context, view: View, currentIndex: Int = this.currentIndex) {
        // Guards the loader lookup, so an index with no loader is ignored without any message.
        if (pageLoadMore.size > currentIndex) {
            val loader = pageLoadMore[currentIndex]
            // Failure handler shared by all three tab kinds. Error code "20002" turns the loader
            // off without a message; any other error shows a toast only when this tab is selected.
            // In both cases the footer is removed.
            val loadFailed: (String,String)->Unit =  {errorCode, errorMsg ->
                when (errorCode) {
                    "20002" -> loader.isEnabled = false
                    else -> if (this.currentIndex == currentIndex) ToastUtil.showText(mContext, errorMsg)
                }
                val removeIndex = blockDatasList[currentIndex].indexOfLast { it.getItemType() == 108 }
                if (removeIndex >= 0) {
                    // Removing the footer changes the list, so the selected tab is refreshed with
                    // isSuccess false.
                    blockDatasList[currentIndex].removeAt(removeIndex)
                    if (this.currentIndex == currentIndex) {
                        view.post { refreshIfCurrent(currentIndex, this, false) }
                    }
                }
            }

            // The tab kind decides the request and the item class; a tab flagged as none of the
            // three kinds makes no request.
            if (data.adapterData?.defaultData?.get(currentIndex)?.isProdNav == true) {
                // The footer position is read when the response arrives, not when the request
                // starts. remove turns the loader off and drops the footer.
                val onHttpAction: (WidgetHomeProdsRsp) -> Unit = { rspObj ->
                    var removeIndex = blockDatasList[currentIndex].indexOfLast { it.getItemType() == 108 }
                    val remove: () -> Unit = {
                        loader.isEnabled = false
                        if (removeIndex >= 0) {
                            blockDatasList[currentIndex].removeAt(removeIndex)
                            if (currentIndex == this.currentIndex) {
                                view.post { refreshIfCurrent(currentIndex, this, false) }
                            }
                        }
                    }
                    if (rspObj.contentIsNotEmpty()) {
                        var filterItems = blockDatasList[currentIndex].filter { it.getItemType() == 109 }
                        val prodList = rspObj.content?.filter {
                            // Keeps only products whose prodId is not already among the tab's
                            // product items, so a page that overlaps earlier ones adds no
                            // duplicates.
                            filterItems.none { item -> ((item as MultiProduct).prodData.prodId == it.prodId) }
                        }

                        if (prodList != null && prodList.isNotEmpty()) {
                            if(removeIndex<0){
                                val addIndex = blockDatasList[currentIndex].indexOfLast { it.getItemType() == 109 }
                                // With no footer, new items go right after the last product: for
                                // [p1, p2, p3] the last product is at 2, so they go at 3. With no
                                // products, indexOfLast gives -1 and they go at 0.
                                removeIndex = addIndex+1
                            }
                            // Inserting at the footer's index pushes it behind the new items: [p1,
                            // p2, footer] plus two new products becomes [p1, p2, p4, p5, footer].
                            blockDatasList[currentIndex].addAll(removeIndex,prodList.map { MultiProduct(data.blockId, it).apply { this.blockIndex= data.blockIndex } })
                            // The page advances only when at least one new item was added.
                            loader.page++
                            view.post { refreshIfCurrent(currentIndex, this, true) }
                        } else {
                            // A page made only of duplicates ends paging for this tab, just like
                            // an empty page.
                            remove()
                        }
                    } else {
                        remove()
                    }
                }
                loader.loadProds(false, onHttpAction, loadFailed)
            } else if (data.adapterData?.defaultData?.get(currentIndex)?.isCompanyNav == true) {
                val onHttpAction: (WidgetHomeComsRsp) -> Unit = { rspObj ->
                    var removeIndex = blockDatasList[currentIndex].indexOfLast { it.getItemType() == 108 }
                    val remove: () -> Unit = {
                        loader.isEnabled = false
                        if (removeIndex >= 0) {
                            blockDatasList[currentIndex].removeAt(removeIndex)
                            // Unlike the product branch, this posts without checking the tab
                            // first; refreshIfCurrent still filters it when it runs.
                            view.post { refreshIfCurrent(currentIndex, this, false) }
                        }
                    }
                    if (rspObj.contentIsNotEmpty()) {
                        var filterItems = blockDatasList[currentIndex].filter { it.getItemType() == 110 }
                        val prodList = rspObj.content!!.filter {
                            filterItems.none { item -> ((item as MultiCompany).companyData.comId == it.comId) }
                        }

                        if (prodList.isNotEmpty()) {
                            if(removeIndex<0){
                                val addIndex = blockDatasList[currentIndex].indexOfLast { it.getItemType() == 110 }
                                removeIndex = addIndex+1
                            }
                            // Company items also carry the tab's showVideo flag, which is false
                            // when the tab data is missing.
                            blockDatasList[currentIndex].addAll(removeIndex,prodList.map { MultiCompany(data.blockId, it, data.adapterData?.defaultData?.get(currentIndex)?.showVideo
                                    ?: false).apply { this.blockIndex= data.blockIndex } })
                            loader.page++
                            view.post { refreshIfCurrent(currentIndex, this, true) }
                        } else {
                            remove()
                        }
                    } else {
                        remove()
                    }
                }
                loader.loadComs(false, onHttpAction, loadFailed)
            } else if (data.adapterData?.defaultData?.get(currentIndex)?.isLiveNav == true) {
                val onHttpAction: (WidgetHomeLivesRsp) -> Unit = { rspObj ->
                    var removeIndex = blockDatasList[currentIndex].indexOfLast { it.getItemType() == 108 }
                    val remove: () -> Unit = {
                        loader.isEnabled = false
                        if (removeIndex >= 0) {
                            blockDatasList[currentIndex].removeAt(removeIndex)
                            view.post { refreshIfCurrent(currentIndex, this, false) }
                        }
                    }
                    if (rspObj.contentIsNotEmpty()) {
                        var filterItems = blockDatasList[currentIndex].filter { it.getItemType() == 111 }
                        val prodList = rspObj.content!!.filter {
                            filterItems.none { item -> ((item as MultiLive).liveData.eventId == it.eventId) }
                        }

                        if (prodList.isNotEmpty()) {
                            if(removeIndex<0){
                                val addIndex = blockDatasList[currentIndex].indexOfLast { it.getItemType() == 111 }
                                removeIndex = addIndex+1
                            }
                            blockDatasList[currentIndex].addAll(removeIndex,prodList.map { MultiLive(data.blockId, it).apply { this.blockIndex= data.blockIndex } })
                            loader.page++
                            view.post { refreshIfCurrent(currentIndex, this, true) }
                        } else {
                            remove()
                        }
                    } else {
                        remove()
                    }
                }
                loader.loadLives(false, onHttpAction, loadFailed)
            }
        }
    }





    /**
     * Checks content.currentIndex when the posted block runs, not when the load finished, so a tab
     * switched away in the meantime is not notified; the list change is kept either way.
     */
    private fun refreshIfCurrent(index: Int, content: WidgetNavFirstContent, isSuccess: Boolean) {
        if (index == content.currentIndex) notifyData?.invoke(blockDatasList[index], isSuccess)
    }


    /**
     * Fragment whose content is a single empty View with no layout.
     */
    class EmptyFragment() : BaseCacheViewFragment() {
        override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = View(context)
            return view
        }
    }


}
