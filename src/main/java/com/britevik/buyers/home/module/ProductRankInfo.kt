/*
 * Holds one ranked product entry and maps its ranking type to a badge drawable.
 */
package com.britevik.buyers.home.module

import com.britevik.buyers.home.R

class ProductRankInfo {
    var comId:String? = null
    var prodId:String? = null
    var prodDetailUrl:String? = null
    var prodName:String? = null
    var picUrl:String? = null
    var ranking:Int? = null
    var rankingType:Int? = null
    var rankingValue:String? = null
    var prodPrice:String? = null
    var priceUnit:String? = null
    var extendedInfo:String? = null
    var rankingChangeShow:String? = null

    /**
     * Types 1 to 4 each pick their own drawable. Null or any other value falls back to the type 1
     * icon.
     */
    fun getRightIcon(): Int {
        return when(rankingType){
            1 -> {
                R.drawable.icon_toprank_hot
            }
            2 -> {
                R.drawable.icon_toprank_order
            }
            3 -> {
                R.drawable.icon_toprank_views
            }
            4 -> {
                R.drawable.icon_toprank_up
            }
            else -> {
                R.drawable.icon_toprank_hot
            }
        }
    }

}
