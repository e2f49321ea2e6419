/*
 * Describes one ranking list of product or company entries and builds its localized title and
 * subtitle.
 */
package com.britevik.buyers.home.module

import android.content.Context
import com.britevik.buyers.home.R
import com.britevik.components.module.toprank.CompanyRankInfo

class TopRankInfo {
    var rankingId :String? = null
    var rankingType:Int? = null
    var rankingTypeName:String? = null
    var rankingUrl:String? = null
    var dimensionType:Int? = null
    var dimensionName:String? = null
    var rankingTotalValue:String? = null
    var prodList:ArrayList<ProductRankInfo>? = null
    var comList:ArrayList<CompanyRankInfo>? = null
    var rankingDesc:String? = null
    var catcd:String? = null
    var catlvl:String? = null

    fun getTitle(isProduct:Boolean,context: Context): String {
        // Joins the type name and the Products or Suppliers string with a space. A null type name
        // gives an empty string.
        return rankingTypeName?.let { it+" "+if (isProduct) context.getString(R.string.Products) else context.getString(R.string.Suppliers) } ?: ""
    }

    fun getSubTitle(context: Context): String {
        return context.getString(R.string.in_X1Xs,dimensionName)?:""
    }
}
