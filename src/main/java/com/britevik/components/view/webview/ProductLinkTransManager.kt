/*
 * Turns a product page URL into navigation to the native product detail screen. A cached response
 * for the URL is used directly; otherwise the product info request runs on an IO coroutine and its
 * flow is collected into a task that applies each response on the main thread. The LRU cache keyed
 * by URL is the shared state, filled by every applied response. The loading indicator is shown
 * when dealWithProductLink starts and is hidden either on a cache hit or when a response is
 * applied.
 */
package com.britevik.components.view.webview

import android.app.Activity
import androidx.collection.LruCache
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.product.ProductInfoRsp
import loading.LoadingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import router.Router

internal object ProductLinkTransManager {

    private class ProductLinkFetchTask(
        private val url: String,
        private val activity: Activity?,
        private val noProductId: (() -> Unit)?,
    ) {
        private class ProductLinkCollector(
            private val url: String,
            private val activity: Activity?,
            private val noProductId: (() -> Unit)?,
        ) : FlowCollector<ProductInfoRsp> {

            // 结果处理任务
            private class ProductLinkApplyTask(
                private val url: String,
                private val rsp: ProductInfoRsp,
                private val activity: Activity?,
                private val noProductId: (() -> Unit)?,
            ) {
                fun applyResult() {
                    LoadingHelper.hideLoading()
                    // The response is cached whatever its code, so a URL that failed later hits
                    // the cache and returns false without a new request.
                    productCache.put(url, rsp)
                    // Navigation needs both code "0" and a non-empty prodId; code "0" with prodId
                    // "" still ends in noProductId.
                    if (rsp.code == "0") {
                        val prodId = rsp.content?.prodId
                        if (!prodId.isNullOrEmpty()) {
                            Router.getInstance().buildRouteMeta("ProductDetailActivity")
                                .withParam("productId", prodId)
                                .navigate(activity)
                        } else {
                            noProductId?.invoke()
                        }
                    } else {
                        noProductId?.invoke()
                    }
                }
            }

            /**
             * Collection runs on Dispatchers.IO, where it was launched, so the loading, cache and
             * routing work switches to Main here, once for each emitted value.
             */
            override suspend fun emit(value: ProductInfoRsp) = withContext(Dispatchers.Main) {
                ProductLinkApplyTask(url, value, activity, noProductId).applyResult()
            }
        }

        /**
         * Suspends until the request flow completes, passing every emitted response to the
         * collector.
         */
        suspend fun fetch() {
            ComponentsRequestCenter
                .getProductInfoByUrl(url)
                .collect(ProductLinkCollector(url, activity,noProductId))
        }

    }

    /**
     * 处理商品链接：有缓存时直接跳转商品详情，否则异步请求商品信息后再处理
     * @param url 链接
     * @param noProductId 未取到商品 ID 时的回调
     * @return 缓存命中但没有商品 ID 时返回 false，其余情况返回 true
     */
    fun dealWithProductLink(
        activity: Activity?,
        url: String,
        noProductId: (() -> Unit)? = null
    ): Boolean {
        // Shown before the cache lookup so that both paths hide it: the cache branch does so at
        // once, the fetch branch in applyResult.
        LoadingHelper.showLoading(activity?.getString(R.string.loading))

        // A cache hit repeats the applyResult decision synchronously, but unlike the async path it
        // can report failure through the return value.
        productCache[url]?.let { rsp ->
            LoadingHelper.hideLoading()
            if (rsp.code == "0") {
                val prodId = rsp.content?.prodId
                if (!prodId.isNullOrEmpty()) {
                    Router.getInstance().buildRouteMeta("ProductDetailActivity").withParam("productId", prodId)
                        .navigate(activity)
                    return true
                }
            }
            noProductId?.invoke()
            return false
        }

        val fetchTask = ProductLinkFetchTask(url, activity, noProductId)
        // A FragmentActivity ties the request to its lifecycleScope, so it is cancelled with the
        // activity; any other activity, including null, runs it in GlobalScope.
        if (activity is FragmentActivity) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                fetchTask.fetch()
            }
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                fetchTask.fetch()
            }
        }
        // Here true only means a request was started; the outcome arrives later as navigation or a
        // noProductId call.
        return true
    }

    /**
     * Holds responses for up to 1000 URLs, evicting the least recently used.
     */
    private var productCache = LruCache<String, ProductInfoRsp>(1000)

    /**
     * Checked with containsMatchIn, so a pattern may match anywhere in the URL, not only the whole
     * string.
     */
    private var urlPatterns = arrayListOf<String>().apply {
        add("https?://[^\\.]+\\.en\\.market\\.example/product/[^\\.]+/[^\\.]+\\.html(\\?.*)?");
        add("https?://m\\.market\\.example/product/[^\\.]+\\.html(\\?.*)?")
        add("https?://[a-z]{2}\\.market\\.example/co_[^\\.]+/product_[^\\.]+\\.html(\\?.*)?")
        add("https?://www.market.example/showroom/[^\\.]+/product-detail[^\\.]+/Item-[^\\.]+\\.html(\\?.*)?")
    }

    fun isProductLink(url: String): Boolean {
        return WebViewOverrideUrlManager.matchesAnyRule(url, urlPatterns)
    }
}
