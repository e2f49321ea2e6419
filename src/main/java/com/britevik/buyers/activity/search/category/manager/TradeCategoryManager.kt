/*
 * Supplies trade-category paths, keys and requests for the same cache-then-refresh flow as
 * CategoryManager. Results pass through handleCategoriesResponse before they reach the caller's
 * lambda. Its files carry a _trade suffix and its timestamp keys its own class name, so both
 * managers can share one directory without overwriting each other. It has no bundled list.
 */
package com.britevik.buyers.activity.search.category.manager

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.category.Categories
import com.britevik.components.module.category.Category
import com.britevik.widget.common.util.FeatureUtils
import java.io.File

object TradeCategoryManager : BaseCategoryManager() {

    /**
     * The _trade suffix keeps these files apart from CategoryManager's files for the same code in
     * the same directory.
     */
    override fun getCacheFilePath(category: Category): String =
        getCategoryDirectory() + category.catCode + "_trade.cat"

    override fun getCategoryDirectory(): String =
        getCacheDirectory() + "/" + FeatureUtils.getCacheFolderName() + "/"

    /**
     * Same recent type as CategoryManager, so both managers read and delete the same history rows.
     */
    override fun getRecentCategoryType2(): String = "1"

    override fun getCacheKey(category: Category): String =
        this::class.java.name + category.catCode

    // Serves the cached list first and refreshes it from the server once it is older than a day
    override fun loadCategories(
        category: Category,
        groupPosition: Int,
        afterGetLowCategories: (ArrayList<Category>, Int) -> Unit
    ) {
        val file = File(getCacheFilePath(category))
        if (file.exists()) {
            val cachedCategories = readCachedCategories(category)
            if (cachedCategories != null) {
                afterGetLowCategories(cachedCategories, groupPosition)
                if (isCacheExpired(category)) {
                    // As in CategoryManager, the lambda may run a second time when the refresh
                    // reply arrives.
                    fetchLowLevelCategories(category, groupPosition, afterGetLowCategories)
                }
                return
            }
        }
        fetchLowLevelCategories(category, groupPosition, afterGetLowCategories)
    }

    /**
     * There is no bundled trade list, so callers always get null.
     */
    override fun loadBundledCategories(): Categories? = null

    override fun fetchLowLevelCategories(
        category: Category,
        groupPosition: Int,
        showLowLevelCategory: (ArrayList<Category>, Int) -> Unit
    ) {
        // Only a link code of "0" falls back to the category's own code; any other value,
        // including empty or null, is sent as it is.
        val rootCode = category.linkCatCode.let {
            if ("0" == it) category.catCode else it
        }
        val callback = TradeCategoryResponseCallback(category, groupPosition, showLowLevelCategory)
        AdvertApi.getTradeCategories(
            callback,
            rootCode, getCategoryLevelCode(category), getDefaultDate(category.catCode.orEmpty())
        )
    }

    class TradeCategoryResponseCallback @JvmOverloads constructor(private val category: Category,
                                                                  private val groupPosition: Int = -1,
                                                                  private val showLowLevelCategory: (ArrayList<Category>, Int) -> Unit) :
        DefaultCallback<Categories>() {

        /**
         * Writes the cache, then shows the content whenever it is non-null, whatever the reply
         * code.
         */
        override fun onMicSuccess(categories: Categories) {
            handleCategoriesResponse(category, categories)
            categories.content.let {
                if (it != null) {
                    showLowLevelCategory(it, groupPosition)
                }
            }
        }
    }
}
