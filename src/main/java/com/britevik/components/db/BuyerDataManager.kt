/*
 * Reads browsing-history rows from the producthistory table through BuyerDBManager, newest visit
 * first, and reports whether any history exists. The two readers differ only in an optional
 * language filter. Both cast every returned row to ProductHistory and copy it into a new
 * ArrayList.
 */
package com.britevik.components.db

import com.britevik.components.module.db.ProductHistory
import com.britevik.widget.common.util.FeatureUtils

object BuyerDataManager {
    suspend fun getRecentProductRecord(limit:String? = null) : ArrayList<ProductHistory> {
        val data = BuyerDBManager.getInstance().select("producthistory", null, null, null
                , "vistTime DESC", limit, ProductHistory::class.java)
        val retData = ArrayList<ProductHistory>()
        data.forEach {
            DBData ->
            retData.add(DBData as ProductHistory)
        }
        return retData
    }

    fun getRecentProductRecordByLanguage(limit:String? = null) : ArrayList<ProductHistory> {
        // Rows are kept only where language equals the current FeatureUtils language, which is
        // wrapped in single quotes as a literal value.
        val data = BuyerDBManager.getInstance().select("producthistory", null, "language", "'${FeatureUtils.getLanguage()}'"
                , "vistTime DESC", limit, ProductHistory::class.java)
        val retData = ArrayList<ProductHistory>()
        data.forEach {
            DBData ->
            retData.add(DBData as ProductHistory)
        }
        return retData
    }

    fun isHaveProductRecord() : Boolean {
        val isEmpty = BuyerDBManager.getInstance().isEmpty("producthistory")
        return !isEmpty
    }
}
