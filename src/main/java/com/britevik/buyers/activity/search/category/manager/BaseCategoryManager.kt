/*
 * Keeps each category's child list in a serialized cache file, alongside a per-category timestamp
 * and reply time kept in shared preferences, and manages recent-category history in the database.
 * Subclasses supply the paths, keys and network request. A success callback passes the server
 * reply to handleCategoriesResponse, which stamps the time and writes the file through
 * saveCategories. readCachedCategories and isCacheExpired then let a subclass serve that file and
 * decide when to refresh it. The file directory and the timestamp key are shared by the save and
 * read paths, so they must agree within a subclass.
 */
package com.britevik.buyers.activity.search.category.manager

import android.os.Environment
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.module.category.Categories
import com.britevik.components.db.BuyerDBHelper
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.module.category.Category
import com.britevik.components.module.db.CategoryHistory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

abstract class BaseCategoryManager {

    companion object {
        /**
         * 86,400,000 ms; isCacheExpired compares the age of a category's stored timestamp against
         * it.
         */
        const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L

        /**
         * A null code, or a code missing from sIconMap, falls back to categories_0, so callers
         * always get a drawable id.
         */
        fun getIconResId(catCode: String?): Int =
            catCode?.let { sIconMap[it] } ?: R.drawable.categories_0

        // Top-level category code to its icon
        private val sIconMap: HashMap<String, Int> = hashMapOf(
            "1000000000" to R.drawable.categories_0,
            "1100000000" to R.drawable.categories_1,
            "1200000000" to R.drawable.categories_2,
            "2900000000" to R.drawable.categories_11,
            "2600000000" to R.drawable.categories_3,
            "1300000000" to R.drawable.categories_21,
            "1500000000" to R.drawable.categories_22,
            "3300000000" to R.drawable.categories_4,
            "1400000000" to R.drawable.categories_5,
            "1600000000" to R.drawable.categories_12,
            "2700000000" to R.drawable.categories_6,
            "1700000000" to R.drawable.categories_23,
            "3400000000" to R.drawable.categories_13,
            "3500000000" to R.drawable.categories_14,
            "1800000000" to R.drawable.categories_7,
            "3000000000" to R.drawable.categories_15,
            "1900000000" to R.drawable.categories_16,
            "2000000000" to R.drawable.categories_24,
            "2800000000" to R.drawable.categories_8,
            "3600000000" to R.drawable.categories_17,
            "2500000000" to R.drawable.categories_18,
            "2400000000" to R.drawable.categories_26,
            "3100000000" to R.drawable.categories_9,
            "2100000000" to R.drawable.categories_25,
            "3200000000" to R.drawable.categories_19,
            "2200000000" to R.drawable.categories_10,
            "2300000000" to R.drawable.categories_20
        )
    }

    /**
     * Stored under getCacheKey, so each subclass and category code has its own timestamp;
     * isCacheExpired reads it back.
     */
    private fun saveTimestamp(category: Category) {
        FMFSharedPreferenceManager.putLong(getCacheKey(category), System.currentTimeMillis())
    }

    /**
     * Writes the whole list with Java serialization, replacing any earlier file content; returns
     * false on any exception, and the caller then skips recording repTime.
     */
    private fun saveCategories(cachedFileName: String, content: ArrayList<Category>): Boolean {
        var oos: ObjectOutputStream? = null
        return try {
            // Parent directories are created first because createNewFile fails when they are
            // missing.
            val directoryFile = File(getCategoryDirectory())
            if (!directoryFile.exists()) {
                directoryFile.mkdirs()
            }
            val file = File(cachedFileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            oos = ObjectOutputStream(FileOutputStream(file))
            oos.writeObject(content)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            try {
                oos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    protected fun handleCategoriesResponse(category: Category, categories: Categories) {
        // The timestamp is written before the reply is checked, so any success callback restarts
        // the one-day expiry, even when nothing is cached.
        saveTimestamp(category)
        val content = categories.content
        // Only a non-empty list with code "0" is written; any other reply leaves the previous file
        // untouched.
        if (content == null || content.isEmpty() || "0" != categories.code) {
            return
        }
        val filePath = getCacheFilePath(category)
        if (saveCategories(filePath, content)) {
            // repTime is stored under the bare category code, a key separate from the timestamp
            // key built by getCacheKey.
            FMFSharedPreferenceManager.putString(category.catCode.orEmpty(), categories.repTime)
        }
    }

    abstract fun getRecentCategoryType2(): String
    abstract fun getCacheFilePath(category: Category): String
    abstract fun getCategoryDirectory(): String
    abstract fun getCacheKey(category: Category): String
    abstract fun loadBundledCategories(): Categories?
    abstract fun fetchLowLevelCategories(
        category: Category,
        groupPosition: Int,
        showLowLevelCategory: (ArrayList<Category>, Int) -> Unit
    )

    abstract fun loadCategories(
        category: Category,
        groupPosition: Int,
        afterGetLowCategories: (ArrayList<Category>, Int) -> Unit
    )

    /**
     * Removes every categorieshistory row whose type matches this manager's recent type and
     * returns the number of rows deleted.
     */
    fun deleteCategoryHistory(): Int =
        BuyerDBHelper.getInstance().writableDatabase.delete(
            "categorieshistory",
            "categoryHistoryType='${getRecentCategoryType2()}'",
            null
        )

    /**
     * Prefers the external cache directory when storage is mounted or not removable, and falls
     * back to the internal cache when externalCacheDir is null.
     */
    protected fun getCacheDirectory(): String {
        val cachePath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            BuyerApplication.getAppContext2().externalCacheDir?.path ?: BuyerApplication.getAppContext2().cacheDir.path
        } else {
            BuyerApplication.getAppContext2().cacheDir.path
        }
        return cachePath
    }

    /**
     * Returns the deserialized list, or null on any failure. A missing file is created empty, and
     * reading an empty file fails at the stream header, so that case also yields null.
     */
    protected fun readCachedCategories(category: Category): ArrayList<Category>? {
        var ois: ObjectInputStream? = null
        return try {
            val directoryFile = File(getCategoryDirectory())
            if (!directoryFile.exists()) {
                directoryFile.mkdirs()
            }
            val categoryFile = File(getCacheFilePath(category))
            if (!categoryFile.exists()) {
                categoryFile.createNewFile()
            }
            // The file stream is closed here when the header can't be read, as ois is still null.
            val input = FileInputStream(categoryFile)
            ois = try { ObjectInputStream(input) } catch (e: Exception) { input.close(); throw e }
            ois.readObject() as ArrayList<Category>
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try {
                ois?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With no stored timestamp, the default 0 makes any current time count as expired. Example: a
     * list saved at T and checked at T plus 25 hours gives 90,000,000 > 86,400,000, so the result
     * is true.
     */
    protected fun isCacheExpired(category: Category): Boolean {
        val now = System.currentTimeMillis()
        val cachedTime = FMFSharedPreferenceManager.getLong(getCacheKey(category), 0L)
        return now - cachedTime > ONE_DAY_MILLIS
    }

    protected fun getDefaultDate(catCode: String): String = "2000-01-01"

    /**
     * Maps the category's level to the level requested from the server: "1" gives "2", "2" gives
     * "3", and any other level, or null, gives an empty string.
     */
    protected fun getCategoryLevelCode(category: Category): String {
        return when (category.catLevel) {
            "1" -> "2"
            "2" -> "3"
            else -> ""
        }
    }

    /**
     * Tags the row with getRecentCategoryType2, so getRecentCategories and deleteCategoryHistory
     * work on the same set of rows.
     */
    fun saveRecentCategory2(categoryId: String?, categorySubject: String?) {
        BuyerDBManager.getInstance().saveRecentCategory(categoryId, categorySubject, getRecentCategoryType2())
    }

    fun getRecentCategories(): ArrayList<CategoryHistory> =
        BuyerDBManager.getInstance().initRecentCategory(getRecentCategoryType2())
}
