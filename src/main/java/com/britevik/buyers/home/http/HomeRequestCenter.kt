/*
 * Builds request parameter maps for the buyer home screen, rankings, video feeds, information
 * articles, favourites and feedback, and sends each one through a HomeRequestInterface client
 * created for that call. Every method starts from createCommonParams(), adds its own keys, and
 * passes the caller's BaseResponseCallback to enqueue or enqueueAlt with FASTJSON parsing.
 * Nullable string arguments are sent as "" rather than left out. Some methods build the map inside
 * a coroutine on Dispatchers.IO. Two methods first read recent search keywords from BuyerDBManager
 * on an RxJava io thread, then send the request from the main thread.
 */
package com.britevik.buyers.home.http

import android.text.TextUtils

import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.httpclient.enqueue
import com.prirator.frame.httpclient.enqueueAlt
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.home.module.ExpoBannerResponse
import com.britevik.buyers.home.module.HotProductsAndLowMOQResponse
import com.britevik.buyers.home.module.MostPopularResponse
import com.britevik.buyers.home.module.TopRankResponse
import com.britevik.buyers.home.module.YouMayLikeResponse
import com.britevik.buyers.home.module.adapter.Banner
import com.britevik.buyers.home.module.flag.InformationFlagResponse
import com.britevik.buyers.home.module.information.InformationDetailResponse
import com.britevik.buyers.home.module.information.InformationGroupsResponse
import com.britevik.buyers.home.module.information.InformationListResponse
import com.britevik.buyers.home.module.video.v2.detail.FeatureRelatedVideoResp
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.CheckResult
import com.britevik.components.module.discover.VideoV2Rsp
import com.britevik.components.module.discover.VideoV3Rsp
import com.britevik.components.module.specail.Special
import com.britevik.components.utils.CommonUtil2

import executor.ExecutorType

import base.request.BizBaseRequestCenter

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object HomeRequestCenter : BizBaseRequestCenter() {
    /**
     * Record type passed to getRecentProductKeywords by both keyword joiners, so the special list
     * and the banner list read the same stored keywords.
     */
    private const val TYPE_SPECIAL = "4"

    /**
     * Shared by getTopRankList, getTopRankListByCate and getTopRank, which pass every argument by
     * position. isProduct chooses between the product and the company ranking endpoints. Both
     * endpoints receive the same keys.
     */
    private fun loadTopRank(
            isProduct: Boolean = true,
            rankingSearchType: String = "1",
            needNum: String = "1",
            rankingTypeSelectType: String = "1",
            handleType: String = "2",
            nowRankingType: String,
            rankingSearchValue: String,
            diffType: Boolean = false,
            callback: BaseResponseCallback<TopRankResponse>) {
        // The map is built on an IO coroutine, so AnalyticsManager.getHtr() runs there. The thread
        // the callback runs on depends on enqueue.
        CoroutineScope(Dispatchers.IO).launch {
            val map = createCommonParams()
            map["rankingSearchType"] = rankingSearchType
            map["needNum"] = needNum
            map["rankingTypeSelectType"] = rankingTypeSelectType
            map["handleType"] = handleType
            map["nowRankingType"] = nowRankingType
            map["rankingSearchValue"] = rankingSearchValue
            // Sent raw here, while getYouMayLike, the video lists and getInformationList send it
            // Base64-encoded from its UTF-8 bytes.
            map["htr"] = AnalyticsManager.getHtr()
            // The key is only added when true. getTopRankList passes true and sends
            // "diffType"="true". getTopRank passes false, so the key is left out entirely.
            if (diffType) {
                map["diffType"] = diffType.toString()
            }
            if (isProduct) {
                createClient().create(HomeRequestInterface::class.java)
                        ?.getProductTopRank(map).enqueue(callback, ExecutorType.FASTJSON)
            } else {
                createClient().create(HomeRequestInterface::class.java)
                        ?.getCompanyTopRank(map).enqueue(callback, ExecutorType.FASTJSON)
            }
        }
    }

    /**
     * Product ranking with rankingSearchType "1", needNum "3", rankingTypeSelectType "3",
     * handleType "2", nowRankingType "-1", an empty search value and diffType on.
     */
    fun getTopRankList(callback: BaseResponseCallback<TopRankResponse>) {
        loadTopRank(true, "1", "3", "3", "2", "-1", "", true, callback)
    }

    /**
     * Same as getTopRankList except rankingSearchType "4" and handleType "1", with cateCode sent
     * as rankingSearchValue.
     */
    fun getTopRankListByCate(cateCode: String, callback: BaseResponseCallback<TopRankResponse>) {
        loadTopRank(true, "4", "3", "3", "1", "-1", cateCode, true, callback)
    }

    // 瀑布流列表
    fun getYouMayLike(callback: BaseResponseCallback<YouMayLikeResponse>, searchWord: String?, currentPageIndex: Int, prodIds: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            val map = createCommonParams()
            // Example: the chain turns the htr text into UTF-8 bytes, and Base64Utils.encode turns
            // those bytes into the string sent under "htr".
            map["htr"] = Base64Utils.encode(AnalyticsManager.getHtr().toByteArray(Charsets.UTF_8))
            map["searchWord"] = searchWord ?: ""
            map["prodIds"] = prodIds ?: ""
            map["pageIndex"] = currentPageIndex.toString()
            // This is the only call here that uses enqueueAlt instead of enqueue. Any difference
            // in how the callback is invoked comes from that extension.
            createClient().create(HomeRequestInterface::class.java)
                    ?.getYouMayLike(map).enqueueAlt(callback, ExecutorType.FASTJSON)
        }
    }

    /**
     * Defaults give a product ranking with nowRankingType "-1". This call sends needNum "6" and
     * rankingTypeSelectType "1", and leaves diffType off.
     */
    fun getTopRank(isProduct: Boolean = true, nowRankingType: String = "-1", callback: BaseResponseCallback<TopRankResponse>) {
        loadTopRank(isProduct, "1", "6", "1", "2", nowRankingType, "", false, callback)
    }
    
    fun getHotProductsAndLowMOQ(callback: BaseResponseCallback<HotProductsAndLowMOQResponse>) {
        // Unlike the ranking calls, the map is built and enqueued on the caller's thread.
        val map = createCommonParams()
        map["currency"] = CommonUtil2.getCurrency()
        createClient().create(HomeRequestInterface::class.java)
                ?.getHotProductsAndLowMOQ(map).enqueue(callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun getSpecialList(callback: BaseResponseCallback<Special>) {
        // The history read runs on Schedulers.io() and the request is built on the main thread in
        // onNext, so the database is not read on the caller's thread.
        Observable.create(ObservableOnSubscribe<String> {
            // Emits exactly one string, the joined keywords, which is "" when nothing is stored.
            joinRecentProductKeywords(it)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(history: String) {
                        val map = createCommonParams()
                        // An empty history leaves out the historySearchWords key instead of
                        // sending an empty value.
                        if (!TextUtils.isEmpty(history)) {
                            map["historySearchWords"] = history
                        }
                        createClient().create(HomeRequestInterface::class.java)
                                ?.getSpecialList(map).enqueue(callback, ExecutorType.FASTJSON)
                    }

                    // If the keyword read throws, the chain ends here. No request is sent and the
                    // callback is never invoked.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    // 拼接最近搜索的产品关键词，以 "~!~" 分隔
    private fun joinRecentProductKeywords(emitter: ObservableEmitter<String>) {
        // Entries are joined in the order the database returns them.
        val recentProductKeywords = BuyerDBManager.getInstance().getRecentProductKeywords(TYPE_SPECIAL)
        var keywords = ""
        if (recentProductKeywords.isNotEmpty()) {
            recentProductKeywords.indices.forEach {
                // The separator is only added once the joined text is non-empty. For entries "led"
                // and "lamp" the result is "led~!~lamp". For entries "" and "a" the result is "a",
                // with no leading separator. For entries "a" and "" the result is "a~!~".
                if (TextUtils.isEmpty(keywords)) {
                    keywords += recentProductKeywords[it].recentKeywords
                } else {
                    keywords = keywords + "~!~" + recentProductKeywords[it].recentKeywords

                }
            }
        }
        // Only one onNext is called and onComplete is not called, so the observer in
        // getSpecialList sees one value.
        emitter.onNext(keywords)
    }

    /**
     * Sends the signed-in company and operator ids from UserManager together with the item's
     * source id and type. Null ids become "".
     */
    @JvmStatic
    fun checkFavourite(listener: BaseResponseCallback<CheckResult>, sourceId: String?, sourceType: String?) {
        val map = createCommonParams()
        map["comId"] = UserManager.getCompanyId()
        map["operatorNo"] = UserManager.getOperatorId()
        map["sourceId"] = sourceId ?: ""
        map["sourceType"] = sourceType ?: ""
        createClient().create(HomeRequestInterface::class.java)
                ?.checkFavourite(map).enqueue(listener, ExecutorType.FASTJSON)
    }

    /**
     * Same flow as getSpecialList: the keyword read runs on Schedulers.io(), and the map is built
     * and the banner request enqueued on the main thread.
     */
    fun getBannerList(callback: BaseResponseCallback<Banner>) {

        Observable.create(ObservableOnSubscribe<String> {
            joinRecentProductKeywordsForBanner(it)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(history: String) {
                        val map = createCommonParams()
                        // The key is left out when no keywords are stored.
                        if (!TextUtils.isEmpty(history)) {
                            map["historySearchWords"] = history
                        }
                        createClient().create(HomeRequestInterface::class.java)
                                ?.getBannerList(map).enqueue(callback, ExecutorType.FASTJSON)
                    }

                    // A failed keyword read ends here without a request or any callback
                    // invocation.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })

    }

    /**
     * Sends only the common parameters.
     */
    fun getExpoBanner(callback: BaseResponseCallback<ExpoBannerResponse>) {
        createClient().create(HomeRequestInterface::class.java)
                ?.getExpoBanner(createCommonParams()).enqueue(callback, ExecutorType.FASTJSON)
    }

    /**
     * Uses the same join rules and the same TYPE_SPECIAL query as joinRecentProductKeywords, so
     * the same stored entries produce the same string for the banner request.
     */
    private fun joinRecentProductKeywordsForBanner(emitter: ObservableEmitter<String>) {
        val recentProductKeywords = BuyerDBManager.getInstance().getRecentProductKeywords(TYPE_SPECIAL)
        var keywords = ""
        if (recentProductKeywords.isNotEmpty()) {
            recentProductKeywords.indices.forEach {
                if (TextUtils.isEmpty(keywords)) {
                    keywords += recentProductKeywords[it].recentKeywords
                } else {
                    keywords = keywords + "~!~" + recentProductKeywords[it].recentKeywords

                }
            }
        }
        emitter.onNext(keywords)
    }

    /**
     * The callback's type argument is a star projection, so the response type is whatever the
     * interface's getSuggestSupplierList declares.
     */
    fun getSuggestSupplierList(callback: BaseResponseCallback<*>, index: Int, pageSize: Int, comId: String = "") {
        val map = createCommonParams()
        map["pageIndex"] = index.toString()
        map["pageSize"] = pageSize.toString()
        // isNotBlank also rejects whitespace, so a comId of "  " leaves the key out, just as the
        // default "" does.
        if (comId.isNotBlank()){
            map["comId"] = comId
        }
        createClient().create(HomeRequestInterface::class.java)
                ?.getSuggestSupplierList(map).enqueue(callback, ExecutorType.FASTJSON)

    }

    /**
     * Page index and size are sent as decimal strings, for example index 2 becomes "2".
     */
    fun getVideoList(callback: BaseResponseCallback<*>, index: Int, pageSize: Int) {
        val map = createCommonParams()
        map["pageIndex"] = index.toString()
        map["pageSize"] = pageSize.toString()
        createClient().create(HomeRequestInterface::class.java)
                ?.getVideoList(map).enqueue(callback, ExecutorType.FASTJSON)

    }


    // 视频列表请求
    fun getVideoV2List(searchWord: String?,
                                    catCode: String?,
                                    videoType: String?,
                                    viewedVideos: String?,
                                    pageSize: Int,
                                    serverPageNo: String?,
                                    recDateTime: String?,
                                    callback: BaseResponseCallback<VideoV2Rsp>) {
        // The map, including the encoded htr, is built on an IO coroutine before enqueue.
        CoroutineScope(Dispatchers.IO).launch {
            val map = createCommonParams()
            map["searchWord"] = searchWord ?: ""
            map["catCode"] = catCode ?: ""
            map["type"] = videoType ?: ""
            map["viewedVideos"] = viewedVideos ?: ""
            map["pageSize"] = pageSize.toString()
            // The page number is a string given by the caller, not a counter kept here. Null is
            // sent as "".
            map["pageNo"] = serverPageNo ?: ""
            map["htr"] = Base64Utils.encode(AnalyticsManager.getHtr().toByteArray(Charsets.UTF_8))
            map["recDateTime"] = recDateTime ?: ""
            createClient().create(HomeRequestInterface::class.java)
                    ?.getVideoV2List(map).enqueue(callback, ExecutorType.FASTJSON)
        }
    }

    // 视频列表请求
    fun getVideoV3ListForYou(searchWord: String?,
                             catCode: String?,
                             videoType: String?,
                             viewedVideos: String?,
                             pageSize: Int,
                             serverPageNo: String?,
                             loadedSize: Int,
                             recDateTime: String?,
                             newProductBehavior: Boolean?,
                             allTurningPageVideos:String?,
                             callback: BaseResponseCallback<VideoV3Rsp>) {
        // Builds the same keys as getVideoV2List plus loadedSize, newProductBehavior and
        // allTurningPageVideos, and expects a VideoV3Rsp.
        CoroutineScope(Dispatchers.IO).launch {
            val map = createCommonParams()
            map["searchWord"] = searchWord ?: ""
            map["catCode"] = catCode ?: ""
            map["type"] = videoType ?: ""
            map["viewedVideos"] = viewedVideos ?: ""
            map["pageSize"] = pageSize.toString()
            map["pageNo"] = serverPageNo ?: ""
            map["loadedSize"] = loadedSize.toString()
            map["htr"] = Base64Utils.encode(AnalyticsManager.getHtr().toByteArray(Charsets.UTF_8))
            map["recDateTime"] = recDateTime ?: ""
            // A null flag is sent as "", while true and false are sent as "true" and "false".
            map["newProductBehavior"] = newProductBehavior?.toString() ?: ""
            map["allTurningPageVideos"] = allTurningPageVideos ?: ""
            createClient().create(HomeRequestInterface::class.java)
                    ?.getVideoV3ListForYou(map).enqueue(callback, ExecutorType.FASTJSON)
        }
    }

    // 视频列表请求
    fun getMoreVideoListFromWeb(activityId: String?,
                             pageId: String?,
                             blockId: String?,
                             pageNo: String?,
                             pageSize: Int,
                             callback: BaseResponseCallback<VideoV3Rsp>) {
        // Built on the caller's thread. The visitor's company id always comes from UserManager and
        // is never taken as an argument.
        val map = createCommonParams()
        map["activityId"] = activityId ?: ""
        map["pageId"] = pageId ?: ""
        map["blockId"] = blockId ?: ""
        map["pageNo"] = pageNo ?: ""
        map["pageSize"] = pageSize.toString()
        map["visitorComId"] = UserManager.getCompanyId()
        createClient().create(HomeRequestInterface::class.java)
            ?.getMoreVideoListFromWeb(map).enqueue(callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun getInformationList(sectionId: String?, pageIndex: Int, viewedBlogIds: String?, offset: String?, callback: BaseResponseCallback<InformationListResponse>) {
        CoroutineScope(Dispatchers.IO).launch {
            val map = createCommonParams()
            map["sectionId"] = sectionId ?: ""
            map["pageIndex"] = pageIndex.toString()
            // The page size is always 20 and callers cannot change it. pageIndex comes from the
            // caller.
            map["pageSize"] = 20.toString()
            map["htr"] = Base64Utils.encode(AnalyticsManager.getHtr().toByteArray(Charsets.UTF_8))
            map["viewedBlogIds"] = viewedBlogIds ?: ""
            map["offset"] = offset ?: ""
            createClient().create(HomeRequestInterface::class.java)
                    ?.getInformationList(map).enqueue(callback, ExecutorType.FASTJSON)
        }
    }

    @JvmStatic
    fun getInformationGroups(callback: BaseResponseCallback<InformationGroupsResponse>) {
        // Sends only the common parameters.
        createClient().create(HomeRequestInterface::class.java)
                ?.getInformationGroups(createCommonParams()).enqueue(callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun getInformationFlag(blogLastView: String?, callback: BaseResponseCallback<InformationFlagResponse>) {
        val map = createCommonParams()
        // A null blogLastView is sent as "".
        map["blogLastView"] = blogLastView ?: ""
        createClient().create(HomeRequestInterface::class.java)
                ?.getInformationFlag(map).enqueue(callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun getInformationDetail(informationId: String?, informationType: String?, callback: BaseResponseCallback<InformationDetailResponse>) {
        val map = createCommonParams()
        // The id argument is sent under the key "blogId", and the type under "type".
        map["blogId"] = informationId ?: ""
        map["type"] = informationType ?: ""
        createClient().create(HomeRequestInterface::class.java)
                ?.getInformationDetail(map).enqueue(callback, ExecutorType.FASTJSON)
    }

    fun getMostPopular(callback: BaseResponseCallback<MostPopularResponse>, countryKey: String?) {
        val map = createCommonParams()
        // A null country key is sent as "".
        map["countryKey"] = countryKey ?: ""
        createClient().create(HomeRequestInterface::class.java)
                ?.getMostPopular(map).enqueue(callback, ExecutorType.FASTJSON)
    }

    /**
     * Both ids are optional, and a null id is sent as "".
     */
    fun getRelatedProds(videoId: String?, comId: String?, callback: BaseResponseCallback<FeatureRelatedVideoResp>) {
        val map = createCommonParams()
        map["videoId"] = videoId ?: ""
        map["comId"] = comId ?: ""
        createClient().create(HomeRequestInterface::class.java)
                ?.getRelatedProds(map).enqueue(callback, ExecutorType.FASTJSON)
    }

    /**
     * The callback defaults to null and is passed to enqueue unchanged, so callers can submit
     * feedback without handling the response.
     */
    fun submitDiscoverFeedback(catCode: String?, title: String?, option: String?, callback: BaseResponseCallback<BaseResponse>? = null) {
        val map = createCommonParams()
        map["catCode"] = catCode ?: ""
        map["title"] = title ?: ""
        map["option"] = option ?: ""
        createClient().create(HomeRequestInterface::class.java)
                ?.discoverFeedback(map).enqueue(callback, ExecutorType.FASTJSON)
    }
}
