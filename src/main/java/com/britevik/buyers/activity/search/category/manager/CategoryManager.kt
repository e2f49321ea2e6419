/*
 * Supplies the concrete cache paths, keys and server request for the general category tree on top
 * of the base cache logic. loadCategories serves the cached list when it can.
 * fetchLowLevelCategories asks AdvertApi for the next level and passes a CategoryResponseCallback,
 * which caches the reply through handleCategoriesResponse and then hands the list to the caller's
 * lambda. The object also parses the bundled raw category JSON and sorts it into seven industry
 * groups for getIndustryChooseList.
 */
package com.britevik.buyers.activity.search.category.manager

import android.text.TextUtils
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.category.Categories
import com.britevik.buyers.activity.module.home.IndustryChooseContent
import com.britevik.components.module.category.Category
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.util.FeatureUtils
import java.io.File
import java.io.IOException
import java.io.InputStream

object CategoryManager : BaseCategoryManager() {

    override fun getRecentCategoryType2(): String = "1"

    /**
     * Example: catCode "X" becomes the category directory plus "X.cat"; a null catCode
     * concatenates as "null.cat".
     */
    override fun getCacheFilePath(category: Category): String =
        getCategoryDirectory() + category.catCode + ".cat"

    override fun getCategoryDirectory(): String =
        getCacheDirectory() + "/" + FeatureUtils.getCacheFolderName() + "/"

    /**
     * Prefixing the object's JVM class name keeps these timestamps apart from
     * TradeCategoryManager's timestamps for the same code.
     */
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
                // The lambda can therefore run twice: once right away with cached data, and again
                // when the refresh reply arrives.
                if (isCacheExpired(category)) {
                    fetchLowLevelCategories(category, groupPosition, afterGetLowCategories)
                }
                return
            }
        }
        // Reached when no file exists or the existing file could not be read back.
        fetchLowLevelCategories(category, groupPosition, afterGetLowCategories)
    }

    /**
     * Returns null if the resource cannot be opened or parsed; the error is logged and the stream
     * is still closed.
     */
    override fun loadBundledCategories(): Categories? {
        var inputStream: InputStream? = null
        var categories: Categories? = null

        try {
            inputStream = BritevikApplication.getAppContext().resources.openRawResource(R.raw.category)
            // The buffer is sized from available() and filled by a single read before it is
            // decoded as UTF-8 JSON.
            ByteArray(inputStream.available()).also {
                inputStream.read(it)
                categories = JsonConverter.parseJson(it.toString(Charsets.UTF_8), Categories::class.java) as Categories
            }
        } catch (e: Exception) {
            Logger.error("CategoryEntryPresenter", "", e)
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
        }
        return categories
    }

    override fun fetchLowLevelCategories(
        category: Category,
        groupPosition: Int,
        showLowLevelCategory: (ArrayList<Category>, Int) -> Unit
    ) {
        // An empty, null or "0" link code sends the category's own code as the root; any other
        // link code is sent instead.
        val rootCode = category.linkCatCode.let {
            if (TextUtils.isEmpty(it) || "0" == it) category.catCode else it
        }

        // The callback carries the category and groupPosition, so the reply is cached under the
        // right key and shown in the right group.
        val callback = CategoryResponseCallback(category, groupPosition, showLowLevelCategory)
        AdvertApi.getCategories(
            callback,
            rootCode, getCategoryLevelCode(category), getDefaultDate(category.catCode.orEmpty())
        )
    }

    class CategoryResponseCallback @JvmOverloads constructor(private val category: Category,
                                                             private val groupPosition: Int = -1,
                                                             private val showLowLevelCategory: (ArrayList<Category>, Int) -> Unit) :
        DefaultCallback<Categories>() {

        /**
         * The list is cached first. It is then passed to the caller whenever content is non-null,
         * even when the reply code kept it from being written.
         */
        override fun onMicSuccess(rspObj: Categories) {
            handleCategoriesResponse(category, rspObj)
            rspObj.content.let {
                if (it != null) {
                    showLowLevelCategory(it, groupPosition)
                }
            }
        }
    }

    /**
     * Returns null when the bundled list is missing or empty; otherwise returns seven groups with
     * ids 1 to 7, filled from that list.
     */
    fun getIndustryChooseList(): ArrayList<IndustryChooseContent>? {
        val categories = loadBundledCategories()
        var list: ArrayList<IndustryChooseContent>? = null
        categories?.content?.let {
            if (it.isNotEmpty()) {
                list = arrayListOf(
                    IndustryChooseContent().apply {
                        groupId = 1
                        groupIconResId = R.drawable.ic_industry_choose_group1
                        groupNameResId = R.string.industry_choose_group1
                    },
                    IndustryChooseContent().apply {
                        groupId = 2
                        groupIconResId = R.drawable.ic_industry_choose_group2
                        groupNameResId = R.string.industry_choose_group2
                    },
                    IndustryChooseContent().apply {
                        groupId = 3
                        groupIconResId = R.drawable.ic_industry_choose_group3
                        groupNameResId = R.string.industry_choose_group3
                    },
                    IndustryChooseContent().apply {
                        groupId = 4
                        groupIconResId = R.drawable.ic_industry_choose_group4
                        groupNameResId = R.string.industry_choose_group4
                    },
                    IndustryChooseContent().apply {
                        groupId = 5
                        groupIconResId = R.drawable.ic_industry_choose_group5
                        groupNameResId = R.string.industry_choose_group5
                    },
                    IndustryChooseContent().apply {
                        groupId = 6
                        groupIconResId = R.drawable.ic_industry_choose_group6
                        groupNameResId = R.string.industry_choose_group6
                    },
                    IndustryChooseContent().apply {
                        groupId = 7
                        groupIconResId = R.drawable.ic_industry_choose_group7
                        groupNameResId = R.string.industry_choose_group7
                    }
                )
                // Each category goes into the group at the list index equal to its groupId. A null
                // groupId goes to index 0, and a non-numeric groupId makes toInt throw.
                for (item in it) {
                    list!![item.groupId?.toInt() ?: 0].categoryList.add(item)
                }
            }
        }
        return list
    }
}
