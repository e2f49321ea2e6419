/*
 * Fetches paged company, live and product data for one home block, identified by API address,
 * release block id and index. All three load methods share one guard: they return silently while
 * the loader is disabled or a request is in flight, and a first load runs only while page is 1.
 * The loading flag is set before each request and cleared in every callback path. Products take
 * two steps: read the cached ids for the page, then request those ids.
 */
package com.britevik.buyers.rubik.block.nav

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.http.RubikRequestCenter
import com.britevik.buyers.rubik.module.WidgetHomeComsRsp
import com.britevik.buyers.rubik.module.WidgetHomeLivesRsp
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp
import com.britevik.widget.common.manager.PreferenceDelegate as PersistentValue
import ui.PageCache

class NavBlockLoader(var index: Int, var apiAddress: String, var releaseBlockId: String) {

    /**
     * Current page sent with every request; all three loads use a fixed page size of 20.
     */
    var page = 1
    var isEnabled = true

    /**
     * Shared by all three load methods, so a pending load of any kind blocks the others.
     */
    var loading = false

    fun loadComs(firstLoad: Boolean = false, success: (WidgetHomeComsRsp) -> Unit, fail: (errorCode: String, errorMsg: String) -> Unit) {
        if (!isEnabled || loading) return
        // Example: firstLoad = true with page = 3 returns here without calling either callback.
        if (firstLoad && page != 1) return
        loading = true
        RubikRequestCenter.getComsInfo4BuyersFirstPage(apiAddress, releaseBlockId, page, 20, index, object : DefaultCallback<WidgetHomeComsRsp>() {
            override fun onMicSuccess(rspObj: WidgetHomeComsRsp) {
                loading = false
                success(rspObj)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                loading = false
                fail(errorCode, errorMsg ?: "")
            }
        })
    }

    fun loadLives(firstLoad: Boolean = false, success: (WidgetHomeLivesRsp) -> Unit, fail: (errorCode: String, errorMsg: String) -> Unit) {
        if (!isEnabled || loading) return
        if (firstLoad && page != 1) return
        loading = true
        RubikRequestCenter.getLivesInfo4BuyersFirstPage(apiAddress, releaseBlockId, page, 20, index, object : DefaultCallback<WidgetHomeLivesRsp>() {
            override fun onMicSuccess(rspObj: WidgetHomeLivesRsp) {
                loading = false
                success(rspObj)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                loading = false
                fail(errorCode, errorMsg ?: "")
            }
        })
    }

    fun loadProds(firstLoad: Boolean = false, success: (WidgetHomeProdsRsp) -> Unit, fail: (errorCode: String, errorMsg: String) -> Unit) {
        if (!isEnabled || loading) return
        if (firstLoad && page != 1) return
        loading = true
        // Requests the products whose ids are cached for the current page of this block
        val requestProds: () -> Unit = {
            val ids = PageCache.getPageIds("${releaseBlockId}_${index}", page, 20)
            if (ids.isNotBlank()) {
                RubikRequestCenter.getBuyersProductsByIds(ids, object : DefaultCallback<WidgetHomeProdsRsp>() {

                    override fun onMicSuccess(rspObj: WidgetHomeProdsRsp) {
                        loading = false
                        success(rspObj)
                    }

                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        loading = false
                        fail(errorCode, errorMsg ?: "")
                    }
                })
            } else {
                // Blank ids still finish through success with a null payload, so the caller gets a
                // response.
                loading = false
                success(WidgetHomeProdsRsp(null))
            }
        }
        if (PageCache.hasBlock("${releaseBlockId}_${index}")) {
            requestProds()
        } else {
            // Without a cached block the flag is cleared, but neither callback runs.
            loading = false
        }
    }

    /**
     * Kept through PersistentValue under the same block_index key that PageCache uses, defaulting
     * to an empty string.
     */
    var loadedIds by PersistentValue<String>("${releaseBlockId}_${index}", "")
}
