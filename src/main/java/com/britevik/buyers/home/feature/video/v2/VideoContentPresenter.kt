/*
 * Loads a paged video feed into an in-memory list of VideoV2ListType rows and tells the view which
 * ranges changed. loadVideos first reads recent video and product records, then on
 * Dispatchers.Main sends one of two requests, chosen by whether trackPageBlock has set page
 * parameters. The shared callback appends the returned elements, keeps a single loading or no-more
 * footer at the end of the list, and advances nextPage. The loading flag drops overlapping
 * non-refresh loads, and loadGeneration lets a refresh discard successful responses from older
 * loads. setCategoryCode, setSearchWord and trackPageBlock feed the request parameters, so they
 * take effect only on a later loadVideos call.
 */
package com.britevik.buyers.home.feature.video.v2

import android.text.TextUtils
import app.home.HomeNavigator
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoDatabaseManager
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.components.db.BuyerDataManager
import com.britevik.components.module.category.Category
import com.britevik.components.module.discover.VideoV2ListType
import com.britevik.components.module.discover.VideoV2LoadingItem
import com.britevik.components.module.discover.VideoV2NoMoreDataItem
import com.britevik.components.module.discover.VideoV3Rsp
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.manager.PreferenceDelegate
import com.britevik.widget.common.util.launchCoroutine as launchWithScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoContentPresenter(private val videoType: String?) : VideoListContract.VideoListPresenterBase() {

    companion object {
        const val PAGE_SIZE = 20
    }

    private var videoList: ArrayList<VideoV2ListType>? = null
    private var searchWord: String? = null
    private var hasPageParams: Boolean = false
    private var loading: Boolean = false
    private var recDateTime: String? = null
    private val viewedVideoIds = ArrayList<String?>()
    private var lastViewedIds: String? = null
    private var loadGeneration = 0

    /**
     * Keeps at most 200 ids: the 201st add removes index 0, the oldest. Null ids are stored as
     * well.
     */
    private fun addViewedVideoId(videoId: String?) {
        viewedVideoIds.add(videoId)
        if (viewedVideoIds.size > 200) {
            viewedVideoIds.removeAt(0)
        }
    }

    /**
     * Returns 0 when the list has not been created yet.
     */
    private fun getBusinessCount(): Int {
        return videoList?.count { it.isBusinessData() } ?: 0
    }

    /**
     * Categories are fetched only when videoType is "1"; for any other type this stays null and
     * getPageIndex returns 0.
     */
    private var categories: ArrayList<Category>? =
        if (videoType == "1") ComponentsExpandManager.findExpandListener(HomeNavigator::class.java)?.getCategories() else null
    private val defaultPageNo = "1"

    // 当前请求的页号，默认为1
    private var nextPage = defaultPageNo

    // 推荐的分类CODE
    private var recommendCatCode by PreferenceDelegate("recommendCatCode", "")

    private var activityId: String = ""
    private var pageId: String = ""
    private var blockId: String = ""

    /**
     * Returns the live list, including footer rows, not a copy.
     */
    override fun getVideoList(): ArrayList<VideoV2ListType>? {
        return videoList
    }

    override fun getEmptyHint(): String {
        return recommendCatCode
    }

    /**
     * Returns 0 without categories, the index of the category matching recommendCatCode, or -1 if
     * none matches. Example: codes [A, B, C] with B recommended gives 1.
     */
    override fun getPageIndex(): Int {
        if (categories == null) {
            return 0
        } else {
            categories?.forEachIndexed { index, category ->
                if (category.catCode == recommendCatCode) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Gives null when there are no categories or none matches the current code.
     */
    override fun getCurrentCateCode(): String? {
        return categories?.firstOrNull { it.catCode == recommendCatCode }?.catNameByLanguage
    }

    override fun getCategories(): java.util.ArrayList<Category>? {
        return categories
    }

    /**
     * Builds a new list holding only rows with itemType 1, so loading and no-more footers are left
     * out.
     */
    override fun getVideoListData(): ArrayList<VideoV2ListType>? {
        return videoList?.filterTo(ArrayList()) { it.itemType == 1 }
    }

    /**
     * A refresh resets paging and clears loading so it can start even while another load is
     * running. Incrementing loadGeneration makes that older load's success callback return early.
     */
    override fun loadVideos(refresh: Boolean) {
        if (refresh) {
            nextPage = defaultPageNo
            loading = false
            loadGeneration++
            viewedVideoIds.clear()
            lastViewedIds = null
        }
        // A non-refresh call made while a load is running is ignored, not queued.
        if (loading) {
            return
        }
        loading = true
        // Captured so the callback can tell whether a refresh started after this request was sent.
        val generation = loadGeneration
        launchWithScope {
            val recentVideoRecords = VideoDatabaseManager.getRecentVideoRecords()
            val recentProductRecord = BuyerDataManager.getRecentProductRecord()
            val productIds = recentProductRecord.joinToString(",") { it.productId }
            // lastViewedIds is null until the first success, and null never equals the joined
            // string, so the first request reports true.
            val hasDeletedProductIds = lastViewedIds != productIds
            withContext(Dispatchers.Main) {
                HomeRequestCenter.run {
                    val callback: PresenterCallback<VideoV3Rsp> = object : PresenterCallback<VideoV3Rsp>(this@VideoContentPresenter) {
                        override fun handleSuccess(obj: VideoV3Rsp) {
                            if (generation != loadGeneration) return
                            lastViewedIds = productIds
                            // The old rows are dropped only once the refresh succeeds, so they
                            // stay in place if the request fails.
                            if (refresh) {
                                videoList?.clear()
                                videoList = null
                            }
                            loading = false
                            // Falls back to page "1" when the response has no next page.
                            nextPage = obj.content?.nextPage ?: defaultPageNo

                            // An empty category code in the response leaves the stored one
                            // unchanged.
                            if (!TextUtils.isEmpty(obj.content?.currentCatCode)) {
                                recommendCatCode = obj.content?.currentCatCode ?: ""
                            }
                            recDateTime = obj.content?.recDateTime

                            // 没有的话，初始化 videoList
                            if (videoList == null) {
                                videoList = arrayListOf()
                            }

                            // 移除最后一个的 NoMoreDataItem / LoadingItem
                            videoList?.let {
                                if (it.isNotEmpty()) {
                                    val lastItem = it.last()
                                    if (lastItem is VideoV2NoMoreDataItem ||
                                        lastItem is VideoV2LoadingItem
                                    ) {
                                        // The footer is removed before new items are added, so the
                                        // list never holds two footers.
                                        it.removeAt(it.size - 1)
                                        (mvpView as? VideoListContract.VideoListView)?.onItemSelected(it.size)
                                    }
                                }
                            }
                            val list = obj.content?.data
                            if (!list.isNullOrEmpty()) {
                                list.forEach {
                                    addViewedVideoId(it.video?.videoId)
                                }
                                // content cannot be null here, because list was read from it.
                                val elementList = obj.content!!.getElementList(list)
                                videoList?.addAll(elementList)
                                if (!refresh) {
                                    // 更改视图
                                    (mvpView as? VideoListContract.VideoListView)?.onPageLoaded((videoList?.size ?: 0) - elementList.size, elementList.size)
                                }
                            }
                            // A footer is added only to a non-empty list and is reported as one
                            // inserted row at the last index.
                            if (!videoList.isNullOrEmpty()) {
                                if (obj.content?.hasNextPage() == true) {
                                    videoList?.add(VideoV2LoadingItem())
                                } else {
                                    videoList?.add(VideoV2NoMoreDataItem())
                                }
                                (mvpView as? VideoListContract.VideoListView)?.onPageLoaded((videoList?.size ?: 0) - 1, 1)
                            }
                            (mvpView as? VideoListContract.VideoListView)?.onRefreshComplete(refresh)
                        }

                        // Resetting loading lets the next loadVideos call run. The list and
                        // nextPage stay unchanged, so a retry asks for the same page.
                        override fun onFailure(errorCode: String, errorMsg: String?) {
                            loading = false
                            (mvpView as? VideoListContract.VideoListView)?.onLoadError(errorCode, errorMsg)
                        }

                        // Same reset as onFailure, but the view gets only the message through
                        // showError.
                        override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                            loading = false
                            (mvpView as? VideoListContract.VideoListView)?.showError(errorMsg)
                        }
                    }

                    // Once trackPageBlock has run, every load uses the web paging request, and
                    // search word, category and viewing history are not sent.
                    if (hasPageParams) {
                        getMoreVideoListFromWeb(
                            activityId,
                            pageId,
                            blockId,
                            nextPage,
                            PAGE_SIZE,
                            callback
                        )
                    } else {
                        // Only records with a non-empty videoId are joined into the
                        // comma-separated list.
                        val likeVideoIds = recentVideoRecords.filter { it.videoId.isNotEmpty() }.joinToString(",") { it.videoId }
                        getVideoV3ListForYou(
                            searchWord,
                            recommendCatCode,
                            videoType,
                            likeVideoIds,
                            PAGE_SIZE,
                            nextPage,
                            getBusinessCount(),
                            recDateTime,
                            hasDeletedProductIds,
                            allTurningPageVideos = viewedVideoIds.joinToString(","),
                            callback
                        )
                    }
                }
            }
        }
    }

    /**
     * Replaces the contents in place without notifying the view or changing nextPage.
     */
    override fun showVideoList(data: List<VideoV2ListType>) {
        if (this.videoList == null) {
            this.videoList = arrayListOf()
        }
        this.videoList?.clear()
        this.videoList?.addAll(data)
    }

    override fun setCategoryCode(cateCode: String?) {
        // A null code is stored as an empty string through the preference delegate.
        recommendCatCode = cateCode ?: ""
    }

    override fun setSearchWord(searchWord: String?) {
        this.searchWord = searchWord
    }

    override fun trackPageBlock(activityId: String?, pageId: String?, blockId: String?, pageNo: String?) {
        // 在有这3个参数的情况下，才分页
        hasPageParams = true
        this.activityId = activityId ?: ""
        this.pageId = pageId ?: ""
        this.blockId = blockId ?: ""
        // A later successful response overwrites this with the server's next page.
        nextPage = pageNo ?: defaultPageNo
    }
}
