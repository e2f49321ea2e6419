/*
 * Holds counters as strings; isShowOrderTips is true only when unpaidOrdersCnt parses to an int
 * above zero, so null, "0" or "abc" give false.
 */
package com.britevik.components.module

class RealTimeStatus{
    var unreviewedCnt: String? = null
    var unpaidOrdersCnt: String? = null
    var showReview: Boolean? = null

    fun isShowOrderTips(): Boolean {
        return try{
            unpaidOrdersCnt?.run {
                toInt() > 0
            } ?: run{
                false
            }
        }catch (e: NumberFormatException){
            false
        }
    }
}
